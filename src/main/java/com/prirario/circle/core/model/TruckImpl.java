/*
 * Mutable, observable Truck model holding ten nullable fields: a key, seven strings and two lazy
 * references. Each setter compares the new value with the old one null-safely and, only when they
 * differ, marks the shared TruckMeta dirty and publishes a property-change event on
 * onPropertyChanged. The Android data-binding adapter is built around that same observable, so
 * binding callbacks receive the same events. The pXxx wrappers and the Builder both write through
 * the setters. copyFrom skips the setters: it takes the dirty state from the source meta and then
 * sends one whole-model event.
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
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TruckImpl extends Truck implements SCRATCHMutableCopyable<Truck> {

    @Nullable
    JsonApiKey<Truck> key;
    @Nullable
    String name;
    @Nullable
    String companyId;
    @Nullable
    String license;
    @Nullable
    String owner;
    @Nullable
    String pictureUrl;
    @Nullable
    String timezone;
    @Nullable
    String validatorTypeTag;
    @Nullable
    JsonApiLazyRef<Checklist> checklist;
    @Nullable
    JsonApiLazyRef<TruckSummary> truckSummary;

    /**
     * Single event source for every field change. It is declared before androidObservableAdapter
     * because that field's initializer reads it, and field initializers run in declaration order.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<Truck>> onPropertyChanged = new SCRATCHObservableImpl<>(false);

    /**
     * Transient, so Java serialization skips it and it comes back null. readObject rebuilds it
     * around the restored onPropertyChanged.
     */
    private transient SCRATCHAndroidObservableAdapter<Truck> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

    /**
     * Created once per instance with a back reference to it. Setters call markDirty on it, and
     * copyFrom overwrites its state from the source model's meta.
     */
    private final TruckMeta _meta = new TruckMeta(this, true, false);

    /**
     * Fluent builder that writes straight into one TruckImpl through its setters, so each call can
     * mark the instance dirty and fire an event. build returns that same instance rather than a
     * copy, so calling build twice yields one object, and later builder calls still change it.
     */
    public static class Builder {
        private final TruckImpl instance;

        public Builder() {
            instance = new TruckImpl();
        }

        /**
         * Starts from a new instance filled by copyFrom(model), so later builder calls change that
         * instance's fields, not model's.
         */
        public Builder(@Nonnull Truck model) {
            instance = new TruckImpl(model);
        }

        public Builder key(@Nullable JsonApiKey<Truck> key) {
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

        public Builder license(@Nullable String license) {
            instance.setLicense(license);
            return this;
        }

        public Builder owner(@Nullable String owner) {
            instance.setOwner(owner);
            return this;
        }

        public Builder pictureUrl(@Nullable String pictureUrl) {
            instance.setPictureUrl(pictureUrl);
            return this;
        }

        public Builder timezone(@Nullable String timezone) {
            instance.setTimezone(timezone);
            return this;
        }

        public Builder validatorTypeTag(@Nullable String validatorTypeTag) {
            instance.setValidatorTypeTag(validatorTypeTag);
            return this;
        }

        public Builder checklist(@Nullable JsonApiLazyRef<Checklist> checklist) {
            instance.setChecklist(checklist);
            return this;
        }

        public Builder truckSummary(@Nullable JsonApiLazyRef<TruckSummary> truckSummary) {
            instance.setTruckSummary(truckSummary);
            return this;
        }

        @Nonnull
        public TruckImpl build() {
            // applyDefaults returns this here, so build hands back the builder's own instance.
            return instance.applyDefaults();
        }
    }

    /**
     * Filling goes through copyFrom rather than the setters, so the new instance takes model's
     * dirty state instead of being marked dirty field by field.
     */
    public TruckImpl(Truck model) {
        this();
        copyFrom(model);
    }

    public TruckImpl() {
    }

    /**
     * Null-safe change test: a null key counts as a change only if the stored key is non-null;
     * otherwise equals decides. The assignment happens either way, so an equal but distinct key
     * replaces the stored one without an event. markDirty runs before the notification, so the
     * meta is already dirty when listeners run.
     */
    public void setKey(@Nullable JsonApiKey<Truck> key) {
        boolean changed = key != null ? !key.equals(this.key) : (this.key != null);
        this.key = key;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.key));
        }
    }

    /**
     * Returns a new wrapper on each call. Reads go through key() and writes through setKey, so
     * writes made via the wrapper keep the change test and the event.
     */
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, JsonApiKey<Truck>> pKey() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, JsonApiKey<Truck>>(this, TruckMeta.key) {
            @Override
            public JsonApiKey<Truck> getValue() {
                return model.key();
            }

            @Override
            public void setValue(JsonApiKey<Truck> value) {
                modelImpl.setKey(value);
            }
        };
    }

    /**
     * The event also lists TruckMeta.nameSearch, so observers of that property are told too.
     * Example: setName("A") on a null name fires one event; a second setName("A") finds equals
     * true and fires nothing.
     */
    public void setName(@Nullable String name) {
        boolean changed = name != null ? !name.equals(this.name) : (this.name != null);
        this.name = name;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.name, TruckMeta.nameSearch));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String> pName() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String>(this, TruckMeta.name) {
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

    /**
     * Same null-safe change test as setKey; the event names only companyId.
     */
    public void setCompanyId(@Nullable String companyId) {
        boolean changed = companyId != null ? !companyId.equals(this.companyId) : (this.companyId != null);
        this.companyId = companyId;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.companyId));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String> pCompanyId() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String>(this, TruckMeta.companyId) {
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

    /**
     * The event lists TruckMeta.licenseSearch alongside license.
     */
    public void setLicense(@Nullable String license) {
        boolean changed = license != null ? !license.equals(this.license) : (this.license != null);
        this.license = license;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.license, TruckMeta.licenseSearch));
        }
    }

    /**
     * The wrapper writes through setLicense, so its writes also announce licenseSearch.
     */
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String> pLicense() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String>(this, TruckMeta.license) {
            @Override
            public String getValue() {
                return model.license();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setLicense(value);
            }
        };
    }

    /**
     * The event lists TruckMeta.ownerSearch alongside owner.
     */
    public void setOwner(@Nullable String owner) {
        boolean changed = owner != null ? !owner.equals(this.owner) : (this.owner != null);
        this.owner = owner;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.owner, TruckMeta.ownerSearch));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String> pOwner() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String>(this, TruckMeta.owner) {
            @Override
            public String getValue() {
                return model.owner();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setOwner(value);
            }
        };
    }

    /**
     * Setting null over null counts as no change; the event names only pictureUrl.
     */
    public void setPictureUrl(@Nullable String pictureUrl) {
        boolean changed = pictureUrl != null ? !pictureUrl.equals(this.pictureUrl) : (this.pictureUrl != null);
        this.pictureUrl = pictureUrl;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.pictureUrl));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String> pPictureUrl() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String>(this, TruckMeta.pictureUrl) {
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

    /**
     * Stored as given, with no parsing; the event names only timezone.
     */
    public void setTimezone(@Nullable String timezone) {
        boolean changed = timezone != null ? !timezone.equals(this.timezone) : (this.timezone != null);
        this.timezone = timezone;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.timezone));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String> pTimezone() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String>(this, TruckMeta.timezone) {
            @Override
            public String getValue() {
                return model.timezone();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setTimezone(value);
            }
        };
    }

    /**
     * Changes are found with String.equals, so a value that differs only in letter case still
     * counts as a change and fires an event.
     */
    public void setValidatorTypeTag(@Nullable String validatorTypeTag) {
        boolean changed = validatorTypeTag != null ? !validatorTypeTag.equals(this.validatorTypeTag) : (this.validatorTypeTag != null);
        this.validatorTypeTag = validatorTypeTag;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.validatorTypeTag));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String> pValidatorTypeTag() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, String>(this, TruckMeta.validatorTypeTag) {
            @Override
            public String getValue() {
                return model.validatorTypeTag();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setValidatorTypeTag(value);
            }
        };
    }

    /**
     * Compared with the reference's own equals, so replacing it with an equal reference fires
     * nothing.
     */
    public void setChecklist(@Nullable JsonApiLazyRef<Checklist> checklist) {
        boolean changed = checklist != null ? !checklist.equals(this.checklist) : (this.checklist != null);
        this.checklist = checklist;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.checklist));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, JsonApiLazyRef<Checklist>> pChecklist() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, JsonApiLazyRef<Checklist>>(this, TruckMeta.checklist) {
            @Override
            public JsonApiLazyRef<Checklist> getValue() {
                return model.checklist();
            }

            @Override
            public void setValue(JsonApiLazyRef<Checklist> value) {
                modelImpl.setChecklist(value);
            }
        };
    }

    /**
     * The event also lists TruckMeta.latestInspection, so a new summary reference is reported as a
     * change of that property as well.
     */
    public void setTruckSummary(@Nullable JsonApiLazyRef<TruckSummary> truckSummary) {
        boolean changed = truckSummary != null ? !truckSummary.equals(this.truckSummary) : (this.truckSummary != null);
        this.truckSummary = truckSummary;
        if (changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, TruckMeta.truckSummary, TruckMeta.latestInspection));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, JsonApiLazyRef<TruckSummary>> pTruckSummary() {
        return new SCRATCHModelMutablePropertyInstance<Truck, TruckImpl, JsonApiLazyRef<TruckSummary>>(this, TruckMeta.truckSummary) {
            @Override
            public JsonApiLazyRef<TruckSummary> getValue() {
                return model.truckSummary();
            }

            @Override
            public void setValue(JsonApiLazyRef<TruckSummary> value) {
                modelImpl.setTruckSummary(value);
            }
        };
    }

    /**
     * Requires the exact same runtime class, so a subclass or another Truck implementation is
     * never equal, even with the same values. All ten fields are compared through their accessors
     * with a null-safe test. Meta and listeners are ignored, so a dirty copy and a clean copy with
     * the same values are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Truck other = (Truck) o;

        if (this.key() != null ? !this.key().equals(other.key()) : other.key() != null)
            return false;
        if (this.name() != null ? !this.name().equals(other.name()) : other.name() != null)
            return false;
        if (this.companyId() != null ? !this.companyId().equals(other.companyId()) : other.companyId() != null)
            return false;
        if (this.license() != null ? !this.license().equals(other.license()) : other.license() != null)
            return false;
        if (this.owner() != null ? !this.owner().equals(other.owner()) : other.owner() != null)
            return false;
        if (this.pictureUrl() != null ? !this.pictureUrl().equals(other.pictureUrl()) : other.pictureUrl() != null)
            return false;
        if (this.timezone() != null ? !this.timezone().equals(other.timezone()) : other.timezone() != null)
            return false;
        if (this.validatorTypeTag() != null ? !this.validatorTypeTag().equals(other.validatorTypeTag()) : other.validatorTypeTag() != null)
            return false;
        if (this.checklist() != null ? !this.checklist().equals(other.checklist()) : other.checklist() != null)
            return false;
        if (this.truckSummary() != null ? !this.truckSummary().equals(other.truckSummary()) : other.truckSummary() != null)
            return false;

        return true;
    }

    /**
     * Folds the same ten fields in the same order as equals, using 0 for null and multiplying by
     * 31 at each step, which keeps it consistent with equals; int overflow simply wraps. With
     * every field null the result is 0. With only name set to "A", the name step gives 65 and the
     * eight later steps each multiply by 31, giving 65 × 31^8 wrapped to an int.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (key() != null ? key().hashCode() : 0);
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (companyId() != null ? companyId().hashCode() : 0);
        result = 31 * result + (license() != null ? license().hashCode() : 0);
        result = 31 * result + (owner() != null ? owner().hashCode() : 0);
        result = 31 * result + (pictureUrl() != null ? pictureUrl().hashCode() : 0);
        result = 31 * result + (timezone() != null ? timezone().hashCode() : 0);
        result = 31 * result + (validatorTypeTag() != null ? validatorTypeTag().hashCode() : 0);
        result = 31 * result + (checklist() != null ? checklist().hashCode() : 0);
        result = 31 * result + (truckSummary() != null ? truckSummary().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly and prints null for unset ones; lazy references print through
     * their own toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Truck{");
        sb.append("key=").append(key);
        sb.append(", name=").append(name);
        sb.append(", companyId=").append(companyId);
        sb.append(", license=").append(license);
        sb.append(", owner=").append(owner);
        sb.append(", pictureUrl=").append(pictureUrl);
        sb.append(", timezone=").append(timezone);
        sb.append(", validatorTypeTag=").append(validatorTypeTag);
        sb.append(", checklist=").append(checklist);
        sb.append(", truckSummary=").append(truckSummary);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Throws SCRATCHModelNullFieldException with the collected field names joined by commas when
     * the error list is non-empty; otherwise returns this for chaining.
     */
    @Nonnull
    public Truck validateNonnull() {
        final List<String> errors = new ArrayList<>();

        if (!errors.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(errors, ", "));
        }

        return this;
    }

    /**
     * Built through the copy constructor, so the copy follows copyFrom's rules.
     */
    @Nonnull
    @Override
    public TruckImpl newCopy() {
        return new TruckImpl(this);
    }

    /**
     * Assigns fields directly instead of calling the setters, so no per-field events fire and
     * markDirty is not called; the dirty state comes from model.meta() instead. key, checklist and
     * truckSummary are replaced by their newCopy results, while strings are shared because they
     * are immutable.
     */
    @Override
    public void copyFrom(@Nonnull Truck model) {
        key = model.key() != null ? model.key().newCopy() : null;
        name = model.name();
        companyId = model.companyId();
        license = model.license();
        owner = model.owner();
        pictureUrl = model.pictureUrl();
        timezone = model.timezone();
        validatorTypeTag = model.validatorTypeTag();
        checklist = model.checklist() != null ? model.checklist().newCopy() : null;
        truckSummary = model.truckSummary() != null ? model.truckSummary().newCopy() : null;
        _meta.copyFrom(model.meta());

        // One event whose property argument is null, sent only after every field and the meta are
        // set, so listeners never see a half-copied model.
        onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Truck>(this, null));
    }

    /**
     * No field has a default here, so it returns the same instance unchanged, which build relies
     * on.
     */
    public TruckImpl applyDefaults() {
        return this;
    }

    /**
     * Forwarded to the adapter built around onPropertyChanged, so callbacks receive the events the
     * setters and copyFrom send.
     */
    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    /**
     * Called by Java serialization. After the default fields are read, the transient adapter is
     * rebuilt around the restored onPropertyChanged, so adding and removing callbacks works again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        androidObservableAdapter = new SCRATCHAndroidObservableAdapter<Truck>(onPropertyChanged);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder seeded through the copy constructor, so its instance starts with model's values.
     */
    @Nonnull
    public static Builder builder(@Nonnull Truck model) {
        return new Builder(model);
    }

    /**
     * Accessors return the stored field as it is, so callers get the same object the setter
     * stored.
     */
    @Nullable
    @Override
    public JsonApiKey<Truck> key() {
        return key;
    }

    @Nullable
    @Override
    public String name() {
        return name;
    }

    @Nullable
    @Override
    public String companyId() {
        return companyId;
    }

    @Nullable
    @Override
    public String license() {
        return license;
    }

    @Nullable
    @Override
    public String owner() {
        return owner;
    }

    @Nullable
    @Override
    public String pictureUrl() {
        return pictureUrl;
    }

    @Nullable
    @Override
    public String timezone() {
        return timezone;
    }

    @Nullable
    @Override
    public String validatorTypeTag() {
        return validatorTypeTag;
    }

    @Nullable
    @Override
    public JsonApiLazyRef<Checklist> checklist() {
        return checklist;
    }

    @Nullable
    @Override
    public JsonApiLazyRef<TruckSummary> truckSummary() {
        return truckSummary;
    }

    /**
     * Exposes the same observable that the setters, copyFrom and the Android adapter use.
     */
    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<Truck>> onPropertyChanged() {
        return onPropertyChanged;
    }

    /**
     * Returns the live meta object, not a copy, so its dirty state follows later setter calls.
     */
    @Override
    public TruckMeta meta() {
        return _meta;
    }
}
