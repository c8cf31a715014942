/*
 * Mutable employee model that holds a key, name, company id and picture URL. Each setter compares
 * the new value with the old one and publishes a property-change event only when the value really
 * changes. All events go to one observable. The transient Android adapter wraps that same
 * observable, so data-binding callbacks hear the same changes, and readObject rebuilds the adapter
 * after Java deserialization. Property instances from the p-methods read through the accessors and
 * write through the setters, and the Builder mutates a single instance through those same setters
 * before returning it.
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

public class EmployeeImpl extends Employee implements SCRATCHMutableCopyable<Employee> {
    @Nullable
    String companyId;
    @Nullable
    JsonApiKey<Employee> key;
    @Nullable
    String name;
    @Nullable
    String pictureUrl;

    /**
     * The single event source for every change on this instance; onPropertyChanged() and the
     * Android adapter both expose this same object.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<Employee>> onPropertyChanged =
            new SCRATCHObservableImpl<>(false);

    /**
     * Serialization skips this field, so readObject must recreate it; it wraps the shared event
     * source instead of keeping its own listeners apart.
     */
    private transient SCRATCHAndroidObservableAdapter<Employee> androidObservableAdapter
            = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

    public EmployeeImpl(Employee model) {
        // Starts from an empty instance, then copies every field of model, including a fresh copy
        // of its key.
        this();
        copyFrom(model);
    }

    public EmployeeImpl() {
        super();
    }

    public void setKey(@Nullable JsonApiKey<Employee> key) {
        // Null-safe comparison: null to null or an equal key fires no event, while null to a key,
        // a key to null, or a different key fires exactly one.
        boolean hasChanged = key != null ? !key.equals(this.key) : this.key != null;
        this.key = key;
        if(hasChanged) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, EmployeeMeta.key));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, JsonApiKey<Employee>> pKey() {
        // Each call builds a new property instance; setValue goes through setKey, so writes made
        // this way still fire change events.
        return new SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, JsonApiKey<Employee>>(this, EmployeeMeta.key) {
            @Override
            public JsonApiKey<Employee> getValue() {
                return model.key();
            }

            @Override
            public void setValue(JsonApiKey<Employee> value) {
                modelImpl.setKey(value);
            }
        };
    }

    public void setName(@Nullable String name) {
        boolean hasChanged = name != null ? !name.equals(this.name) : this.name != null;
        this.name = name;
        if(hasChanged) {
            // One event reports both name and nameSearch, so listeners of nameSearch, which has no
            // setter in EmployeeMeta, are told when name changes.
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, EmployeeMeta.name, EmployeeMeta.nameSearch));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, String> pName() {
        return new SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, String>(this, EmployeeMeta.name) {
            @Override
            public String getValue() {
                return model.name();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setName(value);
            }
        };
    }

    public void setCompanyId(@Nullable String companyId) {
        // Same rule as the other setters: setting "a" over "a" fires nothing, while setting null
        // over "a" fires one companyId event.
        boolean hasChanged = companyId != null ? !companyId.equals(this.companyId) : this.companyId != null;
        this.companyId = companyId;
        if(hasChanged) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, EmployeeMeta.companyId));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, String> pCompanyId() {
        return new SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, String>(this, EmployeeMeta.companyId) {
            @Override
            public String getValue() {
                return model.companyId();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setCompanyId(value);
            }
        };
    }

    public void setPictureUrl(@Nullable String pictureUrl) {
        boolean hasChanged = pictureUrl != null ? !pictureUrl.equals(this.pictureUrl) : this.pictureUrl != null;
        this.pictureUrl = pictureUrl;
        if(hasChanged) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, EmployeeMeta.pictureUrl));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, String> pPictureUrl() {
        return new SCRATCHModelMutablePropertyInstance<Employee, EmployeeImpl, String>(this, EmployeeMeta.pictureUrl) {
            @Override
            public String getValue() {
                return model.pictureUrl();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setPictureUrl(value);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the classes must match exactly, only another EmployeeImpl can be equal, never
        // some other Employee subclass holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        Employee that = (Employee) o;

        // Fields are compared through the accessors with null-safe equals, so two instances whose
        // four fields are all null are equal.
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (companyId() != null ? !companyId().equals(that.companyId()) : that.companyId() != null) return false;
        if (pictureUrl() != null ? !pictureUrl().equals(that.pictureUrl()) : that.pictureUrl() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the key, name, companyId and pictureUrl hashes in that order with the
        // multiplier 31, counting a null field as 0; an instance with every field null hashes to
        // 0.
        int result = key() != null ? key().hashCode() : 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (companyId() != null ? companyId().hashCode() : 0);
        result = 31 * result + (pictureUrl() != null ? pictureUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly and prints null for unset ones, for example Employee{key=null,
        // name=x, companyId=null, pictureUrl=null}.
        return "Employee{" +
                "key=" + key +
                ", name=" + name +
                ", companyId=" + companyId +
                ", pictureUrl=" + pictureUrl +
        "}";
    }

    @Nonnull
    public Employee validateNonnull() {
        // No field name is ever added to this list, so the check passes and the instance itself is
        // returned.
        final List<String> nullFields = new ArrayList<>();
        if(!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public EmployeeImpl newCopy() {
        // The copy is a new instance with its own freshly created event source, and it gets its
        // own key object through copyFrom.
        final EmployeeImpl copy = new EmployeeImpl();
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public void copyFrom(@Nonnull Employee model) {
        // The key is duplicated with newCopy so the two models do not share a key object; the
        // immutable strings are shared as they are.
        this.key = model.key() != null ? model.key().newCopy() : null;
        this.name = model.name();
        this.companyId = model.companyId();
        this.pictureUrl = model.pictureUrl();
        // Unlike the setters, this always fires exactly one event, even when no value changed, and
        // that event carries a null property instead of naming each field.
        onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Employee>(this, null));
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }


    // The adapter is transient, so it is rebuilt after deserialization
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        inputStream.defaultReadObject();
        // defaultReadObject must run first so the restored event source exists before the new
        // adapter is wrapped around it.
        androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull Employee prototype) {
        return new Builder(prototype);
    }

    public static class Builder {
        /**
         * Every setter call mutates this one instance, and build returns that same object, so
         * builder calls made after build still change the employee already built.
         */
        private final EmployeeImpl instance;

        public Builder() {
            instance = new EmployeeImpl();
        }

        public Builder(@Nonnull Employee prototype) {
            // Starts from a copy of prototype, so the builder's setters never touch the prototype
            // itself.
            instance = new EmployeeImpl(prototype);
        }

        public Builder key(@Nullable JsonApiKey<Employee> key) {
            instance.setKey(key);
            return this;
        }
        public Builder name(@Nullable String name) {
            instance.setName(name);
            return this;
        }
        public Builder companyId(@Nullable String companyId) {
            instance.setCompanyId(companyId);
            return this;
        }
        public Builder pictureUrl(@Nullable String pictureUrl) {
            instance.setPictureUrl(pictureUrl);
            return this;
        }
        @Nonnull
        public EmployeeImpl build() {
            // applyDefaults changes nothing here, so build hands back the builder's instance as it
            // stands.
            return instance.applyDefaults();
        }
    }

    /**
     * Called by the Builder and by EmployeeMapper.deserializeAttributes; it assigns no field and
     * returns this.
     */
    public EmployeeImpl applyDefaults() {
        return this;
    }

    @Nullable
    @Override
    public String companyId() {
        return companyId;
    }

    @Nullable
    @Override
    public JsonApiKey<Employee> key() {
        return key;
    }

    @Nullable
    @Override
    public String name() {
        return name;
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<Employee>> onPropertyChanged() {
        return onPropertyChanged;
    }

    @Nullable
    @Override
    public String pictureUrl() {
        return pictureUrl;
    }

}
