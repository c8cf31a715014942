/*
 * Abstract, observable and Java-serializable checklist model with a nullable JSON:API key, a
 * localized name and a lazily loaded list of defect categories. Subclasses hold the state and send
 * change events, while this class supplies the serialization hook and a sorted view of the
 * categories.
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

public abstract class Checklist implements SCRATCHObservableModel<Checklist>, Observable, Serializable {
    /**
     * Java serialization writes the datastore reference built from key() in place of this object.
     */
    Object writeReplace() throws ObjectStreamException
    {
        return JsonApiDataStoreSerializationUtil.datastoreRef(key());
    }

    @Nullable
    public abstract JsonApiKey<Checklist> key();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Checklist, LocalizedName> pName();

    @Nullable
    public abstract LocalizedName name();

    @Nullable
    public abstract JsonApiLazyList<DefectCategory> defectCategories();

    @Nonnull
    public List<DefectCategory> sortedDefectCategories()
    {
        // Always returns a new list, empty when there are no categories; sorting this copy leaves
        // the lazy list's own order untouched.
        List<DefectCategory> returnVal = new ArrayList<>();
        JsonApiLazyList<DefectCategory> map = defectCategories();
        if (map != null)
        {
            returnVal.addAll(map);
            Collections.sort(returnVal, StringIdEntity.comparator);
        }
        return returnVal;
    }
}
