/*
 * Abstract, observable and Java-serializable defect model with a nullable key, localized name and
 * severity, each readable directly or through a property handle. Being a StringIdEntity lets
 * defects be ordered by StringIdEntity.comparator, as DefectCategory.sortedDefects does.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreSerializationUtil;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class Defect implements StringIdEntity, SCRATCHObservableModel<Defect>, Observable, Serializable {
    /**
     * Java serialization writes the datastore reference built from key() in place of this object.
     */
    Object writeReplace() throws ObjectStreamException {
        return JsonApiDataStoreSerializationUtil.datastoreRef(key());
    }

    @Nullable
    public abstract JsonApiKey<Defect> key();

    /**
     * Property handle for the string id required by StringIdEntity; like the other handles it is
     * never null.
     */
    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Defect, String> pStringId();

    @Nullable
    public abstract LocalizedName name();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Defect, LocalizedName> pName();

    /**
     * Nullable, so a defect may carry no severity.
     */
    @Nullable
    public abstract DefectSeverity severity();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Defect, DefectSeverity> pSeverity();
}
