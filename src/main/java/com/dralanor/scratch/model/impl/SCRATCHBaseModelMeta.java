/*
 * Base metadata for one model instance: new and dirty flags, a property list and a mutable
 * user-data map. The mark and clear methods only set or reset the flags. copyFrom brings over the
 * flags and user data of another meta.
 */
package com.dralanor.scratch.model.impl;

import com.dralanor.scratch.model.SCRATCHModelMeta;
import com.dralanor.scratch.model.SCRATCHModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SCRATCHBaseModelMeta<T> implements SCRATCHModelMeta {
    /**
     * Each meta gets its own map, and userData() returns it directly, so callers change it in
     * place.
     */
    private Map<CharSequence, Object> _userData = new HashMap<>();
    protected final T _instance;
    protected boolean _new;
    protected boolean _dirty;
    private List<? extends SCRATCHModelProperty> _properties;

    public SCRATCHBaseModelMeta(
        T instance,
        boolean aNew,
        boolean dirty,
        List<? extends SCRATCHModelProperty> properties
    ) {
        _instance = instance;
        _new = aNew;
        _dirty = dirty;
        _properties = properties;
    }

    public void copyFrom(SCRATCHModelMeta source) {
        _new = source.isNew();
        _dirty = source.isDirty();
        // Flags are overwritten but user data is merged: keys present only here stay, and shared
        // keys take the source's values. The instance and the properties are not copied.
        _userData.putAll(source.userData());
    }

    @Override
    public void clearDirty() {
        _dirty = false;
    }

    @Override
    public void clearNew() {
        _new = false;
    }

    @Override
    public boolean isDirty() {
        return _dirty;
    }

    @Override
    public boolean isNew() {
        return _new;
    }

    @Override
    public void markDirty() {
        _dirty = true;
    }

    @Override
    public void markNew() {
        _new = true;
    }

    @Override
    public List<? extends SCRATCHModelProperty> properties() {
        // Returns the list given to the constructor as it is, with no copy.
        return _properties;
    }

    @Override
    public Map<CharSequence, Object> userData() {
        return _userData;
    }
}
