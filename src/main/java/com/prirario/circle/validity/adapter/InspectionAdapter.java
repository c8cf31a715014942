/*
 * Presents a stored inspection record to the validity logic through IInspection, reading and
 * writing the wrapped InspectionImpl rather than copying it. Reads turn Dates into whole seconds
 * since the epoch, with 0 when absent. Lazy JSON:API references are resolved and wrapped in
 * TruckAdapter or EmployeeAdapter. Signatures and defects are wrapped in new adapter lists on
 * every call. setInspectionValidity writes a state and an expiration onto the record, and
 * getInspectionValidity reads them back, translating between the two enums through a pair of
 * static maps.
 */
package com.prirario.circle.validity.adapter;

import com.prirario.circle.core.model.DefectSeverity;
import com.prirario.circle.core.model.Employee;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionFirstSignature;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.InspectionSignature;
import com.prirario.circle.core.model.InspectionValidityState;
import com.prirario.circle.core.model.Truck;
import com.prirario.circle.validity.IEmployee;
import com.prirario.circle.validity.IInspection;
import com.prirario.circle.validity.IInspectionDefect;
import com.prirario.circle.validity.ISignature;
import com.prirario.circle.validity.ITruck;
import com.prirario.circle.validity.InspectionValidity;
import com.prirario.circle.validity.InspectionValidityType;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class InspectionAdapter implements IInspection {

    /**
     * The forward and reverse tables are filled in pairs in the static block, so each is the exact
     * inverse of the other; a constant added to either enum needs an entry in both, otherwise the
     * lookup yields null.
     */
    private static final Map<InspectionValidityType, InspectionValidityState> VALIDITY_MAP = new EnumMap<>(InspectionValidityType.class);
    private static final Map<InspectionValidityState, InspectionValidityType> VALIDITY_REVERSE_MAP = new EnumMap<>(InspectionValidityState.class);

    static {
        VALIDITY_MAP.put(InspectionValidityType.VALID, InspectionValidityState.VALID);
        VALIDITY_REVERSE_MAP.put(InspectionValidityState.VALID, InspectionValidityType.VALID);

        VALIDITY_MAP.put(InspectionValidityType.MAINTENANCE_REQUIRED, InspectionValidityState.MAINTENANCE_REQUIRED);
        VALIDITY_REVERSE_MAP.put(InspectionValidityState.MAINTENANCE_REQUIRED, InspectionValidityType.MAINTENANCE_REQUIRED);

        VALIDITY_MAP.put(InspectionValidityType.SIGNATURE_REQUIRED, InspectionValidityState.SIGNATURE_REQUIRED);
        VALIDITY_REVERSE_MAP.put(InspectionValidityState.SIGNATURE_REQUIRED, InspectionValidityType.SIGNATURE_REQUIRED);

        VALIDITY_MAP.put(InspectionValidityType.NOT_ALLOWED_TO_SIGN, InspectionValidityState.NOT_ALLOWED_TO_SIGN);
        VALIDITY_REVERSE_MAP.put(InspectionValidityState.NOT_ALLOWED_TO_SIGN, InspectionValidityType.NOT_ALLOWED_TO_SIGN);

        VALIDITY_MAP.put(InspectionValidityType.EXPIRED, InspectionValidityState.EXPIRED);
        VALIDITY_REVERSE_MAP.put(InspectionValidityState.EXPIRED, InspectionValidityType.EXPIRED);
    }

    private final InspectionImpl delegate;

    public InspectionAdapter(InspectionImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getDateGmt() {
        // Integer division drops the milliseconds, e.g. 90,500 ms becomes 90 seconds.
        Date date = delegate.creationDate();
        return date == null ? 0 : date.getTime() / 1000L;
    }

    @Override
    public ITruck getTruck() {
        JsonApiLazyRef<Truck> ref = delegate.truck();
        // Null is returned both when the record has no truck reference and when the reference
        // resolves to nothing; each call builds a fresh TruckAdapter, which still equals earlier
        // ones because equality follows the wrapped Truck.
        Truck truck = ref == null ? null : ref.get();
        return truck == null ? null : new TruckAdapter(truck);
    }

    @Override
    public IEmployee getFirstSignatureEmployee() {
        // Resolves the employee reference held on the inspection record itself, with the same null
        // handling as getTruck.
        JsonApiLazyRef<Employee> ref = delegate.employee();
        Employee employee = ref == null ? null : ref.get();
        return employee == null ? null : new EmployeeAdapter(employee);
    }

    @Override
    public String getFirstSignatureEmployeeName() {
        InspectionFirstSignature sig = delegate.firstSignature();
        return sig == null ? null : sig.employeeName();
    }

    @Override
    public boolean isDoneByDesignatedEmployee() {
        InspectionFirstSignature sig = delegate.firstSignature();
        // A missing first signature and a null designated flag both count as false, so the Boolean
        // is never unboxed while null.
        return sig == null ? false : sig.isDesignedPerson() == null ? false : sig.isDesignedPerson();
    }

    @Override
    public Iterator<ISignature> getSignatureIterator() {
        // A new list is built on every call and null entries are skipped, so removing through the
        // returned iterator changes only this copy, not the record's signatures.
        List<ISignature> adaptersList = new ArrayList<ISignature>();

        List<InspectionSignature> list = delegate.signatures();
        if (list != null) {
            for (InspectionSignature sig : list) {
                if (sig != null) {
                    adaptersList.add(new SignatureAdapter(sig));
                }
            }
        }

        return adaptersList.iterator();
    }

    @Override
    public Iterator<IInspectionDefect> getInspectionDefectIterator() {
        List<IInspectionDefect> adaptersList = new ArrayList<IInspectionDefect>();

        List<InspectionDefect> list = delegate.defects();
        if (list != null) {
            for (InspectionDefect defect : list) {
                if (defect != null) {
                    adaptersList.add(new InspectionDefectAdapter(defect));
                }
            }
        }

        return adaptersList.iterator();
    }

    @Override
    public void setInspectionValidity(InspectionValidity validity) {
        // Seconds are scaled to milliseconds for the Date, e.g. 90 becomes 90,000 ms.
        delegate.setValidity(VALIDITY_MAP.get(validity.mInspectionValidityType));
        delegate.setExpirationDate(new Date(validity.mExpirationTimestampGmt * 1000L));
    }

    @Override
    public InspectionValidity getInspectionValidity() {
        // Expects the expiration date to be set; a value written by setInspectionValidity reads
        // back as the same whole seconds, e.g. 90 → 90,000 ms → 90.
        return new InspectionValidity(VALIDITY_REVERSE_MAP.get(delegate.validity()), delegate.expirationDate().getTime() / 1000L);
    }

    @Override
    public String getInitialDefectSeverityTag() {
        DefectSeverity severity = delegate.initialSeverity();
        return severity == null ? null : severity.getKey();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InspectionAdapter that = (InspectionAdapter) o;
        return Objects.equals(delegate, that.delegate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(delegate);
    }

    public InspectionImpl getDelegate() {
        return delegate;
    }
}
