/*
 * Computes an employee's validity for a truck from its inspections, newest first, and writes a
 * validity onto each inspection it reaches. The constructor drains and sorts the inspections into
 * one shared iterator. The newest inspection fixes the reference defect set, and each older
 * inspection must match it. A major defect, or a minor one past its allowed days, yields
 * maintenance required, and a stale or mismatching inspection expires. Either outcome expires all
 * remaining inspections through the same iterator, which ends the loop. Every result passes
 * through setValidity, which caps its expiration and folds it into the returned
 * EmployeeValidityStatus.
 */
package com.prirario.circle.validity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TimeZone;

public class InspectionValidator {

    /**
     * Severity tags are compared exactly: only minor and major count as defects, so note and any
     * other tag, including null, are ignored.
     */
    private static final String DEFECT_MAJOR = "major";
    private static final String DEFECT_MINOR = "minor";

    private static final InspectionSort INSPECTION_SORTER = new InspectionSort();
    private static final String DEFECT_NOTE = "note";
    private final long mTimestampNow;
    private EmployeeValidityStatus mEmployeeValidityStatus;
    private String mDefectMaxSeverity;
    private final IEmployee mEmployee;
    /**
     * Ids of minor and major defects on the newest inspection; each older inspection must list
     * exactly these to stay valid.
     */
    private final HashSet<String> mDefectMap = new HashSet<>();
    private long mTimestampLast = Long.MAX_VALUE;
    /**
     * Earliest minor-defect deadline seen so far. It starts unbounded and caps the expiration of
     * every validity set afterwards.
     */
    private long mExpirationMax = Long.MAX_VALUE;
    /**
     * Sorted list iterator shared by the main loop and expireAll, so expiring the remaining
     * inspections ends the loop.
     */
    private final Iterator<IInspection> mInspectionIterator;
    private final ITruck mTruck;

    public static EmployeeValidityStatus setValidity (ITruck truck, IEmployee employee,
                                                      Iterator<IInspection> inspectionIterator) {

        // Milliseconds are divided down to whole seconds to match the inspection timestamps.
        return setValidity (truck, employee, inspectionIterator, System.currentTimeMillis() / 1000);
    }

    public static EmployeeValidityStatus setValidity (ITruck truck, IEmployee employee,
                                                      Iterator<IInspection> inspectionIterator, long timestampNow) {

        return new InspectionValidator(truck, employee, inspectionIterator, timestampNow).setValidity();
    }

    private InspectionValidator(ITruck truck, IEmployee employee,
                                Iterator<IInspection> inspectionIterator, long timestampNow) {

        mTruck = truck;
        mEmployee = employee;
        mTimestampNow = timestampNow;
        mEmployeeValidityStatus = new EmployeeValidityStatus();
        mDefectMaxSeverity = DEFECT_NOTE;

        // Sort inspections to be process.
        ArrayList<IInspection> list = new ArrayList<>();

        while (inspectionIterator.hasNext()) {
            list.add(inspectionIterator.next());
        }

        Collections.sort(list, INSPECTION_SORTER);

        mInspectionIterator = list.iterator();
    }

    private EmployeeValidityStatus setValidity() {
        IInspection inspection;

        // There should always be at least the inspection (from external signature) that we need to validate that is available.
        if (!mInspectionIterator.hasNext()) {
            // With no inspections, the default status is returned: expired, with expiration 0.
            return mEmployeeValidityStatus;
        }

        inspection = mInspectionIterator.next();
        // Only the newest inspection defines the reference defects. It is checked without the
        // same-defect test because it is the reference itself.
        fillDefectMap(inspection);
        calculateValidity(inspection, false);

        while (mInspectionIterator.hasNext()) {
            inspection = mInspectionIterator.next();
            calculateValidity(inspection, true);
        }

        return mEmployeeValidityStatus;
    }

    private void fillDefectMap (IInspection inspection) {
        Iterator<IInspectionDefect> inspectionDefectIterator = inspection.getInspectionDefectIterator();

        while (inspectionDefectIterator.hasNext()) {
            IInspectionDefect inspectionDefect = inspectionDefectIterator.next();

            if (!isDefect(inspectionDefect.getDefectSeverityTag())) {
                continue;
            }

            mDefectMap.add(inspectionDefect.getId());

            // Set max severity.
            if (!DEFECT_MAJOR.equals(mDefectMaxSeverity)) {
                // Keeps the most recent minor or major tag until a major one is seen, after which
                // major sticks; the initial tag below follows the same rule.
                mDefectMaxSeverity = inspectionDefect.getDefectSeverityTag();
            }
        }

        if (!DEFECT_MAJOR.equals(mDefectMaxSeverity) && isDefect(inspection.getInitialDefectSeverityTag())) {
            mDefectMaxSeverity = inspection.getInitialDefectSeverityTag();
        }
    }

    private boolean isDefect (String severity) {
        return DEFECT_MINOR.equals(severity) || DEFECT_MAJOR.equals(severity);
    }

    private void calculateValidity(IInspection inspection, boolean isSameOrNewerDefectNeeded) {
        // check on date (inspection).
        if (mTimestampLast < inspection.getDateGmt()) {
            throw new RuntimeException("The iterator must return the inspections sorted by creation date in decreasing order.");
        }

        // See if issue with defects.
        if (manageDefect(inspection, isSameOrNewerDefectNeeded,
                ValidatorType.getType(mTruck.getValidatorTypeTag()).getMinorDayCount())) {
            return;
        }

        // Compute validity according to the truck's validator type.
        switch (ValidatorType.getType(mTruck.getValidatorTypeTag())) {
            case HEAVY_TRUCK:
                setValidityHeavyTruck(inspection);
                break;
            case HEAVY_TRUCK_ON:
                setValidityHeavyTruckOntario(inspection);
                break;
            case TOW_TRUCK:
                setValidityTowTruck(inspection);
                break;
            case COACH:
                setValidityCoach(inspection);
                break;
            default:
                throw new RuntimeException("Not implemented");
        }
    }

    private void setValidity(IInspection inspection, InspectionValidity inspectionValidity) {
        // Caps the expiration at the earliest minor-defect deadline: an end of 87,400 with
        // mExpirationMax at 50,000 stores 50,000, while an expired result with 0 stays 0.
        InspectionValidity inspectionValidityNew = new InspectionValidity(inspectionValidity.mInspectionValidityType, Math.min(mExpirationMax, inspectionValidity.mExpirationTimestampGmt));

        inspection.setInspectionValidity(inspectionValidityNew);
        // EmployeeValidityStatus.add acts only on valid, signature-required and
        // maintenance-required results; the others are stored on the inspection but leave the
        // status unchanged.
        mEmployeeValidityStatus.add(inspection, inspectionValidityNew);
    }

    private boolean manageDefect (IInspection inspection, boolean isSameOrNewerDefectNeeded,
                                  int minorDefectDayCount) {
        // Only if not first inspection.
        if (isSameOrNewerDefectNeeded) {
            if (manageDefectSame(inspection)) {
                return true;
            }
        }

        Iterator<IInspectionDefect> inspectionDefectIterator = inspection.getInspectionDefectIterator();

        // The initial severity tag is checked before the individual defects, and the first expired
        // one decides.
        if (manageDefectExpired(inspection, inspection.getInitialDefectSeverityTag(), inspection.getDateGmt(), minorDefectDayCount)) {
            return true;
        }

        while (inspectionDefectIterator.hasNext()) {
            IInspectionDefect inspectionDefect = inspectionDefectIterator.next();

            if (manageDefectExpired(inspection, inspectionDefect.getDefectSeverityTag(), inspectionDefect.getDateGmt(), minorDefectDayCount)) {
                return true;
            }
        }

        return false;
    }

    private boolean manageDefectExpired(IInspection inspection, String defectSeverity, long dateGmt, int minorDefectDayCount) {
        if (isExpired(defectSeverity, dateGmt, minorDefectDayCount)) {
            // Maintenance required with expiration 0 on this inspection; every older inspection is
            // then expired.
            setValidity(inspection, new InspectionValidity(InspectionValidityType.MAINTENANCE_REQUIRED, 0));
            expireAll();
            return true;
        }
        return false;
    }

    private boolean isExpired(String defectSeverity, long dateGmt, int minorDefectDayCount) {
        // A major tag always expires. A minor tag expires once its deadline passes, and the &&
        // means only minor tags record a deadline. Example: a minor defect at 1,000 with a two-day
        // count, in a zone without a daylight-saving change, gives a deadline of 173,800; this
        // lowers mExpirationMax and expires once now reaches 173,800.
        return (DEFECT_MAJOR.equals(defectSeverity)) ||
                (DEFECT_MINOR.equals(defectSeverity) && setMaxExpiration(addDay(dateGmt, minorDefectDayCount)) <= mTimestampNow);
    }

    private boolean manageDefectSame (IInspection inspection) {
        final Iterator<IInspectionDefect> inspectionDefectIterator = inspection.getInspectionDefectIterator();
        int count = 0;

        while (inspectionDefectIterator.hasNext()) {
            IInspectionDefect inspectionDefect = inspectionDefectIterator.next();

            if (!isDefect(inspectionDefect.getDefectSeverityTag())) {
                continue;
            }

            // A defect missing from the newest inspection's ids breaks the match.
            if (!mDefectMap.contains(inspectionDefect.getId())) {
                expire(inspection);
                // Invalid.
                return true;
            }
            else {
                count++;
            }
        }

        // Checks the match in both directions: with newest ids {a, b}, an older inspection listing
        // only a gives count 1 and expires. With an empty reference set, it also expires when the
        // newest had a defect severity or its own initial tag is a defect.
        if (mDefectMap.size() != count ||
                (count == 0 && (isDefect(mDefectMaxSeverity) || isDefect(inspection.getInitialDefectSeverityTag())))) {

            expire(inspection);
            // Invalid.
            return true;
        }

        return false;
    }

    private long addDay (long timestamp, int dayCount) {
        // Adds calendar days in the truck's time zone, so a day can span 23 or 25 hours around a
        // daylight-saving change. An unrecognized zone ID falls back to GMT.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone(mTruck.getTimezone()));

        gregorianCalendar.setTimeInMillis(timestamp * 1000);
        gregorianCalendar.add(Calendar.DATE, dayCount);
        return gregorianCalendar.getTimeInMillis() / 1000;
    }

    private long setMaxExpiration(long expiration) {
        mExpirationMax = Math.min(expiration, mExpirationMax);
        return expiration;
    }

    private void expireAll() {
        expireAll(new InspectionValidity(InspectionValidityType.EXPIRED, 0));
    }

    private void expireAll(InspectionValidity inspectionValidity) {
        while (mInspectionIterator.hasNext()) {
            setValidity(mInspectionIterator.next(),  inspectionValidity);
        }
    }

    private void expire(IInspection inspection) {
        final InspectionValidity inspectionValidity = new InspectionValidity(InspectionValidityType.EXPIRED, 0);

        setValidity(inspection, inspectionValidity);
        expireAll(inspectionValidity);
    }

    private void setValidityHeavyTruck(IInspection inspection) {
        setValidityGeneric(inspection, true);
    }

    private void setValidityTowTruck(IInspection inspection) {
        setValidityGeneric(inspection, false);
    }

    private void setValidityHeavyTruckOntario(IInspection inspection) {
        setValidityGeneric(inspection, false);
    }

    private void setValidityCoach(IInspection inspection) {
        setValidityGeneric(inspection, false);
    }

    private void setValidityGeneric(IInspection inspection, boolean isDesignatedNeeded) {
        setValidityGeneric(inspection, isDesignatedNeeded, 1);
    }

    private void setValidityGeneric(IInspection inspection, boolean isDesignatedNeeded,
                                    int delayDay) {

        // One day after the inspection date: a date of 1,000 in a zone without a daylight-saving
        // change ends at 87,400.
        long timestampEnd = addDay(inspection.getDateGmt(), delayDay);

        // An inspection whose day has passed expires along with all older ones.
        if (timestampEnd <= mTimestampNow) {
            expire(inspection);
            return;
        }

        boolean isSigningValid = false;

        // The first signer matches by id. Only an employee without an id falls back to a
        // case-insensitive comparison with the first signer's name.
        if (inspection.getFirstSignatureEmployee() != null) {
            isSigningValid = inspection.getFirstSignatureEmployee().getId().equals(mEmployee.getId());
        }
        // If no id, look at string.
        else if (((mEmployee.getId() == null || mEmployee.getId().isEmpty()) &&
                inspection.getFirstSignatureEmployeeName().equalsIgnoreCase(mEmployee.getName()))) {
            isSigningValid = true;
        }

        if (!isSigningValid) {
            // Only the heavy-truck rule requires a designated employee. An inspection not done by
            // one gives not-allowed-to-sign without looking at the other signatures.
            if (!inspection.isDoneByDesignatedEmployee() && isDesignatedNeeded) {
                setValidity(inspection, new InspectionValidity(InspectionValidityType.NOT_ALLOWED_TO_SIGN, timestampEnd));
                return;
            }

            isSigningValid = isInList(inspection.getSignatureIterator());
        }

        setValidity(inspection, new InspectionValidity(isSigningValid ? InspectionValidityType.VALID : InspectionValidityType.SIGNATURE_REQUIRED, timestampEnd));
    }

    private boolean isInList(Iterator<ISignature> signatureIterator) {
        while (signatureIterator.hasNext()) {
            ISignature signature = signatureIterator.next();

            if (signature.getEmployee() != null && signature.getEmployee().getId().equals(mEmployee.getId())) {
                return true;
            }
            //If no id, then look at name.
            else if ((mEmployee.getId() == null || mEmployee.getId().isEmpty()) &&
                        signature.getEmployeeName().equals(mEmployee.getName())) {
                return true;
            }
        }

        return false;
    }

    private static class InspectionSort implements Comparator<IInspection>, Serializable {

        @Override
        public int compare (IInspection inspection1, IInspection inspection2) {
            // The arguments are swapped to sort in decreasing date order.
            return getDate(inspection2).compareTo(getDate(inspection1));
        }

        private Long getDate(IInspection inspection) {
            // The effective date is the latest of the inspection date and its defect dates: a date
            // of 100 with a defect at 300 sorts ahead of one dated 200.
            Long date = inspection.getDateGmt();
            // Defect iterators are requested on every comparison and again during validation, so
            // each call must return a fresh iterator.
            Iterator<IInspectionDefect> iterator = inspection.getInspectionDefectIterator();

            while (iterator.hasNext()) {
                IInspectionDefect inspectionDefect =  iterator.next();

                if (date < inspectionDefect.getDateGmt()) {
                    date = inspectionDefect.getDateGmt();
                }
            }

            return (date);
        }
    }
}
