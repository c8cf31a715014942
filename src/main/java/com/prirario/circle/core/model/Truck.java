/*
 * Abstract observable truck model, with helpers for search, deletion state and recent-inspection
 * status. latestInspection picks the newest inspection by creation date from the lazily referenced
 * summary. wasRecentlyInspected and latestInspectionTag build on latestInspection, and both call
 * inject before use so that the transient date provider and string source are looked up from
 * CoreScope. Java serialization writes a datastore reference in place of the object.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.annimon.stream.Stream;
import com.prirario.circle.core.CoreScope;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.utils.SearchUtils;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreSerializationUtil;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class Truck implements SCRATCHObservableModel<Truck>, SCRATCHModelWithMeta, Observable, Serializable {
    /**
     * Key in the meta user data that isDeleted reads.
     */
    public static final String DELETED = "deleted";

    @Nullable
    public abstract JsonApiKey<Truck> key();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String license();

    @Nullable
    public abstract String owner();

    @Nullable
    public abstract String companyId();

    @Nullable
    public abstract String pictureUrl();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Truck, String> pName();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Truck, String> pLicense();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Truck, String> pOwner();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Truck, String> pPictureUrl();

    @Nullable
    public abstract JsonApiLazyRef<Checklist> checklist();

    @Nullable
    public abstract JsonApiLazyRef<TruckSummary> truckSummary();

    @Nullable
    public abstract String validatorTypeTag();

    @Nullable
    public abstract String timezone();

    /**
     * The stream holds a datastore reference built from key(), so the transient fields are not
     * written.
     */
    @SuppressWarnings("UnusedDeclaration")
    Object writeReplace() throws ObjectStreamException {
        return JsonApiDataStoreSerializationUtil.datastoreRef(key());
    }

    @Nullable
    @SuppressWarnings("UnusedDeclaration")
    public String nameSearch() {
        return SearchUtils.searchString(name());
    }

    @Nullable
    @SuppressWarnings("UnusedDeclaration")
    public String licenseSearch() {
        return SearchUtils.searchString(license());
    }

    @Nullable
    @SuppressWarnings("UnusedDeclaration")
    public String ownerSearch() {
        return SearchUtils.searchString(owner());
    }

    @Nullable
    public Inspection latestInspection() {

        JsonApiLazyRef<TruckSummary> truckSummaryLazyRef = truckSummary();

        if (truckSummaryLazyRef == null || truckSummaryLazyRef.get() == null) {
            return null;
        }

        // Null elements are dropped, and the rest are sorted newest first by reversing
        // nullSafeDateCompare. That comparator's placement of a missing date decides whether an
        // undated inspection can be returned.
        return Stream.of(SCRATCHCollectionUtils.nullSafe(truckSummaryLazyRef.get().inspections()))
                .withoutNulls()
                .sorted(Collections.reverseOrder((inspection1, inspection2) -> SCRATCHDateUtils.nullSafeDateCompare(inspection1 != null ? inspection1.creationDate() : null, inspection2 != null ? inspection2.creationDate() : null)))
                .findFirst()
                .orElse(null);
    }

    public boolean wasRecentlyInspected() {
        Inspection lastInspection = latestInspection();
        if(lastInspection == null) {
            return false;
        }

        Date creationDate = lastInspection.creationDate();
        if(creationDate == null) {
            return false;
        }

        // Injection runs only after the early returns. The cutoff is strict: an inspection exactly
        // 15 days old gives false.
        inject();

        // Inspected within the last 15 days
        return creationDate.after(SCRATCHDateUtils.addDays(dateProvider.now(), -15L));
    }

    @Nullable
    public String latestInspectionTag() {
        // The result is null unless the latest inspection falls inside the 15-day window.
        boolean wasRecentlyInspected = wasRecentlyInspected();
        Inspection lastInspection = latestInspection();

        if(!wasRecentlyInspected || lastInspection == null) {
            return null;
        }

        Date creationDate = lastInspection.creationDate();
        if(creationDate == null) {
            return null;
        }

        inject();

        // Units are tried from largest to smallest. A positive hoursToDays result picks the days
        // text; otherwise a positive hour count picks the hours text, so 5 hours gives the hours
        // text with 5. Anything else gives the minutes text, which takes no count.
        long nbHours = SCRATCHDateUtils.hoursBetweenDates(creationDate, dateProvider.now());
        if(SCRATCHDateUtils.hoursToDays(nbHours) > 0L) {
            return stringSource.get(LocalizedString.TRUCKS_LATEST_INSPECTION_TAG_DAYS, SCRATCHDateUtils.hoursToDays(nbHours));
        }
        else if(nbHours > 0L) {
            return stringSource.get(LocalizedString.TRUCKS_LATEST_INSPECTION_TAG_HOURS, nbHours);
        }
        else {
            return stringSource.get(LocalizedString.TRUCKS_LATEST_INSPECTION_TAG_MINUTES);
        }
    }

    public boolean isDeleted() {
        @Nullable Object value = meta().userData().get(DELETED);
        // equals(true) compares against a boxed Boolean.TRUE, so only a Boolean true counts; a
        // string "true" or a missing entry means not deleted.
        return value != null && value.equals(true);
    }

    @SuppressWarnings("unused")
    @Nonnull
    public Boolean partialSearch(String query) {
        // Case-insensitive substring match on name, then license, then owner, stopping at the
        // first hit. For example, the query "ab" matches license "XAB-12". A null query throws,
        // and an empty query matches any truck with a non-null field.
        String nameValue = name();
        if(nameValue != null && nameValue.toLowerCase().contains(query.toLowerCase())) {
            return true;
        }
        String licenseValue = license();
        if(licenseValue != null && licenseValue.toLowerCase().contains(query.toLowerCase())) {
            return true;
        }
        String ownerValue = owner();
        if(ownerValue != null && ownerValue.toLowerCase().contains(query.toLowerCase())) {
            return true;
        }

        return false;
    }

    transient SCRATCHDateProvider dateProvider;
    transient LocalizedStringSource stringSource;
    private void inject() {
        // Only dateProvider is checked, so once it is set, later calls skip the scope lookup even
        // if stringSource is null.
        if (dateProvider == null) {
            CoreScope.get().getInjector(Truck.class).inject(this);
        }
    }
}
