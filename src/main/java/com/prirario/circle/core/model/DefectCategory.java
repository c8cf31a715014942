/*
 * Abstract, observable and Java-serializable defect category holding a nullable key, a localized
 * name and a lazy list of defects. Serialization writes a datastore reference in its place.
 * sortedDefects returns a fresh list of the defects ordered by StringIdEntity.comparator, the same
 * way Checklist sorts its categories.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreSerializationUtil;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class DefectCategory implements StringIdEntity, SCRATCHObservableModel<DefectCategory>, Observable, Serializable
{
    /**
     * As with Checklist, only the reference built from key() is written, not the category's
     * fields.
     */
    Object writeReplace() throws ObjectStreamException
    {
        return JsonApiDataStoreSerializationUtil.datastoreRef(key());
    }

    @Nullable
    public abstract JsonApiKey<DefectCategory> key();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<DefectCategory, String> pStringId();

    @Nullable
    public abstract LocalizedName name();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<DefectCategory, LocalizedName> pName();

    /**
     * Null when no defects are linked; sortedDefects then returns an empty list rather than null.
     */
    @Nullable
    public abstract JsonApiLazyList<Defect> defects();

    @Nonnull
    public List<Defect> sortedDefects()
    {
        // Always a new list, so callers may change it without touching the lazy list.
        List<Defect> returnVal = new ArrayList<>();
        JsonApiLazyList<Defect> map = defects();
        if (map != null)
        {
            returnVal.addAll(map);
            // Sorting the copy leaves the lazy list's own order unchanged.
            Collections.sort(returnVal, StringIdEntity.comparator);
        }
        return returnVal;
    }
}
