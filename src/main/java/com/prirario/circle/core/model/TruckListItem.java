/*
 * Abstract list cell for one truck. Subclasses supply truck() and hasInspectionTag, and the other
 * accessors forward to truck(), which must not return null.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class TruckListItem implements TruckListCell {

    public abstract boolean hasInspectionTag();

    @Nullable
    public String latestInspectionTag() {
        return truck().latestInspectionTag();
    }

    @Nonnull public abstract Truck truck();

    @Nullable
    public JsonApiLazyRef<Checklist> checklist() {
        return truck().checklist();
    }

    @Nullable
    public String companyId() {
        return truck().companyId();
    }

    @Nullable
    public JsonApiKey<Truck> key() {
        return truck().key();
    }
}
