/*
 * Mutable, observable implementation of Defect that holds four nullable values: a key, a severity,
 * a localized name and a string id. Each setter stores its value and publishes a property change
 * on onPropertyChanged only when the new value differs from the old one. Android data-binding
 * callbacks go through an adapter that wraps that same observable. The p-methods return property
 * handles whose reads and writes pass back through the getters and setters, so writes through a
 * handle also notify. Builder fills a fresh instance through the setters, while copyFrom and
 * newCopy duplicate another Defect.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.impl.SCRATCHAndroidObservableAdapter;
import com.dralanor.scratch.model.impl.SCRATCHPropertyChangeImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DefectImpl extends Defect implements SCRATCHMutableCopyable<Defect> {

    @Nullable
    /*package*/ JsonApiKey<Defect> key;

    @Nullable
    /*package*/ DefectSeverity severity;

    @Nullable
    /*package*/ LocalizedName name;

    @Nullable
    /*package*/ String stringId;

    /**
     * This is the single event source for every property change. It is not transient, so it
     * survives Java serialization, and the adapter below is rebuilt from it.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<Defect>> onPropertyChanged = new SCRATCHObservableImpl<>(false);

    /**
     * Transient because readObject rebuilds it. It must wrap onPropertyChanged so data-binding
     * callbacks see the same events as direct subscribers.
     */
    private transient SCRATCHAndroidObservableAdapter<Defect> androidObservableAdapter;

    /**
     * Calls this() first so the adapter exists before copyFrom publishes its change event.
     */
    public DefectImpl(Defect source) {
        this();
        this.copyFrom(source);
    }

    public DefectImpl() {
        this.androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
    }

    @Nullable
    @Override
    public JsonApiKey<Defect> key() {
        return this.key;
    }

    /**
     * The changed flag is computed before assignment. Null over null, or an equal key, gives no
     * event, while null over a key or a key over null gives one. An equal but distinct key object
     * is still stored, yet it is not reported.
     */
    public void setKey(@Nullable final JsonApiKey<Defect> key) {
        final boolean changed = key != null ? !key.equals(this.key) : this.key != null;
        this.key = key;

        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Defect>(this, DefectMeta.key));
        }
    }

    /**
     * Returns a new handle on each call. getValue reads through key() and setValue goes through
     * setKey, so a write from the handle fires the same change event.
     */
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, JsonApiKey<Defect>> pKey() {
        return new SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, JsonApiKey<Defect>>(this, DefectMeta.key) {
            @Override
            public JsonApiKey<Defect> getValue() {
                return model.key();
            }
            @Override
            public void setValue(JsonApiKey<Defect> value) {
                modelImpl.setKey(value);
            }
        };
    }

    @Nullable
    @Override
    public DefectSeverity severity() {
        return this.severity;
    }

    /**
     * Follows the same rule as setKey: setting MAJOR when severity is already MAJOR stores it and
     * publishes nothing.
     */
    public void setSeverity(@Nullable final DefectSeverity severity) {
        final boolean changed = severity != null ? !severity.equals(this.severity) : this.severity != null;
        this.severity = severity;

        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Defect>(this, DefectMeta.severity));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, DefectSeverity> pSeverity() {
        return new SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, DefectSeverity>(this, DefectMeta.severity) {
            @Override
            public DefectSeverity getValue() {
                return model.severity();
            }
            @Override
            public void setValue(DefectSeverity value) {
                modelImpl.setSeverity(value);
            }
        };
    }

    @Nullable
    @Override
    public LocalizedName name() {
        return this.name;
    }

    public void setName(@Nullable final LocalizedName name) {
        final boolean changed = name != null ? !name.equals(this.name) : this.name != null;
        this.name = name;

        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Defect>(this, DefectMeta.name));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, LocalizedName> pName() {
        return new SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, LocalizedName>(this, DefectMeta.name) {
            @Override
            public LocalizedName getValue() {
                return model.name();
            }
            @Override
            public void setValue(LocalizedName value) {
                modelImpl.setName(value);
            }
        };
    }

    @Nullable
    @Override
    public String stringId() {
        return this.stringId;
    }

    /**
     * Setting "a" over an existing "a" publishes nothing, while setting null over "a" publishes a
     * stringId change.
     */
    public void setStringId(@Nullable final String stringId) {
        final boolean changed = stringId != null ? !stringId.equals(this.stringId) : this.stringId != null;
        this.stringId = stringId;

        if (changed) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Defect>(this, DefectMeta.stringId));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, String> pStringId() {
        return new SCRATCHModelMutablePropertyInstance<Defect, DefectImpl, String>(this, DefectMeta.stringId) {
            @Override
            public String getValue() {
                return model.stringId();
            }
            @Override
            public void setValue(String value) {
                modelImpl.setStringId(value);
            }
        };
    }

    @Nonnull
    @Override
    public SCRATCHObservable<PropertyChange<Defect>> onPropertyChanged() {
        return onPropertyChanged;
    }

    /**
     * Returns this unchanged. Builder.build and the mapper call it as their last step.
     */
    public DefectImpl applyDefaults() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // Because of the getClass comparison, only another DefectImpl can be equal. Each of the
        // four fields must then match, with null equal to null.
        if (o == null || getClass() != o.getClass()) { return false; }

        final Defect defect = (Defect)o;

        if (key() != null ? !key().equals(defect.key()) : defect.key() != null) { return false; }
        if (severity() != null ? !severity().equals(defect.severity()) : defect.severity() != null) { return false; }
        if (name() != null ? !name().equals(defect.name()) : defect.name() != null) { return false; }
        if (stringId() != null ? !stringId().equals(defect.stringId()) : defect.stringId() != null) { return false; }

        return true;
    }

    /**
     * Combines the same four fields as equals using the multiplier 31, with null counting as 0, so
     * equal instances hash alike. With all four fields null the result is 0.
     */
    @Override
    public int hashCode() {
        int result = key() != null ? key().hashCode() : 0;
        result = 31 * result + (severity() != null ? severity().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (stringId() != null ? stringId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Defect{" +
            "key=" + this.key +
            ", severity=" + this.severity +
            ", name=" + this.name +
            ", stringId=" + this.stringId +
            "}";
    }

    @Nonnull
    public Defect validateNonnull() {
        final List<String> failedFields = new ArrayList<String>();
        if (!failedFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(failedFields, ", "));
        }
        return this;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull Defect source) {
        return new Builder(source);
    }

    @Nonnull
    @Override
    public DefectImpl newCopy() {
        return new DefectImpl(this);
    }

    /**
     * Key and name are duplicated with newCopy, so later changes to the source's objects do not
     * reach this one. Severity and stringId are shared as they are. Fields are assigned directly,
     * bypassing the setters' change checks.
     */
    @Override
    public void copyFrom(@Nonnull Defect source) {
        this.key = source.key() == null ? null : source.key().newCopy();
        this.severity = source.severity();
        this.name = source.name() == null ? null : source.name().newCopy();
        this.stringId = source.stringId();

        // Publishes one event with a null property after all fields are set, even when no value
        // changed.
        onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Defect>(this, null));
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * defaultReadObject restores the fields, including onPropertyChanged. The transient adapter is
     * then recreated around it; without this step the add and remove callback methods would find
     * it null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
    }

    /**
     * Wraps one instance from construction onward. Each method sets a value through the matching
     * setter and returns the builder for chaining.
     */
    public static class Builder {
        private final DefectImpl instance;

        public Builder() {
            this.instance = new DefectImpl();
        }

        public Builder(@Nonnull Defect source) {
            this.instance = new DefectImpl(source);
        }

        public Builder key(@Nullable JsonApiKey<Defect> key) {
            this.instance.setKey(key);
            return this;
        }

        public Builder severity(@Nullable DefectSeverity severity) {
            this.instance.setSeverity(severity);
            return this;
        }

        public Builder name(@Nullable LocalizedName name) {
            this.instance.setName(name);
            return this;
        }

        public Builder stringId(@Nullable String stringId) {
            this.instance.setStringId(stringId);
            return this;
        }

        /**
         * Returns the same instance on every call, so builder calls made after build still change
         * the object already returned.
         */
        @Nonnull
        public DefectImpl build() {
            return this.instance.applyDefaults();
        }
    };
}
