/*
 * Mutable implementation of the User model that keeps its field values and reports changes to
 * observers. Every setter compares the new value with the current one and fires a property-change
 * event on the shared onPropertyChanged stream only when they differ. The pX() methods wrap each
 * field as a property object that reads through the accessor and writes through the setter, so it
 * fires the same events. copyFrom replaces all fields at once and fires a single event. The nested
 * Builder fills an instance through the setters, and Android data-binding callbacks are bridged
 * onto the same event stream by a transient adapter that readObject rebuilds after
 * deserialization.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.impl.SCRATCHAndroidObservableAdapter;
import com.dralanor.scratch.model.impl.SCRATCHPropertyChangeImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The mutable copyable contract is met by newCopy and copyFrom, which give each copy its own key,
 * lazy references and permission map.
 */
public class UserImpl extends User implements SCRATCHMutableCopyable<User> {

    @Nullable
    JsonApiKey<User> key;

    @Nullable
    String name;

    @Nullable
    String email;

    @Nonnull
    Map<String, Boolean> canDeletePreviousDefects;

    @Nullable
    String lastSyncGmtUnixTimeStamp;

    @Nullable
    JsonApiLazyList<Truck> trucks;

    @Nullable
    JsonApiLazyRef<Truck> defaultTruck;

    @Nullable
    JsonApiLazyList<Employee> employees;

    @Nullable
    JsonApiLazyList<Employee> defaultEmployees;

    /**
     * this() runs the field initializers first, so onPropertyChanged and the adapter exist before
     * copyFrom fires its whole-model event. No listener can be attached yet, so that event reaches
     * nobody.
     */
    public UserImpl(User instance) {
        this();
        copyFrom(instance);
    }
    UserImpl() {
    }

    /**
     * Java runs field initializers in the order they are written, and this one comes before
     * androidObservableAdapter. Moving it below that field would hand the adapter a null stream.
     * It is not transient, so defaultReadObject restores it and readObject reuses it.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<User>> onPropertyChanged = new SCRATCHObservableImpl<>(false);

    public void setKey(@Nullable JsonApiKey<User> key) {
        // The change test treats null as a value. Setting null over null, or "k" over an equal
        // "k", fires nothing. Null over a key, or a key over null, fires once. The field is
        // assigned even when the values are equal, so an equal but different object replaces the
        // stored reference silently.
        boolean different = key == null ? this.key != null : !key.equals(this.key);
        this.key = key;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.key));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiKey<User>> pKey() {
        // Each call builds a new wrapper bound to this model and the key metadata. getValue goes
        // through key() and setValue through setKey, so writes made through the wrapper fire
        // events just like direct setter calls.
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiKey<User>>(this, UserMeta.key) {
            @Override
            public JsonApiKey<User> getValue() {
                return model.key();
            }

            @Override
            public void setValue(JsonApiKey<User> value) {
                modelImpl.setKey(value);
            }
        };
    }

    public void setName(@Nullable String name) {
        // Same null-aware equality test as setKey. For example, renaming from "Ann" to "Ann"
        // stores the argument but notifies nobody.
        boolean different = name == null ? this.name != null : !name.equals(this.name);
        this.name = name;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.name));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, String> pName() {
        // Wrapper for name. Writes go through setName, so the equality check and event rules above
        // apply.
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, String>(this, UserMeta.name) {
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

    public void setEmail(@Nullable String email) {
        // Events for email fire only on a real change, using the same null-aware comparison.
        boolean different = email == null ? this.email != null : !email.equals(this.email);
        this.email = email;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.email));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, String> pEmail() {
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, String>(this, UserMeta.email) {
            @Override
            public String getValue() {
                return model.email();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setEmail(value);
            }
        };
    }

    public void setCanDeletePreviousDefects(@Nonnull Map<String, Boolean> canDeletePreviousDefects) {
        // The null branch still works despite the @Nonnull parameter. Maps are compared with
        // Map.equals, so a map with the same entries fires no event. The caller's map is stored by
        // reference, not copied, so editing that map afterwards changes this model without any
        // event.
        boolean different = canDeletePreviousDefects == null ? this.canDeletePreviousDefects != null : !canDeletePreviousDefects.equals(this.canDeletePreviousDefects);
        this.canDeletePreviousDefects = canDeletePreviousDefects;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.canDeletePreviousDefects));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, Map<String, Boolean>> pCanDeletePreviousDefects() {
        // The wrapper hands out the live map from canDeletePreviousDefects(), not a copy.
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, Map<String, Boolean>>(this, UserMeta.canDeletePreviousDefects) {
            @Override
            public Map<String, Boolean> getValue() {
                return model.canDeletePreviousDefects();
            }

            @Override
            public void setValue(Map<String, Boolean> value) {
                modelImpl.setCanDeletePreviousDefects(value);
            }
        };
    }

    public void setLastSyncGmtUnixTimeStamp(@Nullable String lastSyncGmtUnixTimeStamp) {
        // Content equality on the timestamp string decides whether observers hear about it. The
        // string is stored exactly as given, with no parsing.
        boolean different = lastSyncGmtUnixTimeStamp == null ? this.lastSyncGmtUnixTimeStamp != null : !lastSyncGmtUnixTimeStamp.equals(this.lastSyncGmtUnixTimeStamp);
        this.lastSyncGmtUnixTimeStamp = lastSyncGmtUnixTimeStamp;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.lastSyncGmtUnixTimeStamp));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, String> pLastSyncGmtUnixTimeStamp() {
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, String>(this, UserMeta.lastSyncGmtUnixTimeStamp) {
            @Override
            public String getValue() {
                return model.lastSyncGmtUnixTimeStamp();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setLastSyncGmtUnixTimeStamp(value);
            }
        };
    }

    public void setTrucks(@Nullable JsonApiLazyList<Truck> trucks) {
        // Lazy lists are compared with their own equals. Whether two lists count as equal
        // therefore depends on JsonApiLazyList, not on this class.
        boolean different = trucks == null ? this.trucks != null : !trucks.equals(this.trucks);
        this.trucks = trucks;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.trucks));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyList<Truck>> pTrucks() {
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyList<Truck>>(this, UserMeta.trucks) {
            @Override
            public JsonApiLazyList<Truck> getValue() {
                return model.trucks();
            }

            @Override
            public void setValue(JsonApiLazyList<Truck> value) {
                modelImpl.setTrucks(value);
            }
        };
    }

    public void setDefaultTruck(@Nullable JsonApiLazyRef<Truck> defaultTruck) {
        // The default-truck reference uses the same rule: notify only when the reference's equals
        // reports a difference or exactly one side is null.
        boolean different = defaultTruck == null ? this.defaultTruck != null : !defaultTruck.equals(this.defaultTruck);
        this.defaultTruck = defaultTruck;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.defaultTruck));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyRef<Truck>> pDefaultTruck() {
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyRef<Truck>>(this, UserMeta.defaultTruck) {
            @Override
            public JsonApiLazyRef<Truck> getValue() {
                return model.defaultTruck();
            }

            @Override
            public void setValue(JsonApiLazyRef<Truck> value) {
                modelImpl.setDefaultTruck(value);
            }
        };
    }

    public void setEmployees(@Nullable JsonApiLazyList<Employee> employees) {
        // Replacing the employees list fires the employees event. Changes made inside the list
        // itself are not observed here.
        boolean different = employees == null ? this.employees != null : !employees.equals(this.employees);
        this.employees = employees;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.employees));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyList<Employee>> pEmployees() {
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyList<Employee>>(this, UserMeta.employees) {
            @Override
            public JsonApiLazyList<Employee> getValue() {
                return model.employees();
            }

            @Override
            public void setValue(JsonApiLazyList<Employee> value) {
                modelImpl.setEmployees(value);
            }
        };
    }

    public void setDefaultEmployees(@Nullable JsonApiLazyList<Employee> defaultEmployees) {
        // Kept separate from employees and fires its own event, so listeners can tell the two
        // lists apart.
        boolean different = defaultEmployees == null ? this.defaultEmployees != null : !defaultEmployees.equals(this.defaultEmployees);
        this.defaultEmployees = defaultEmployees;
        if (different) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, UserMeta.defaultEmployees));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyList<Employee>> pDefaultEmployees() {
        return new SCRATCHModelMutablePropertyInstance<User, UserImpl, JsonApiLazyList<Employee>>(this, UserMeta.defaultEmployees) {
            @Override
            public JsonApiLazyList<Employee> getValue() {
                return model.defaultEmployees();
            }

            @Override
            public void setValue(JsonApiLazyList<Employee> value) {
                modelImpl.setDefaultEmployees(value);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        // The getClass comparison means a User of any other concrete class is never equal, even
        // with identical values. Fields are compared through the accessors in declaration order,
        // and the method returns false at the first mismatch.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User that = (User) o;
        if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        if (email() != null ? !email().equals(that.email()) : that.email() != null) return false;
        if (canDeletePreviousDefects() != null ? !canDeletePreviousDefects().equals(that.canDeletePreviousDefects()) : that.canDeletePreviousDefects() != null) return false;
        if (lastSyncGmtUnixTimeStamp() != null ? !lastSyncGmtUnixTimeStamp().equals(that.lastSyncGmtUnixTimeStamp()) : that.lastSyncGmtUnixTimeStamp() != null) return false;
        if (trucks() != null ? !trucks().equals(that.trucks()) : that.trucks() != null) return false;
        if (defaultTruck() != null ? !defaultTruck().equals(that.defaultTruck()) : that.defaultTruck() != null) return false;
        if (employees() != null ? !employees().equals(that.employees()) : that.employees() != null) return false;
        if (defaultEmployees() != null ? !defaultEmployees().equals(that.defaultEmployees()) : that.defaultEmployees() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 0 and folds each field in as 31 * result + hash, with null counting as 0. A
        // user with every field null hashes to 0. With only name set to "a" and every other field
        // null, the total is 97 * 31^7. It uses the same nine fields as equals, so equal users
        // hash equally.
        int result = 0;
        int prime = 31;
        result = prime * result + (key() != null ? key().hashCode() : 0);
        result = prime * result + (name() != null ? name().hashCode() : 0);
        result = prime * result + (email() != null ? email().hashCode() : 0);
        result = prime * result + (canDeletePreviousDefects() != null ? canDeletePreviousDefects().hashCode() : 0);
        result = prime * result + (lastSyncGmtUnixTimeStamp() != null ? lastSyncGmtUnixTimeStamp().hashCode() : 0);
        result = prime * result + (trucks() != null ? trucks().hashCode() : 0);
        result = prime * result + (defaultTruck() != null ? defaultTruck().hashCode() : 0);
        result = prime * result + (employees() != null ? employees().hashCode() : 0);
        result = prime * result + (defaultEmployees() != null ? defaultEmployees().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly. Null fields print as "null", and nested objects print through
        // their own toString.
        return "User" + "{" +
                "key=" + key +
                ", name=" + name +
                ", email=" + email +
                ", canDeletePreviousDefects=" + canDeletePreviousDefects +
                ", lastSyncGmtUnixTimeStamp=" + lastSyncGmtUnixTimeStamp +
                ", trucks=" + trucks +
                ", defaultTruck=" + defaultTruck +
                ", employees=" + employees +
                ", defaultEmployees=" + defaultEmployees +
                "}";
    }

    @Nonnull
    public User validateNonnull() {
        // Only canDeletePreviousDefects is required, so the list holds at most one name. Any
        // missing names are joined into the exception message, and on success the same instance is
        // returned for chaining. Neither the setters nor build call this method.
        List<String> nonnullFields = new ArrayList<>();
        if (canDeletePreviousDefects() == null) {
            nonnullFields.add("canDeletePreviousDefects");
        }
        if (!nonnullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nonnullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public UserImpl newCopy() {
        // The copy constructor delegates to copyFrom, so the copy shares no mutable key, map or
        // lazy reference with this instance.
        return new UserImpl(this);
    }

    private Map<String, Boolean> deepCopyCanDeletePreviousDefects(Map<String, Boolean> canDeletePreviousDefects) {
        // A null source stays null instead of becoming an empty map, so a copy keeps the same null
        // status that validateNonnull checks.
        if (canDeletePreviousDefects == null) {
            return null;
        }

        // One level of copying is enough because String keys and Boolean values are immutable. The
        // result is always a HashMap, whatever map type the source used.
        Map<String, Boolean> copy = new HashMap<>();
        for (Map.Entry<String, Boolean> entry : canDeletePreviousDefects.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }
        return copy;
    }

    @Override
    public void copyFrom(@Nonnull User instance) {
        // Assigns the fields directly, bypassing the setters, so no per-field events fire during
        // the copy. Strings are shared because they are immutable, while the key and lazy
        // references are duplicated with newCopy.
        this.key = instance.key() == null ? null : instance.key().newCopy();
        this.name = instance.name();
        this.email = instance.email();
        this.canDeletePreviousDefects = deepCopyCanDeletePreviousDefects(instance.canDeletePreviousDefects());
        this.lastSyncGmtUnixTimeStamp = instance.lastSyncGmtUnixTimeStamp();
        this.trucks = instance.trucks() == null ? null : instance.trucks().newCopy();
        this.defaultTruck = instance.defaultTruck() == null ? null : instance.defaultTruck().newCopy();
        this.employees = instance.employees() == null ? null : instance.employees().newCopy();
        this.defaultEmployees = instance.defaultEmployees() == null ? null : instance.defaultEmployees().newCopy();

        // A change whose property is null signals that the whole model may have changed. It fires
        // even when the copied values match the old ones.
        this.onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<User>(this, null));
    }

    /**
     * Transient, so serialization skips it. It wraps onPropertyChanged so that data-binding
     * callbacks receive the same events as direct subscribers.
     */
    private transient SCRATCHAndroidObservableAdapter<User> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        // Callbacks are registered on the adapter, not on this object.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    // The transient adapter is not serialized, so it is rebuilt after deserialization.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject must run first: it restores onPropertyChanged, and the new adapter is
        // then built on top of it.
        in.defaultReadObject();
        androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
    }

    @Nonnull
    public static Builder builder() {
        // Starts from an empty instance, so every field is null until a builder method sets it.
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull User instance) {
        // Copies the given user, so building never modifies the source object.
        return new Builder(instance);
    }

    @SCRATCHBuilderCheck(
        value = "canDeletePreviousDefects"
    )
    public static class Builder {

        /**
         * Each builder holds a single instance and mutates it through the setters. build returns
         * that same object, so calling a builder method after build changes a user that has
         * already been returned.
         */
        private final UserImpl instance;

        public Builder() {
            instance = new UserImpl();
        }

        public Builder(@Nonnull User instance) {
            this.instance = new UserImpl(instance);
        }

        public Builder key(@Nullable JsonApiKey<User> value) {
            instance.setKey(value);
            return this;
        }

        public Builder name(@Nullable String value) {
            instance.setName(value);
            return this;
        }

        public Builder email(@Nullable String value) {
            instance.setEmail(value);
            return this;
        }

        /**
         * The map is stored by reference, as setCanDeletePreviousDefects does; it is not copied.
         */
        public Builder canDeletePreviousDefects(@Nonnull Map<String, Boolean> value) {
            instance.setCanDeletePreviousDefects(value);
            return this;
        }

        public Builder lastSyncGmtUnixTimeStamp(@Nullable String value) {
            instance.setLastSyncGmtUnixTimeStamp(value);
            return this;
        }

        public Builder trucks(@Nullable JsonApiLazyList<Truck> value) {
            instance.setTrucks(value);
            return this;
        }

        public Builder defaultTruck(@Nullable JsonApiLazyRef<Truck> value) {
            instance.setDefaultTruck(value);
            return this;
        }

        public Builder employees(@Nullable JsonApiLazyList<Employee> value) {
            instance.setEmployees(value);
            return this;
        }

        public Builder defaultEmployees(@Nullable JsonApiLazyList<Employee> value) {
            instance.setDefaultEmployees(value);
            return this;
        }

        @Nonnull
        public UserImpl build() {
            // Does not call validateNonnull. A build without canDeletePreviousDefects returns a
            // user whose field is null despite the @Nonnull annotation.
            return instance.applyDefaults();
        }
    }

    public UserImpl applyDefaults() {
        // Changes nothing and returns the same instance, so build gives back the builder's own
        // object.
        return this;
    }

    @Override
    @Nonnull
    public Map<String, Boolean> canDeletePreviousDefects() {
        // Returns the stored map itself. It can be null before the field is first set, and callers
        // who edit it change the model without firing an event.
        return canDeletePreviousDefects;
    }

    @Override
    @Nullable
    public JsonApiLazyList<Employee> defaultEmployees() {
        // Returns the stored lazy list as is, with no copying or loading.
        return defaultEmployees;
    }

    @Override
    @Nullable
    public JsonApiLazyRef<Truck> defaultTruck() {
        // Returns the stored reference. Resolving the truck is left to JsonApiLazyRef.
        return defaultTruck;
    }

    @Override
    @Nullable
    public String email() {
        return email;
    }

    @Override
    @Nullable
    public JsonApiLazyList<Employee> employees() {
        return employees;
    }

    @Override
    @Nullable
    public JsonApiKey<User> key() {
        // May be null, for example on a freshly built user whose key was never set.
        return key;
    }

    @Override
    @Nullable
    public String lastSyncGmtUnixTimeStamp() {
        return lastSyncGmtUnixTimeStamp;
    }

    @Override
    @Nullable
    public String name() {
        return name;
    }

    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<User>> onPropertyChanged() {
        return onPropertyChanged;
    }

    @Override
    @Nullable
    public JsonApiLazyList<Truck> trucks() {
        // Returns the stored lazy list as is.
        return trucks;
    }

}
