/*
 * Holds one signature record as a mutable, observable model: a key, a date, a name, an image URL,
 * a key to its inspection, a lazy reference to the employee and a flag. Each setter compares the
 * new value with the old one null-safely and acts only on a real change: it marks the shared
 * InspectionSignatureMeta dirty and sends a property-change event through onPropertyChanged. That
 * same event source also feeds the Android data-binding adapter. The pX methods wrap the same
 * getters and setters as property handles, the nested Builder fills a fresh instance through the
 * setters, and copyFrom replaces every field at once with a single event.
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
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fields are package-private and nullable; only the setters raise the dirty flag and events, so
 * code in this package that assigns a field directly skips both.
 */
public class InspectionSignatureImpl extends InspectionSignature implements SCRATCHMutableCopyable<InspectionSignature> {
    @Nullable
    JsonApiKey<InspectionSignature> key;
    /**
     * Stored as a private copy: setDate copies the incoming Date and date() hands out a new one,
     * so a caller mutating its own Date object cannot change this field behind the change
     * detection.
     */
    @Nullable
    Date date;
    @Nullable
    String employeeName;
    @Nullable
    String imageUrl;
    @Nullable
    JsonApiKey<Inspection> inspection;
    @Nullable
    JsonApiLazyRef<Employee> employee;
    @Nullable
    Boolean isDesignedPerson;

    /**
     * Single event source for every setter and for copyFrom; it is kept across Java serialization,
     * while the adapter below is rebuilt from it.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<InspectionSignature>> onPropertyChanged = new SCRATCHObservableImpl<>(false);
    /**
     * Transient because it only bridges events to Android callbacks; readObject recreates it
     * around the deserialized onPropertyChanged, since otherwise it would be null after
     * deserialization and registering a callback would throw.
     */
    private transient SCRATCHAndroidObservableAdapter<InspectionSignature> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

    /**
     * Passed true for dirtyStateEnabled and false for readOnly, so the markDirty calls in the
     * setters record edits.
     */
    private final InspectionSignatureMeta _meta = new InspectionSignatureMeta(this, true, false);

    public InspectionSignatureImpl() {
    }

    /**
     * Field initializers run before copyFrom, so the meta and the event source already exist when
     * it copies the other instance's values and meta state.
     */
    public InspectionSignatureImpl(InspectionSignature instance) {
        this();
        copyFrom(instance);
    }

    @Override
    @Nullable
    public JsonApiKey<InspectionSignature> key() {
        return key;
    }

    /**
     * The change test is null-safe equality: null to null or an equal key is no change, while null
     * to a key, a key to null or a different key each mark the meta dirty and fire one event for
     * the key property. The field is assigned even when unchanged.
     */
    public void setKey(@Nullable JsonApiKey<InspectionSignature> value) {
        boolean _changed = (value != null ? !value.equals(key) : key != null);
        key = value;
        if (_changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionSignatureMeta.key));
        }
    }

    /**
     * Returns a new handle on each call; its setValue goes through setKey, so writes made through
     * the handle keep the dirty flag and events in step with direct setter calls.
     */
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, JsonApiKey<InspectionSignature>> pKey() {
        return new SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, JsonApiKey<InspectionSignature>>(this, InspectionSignatureMeta.key) {
            @Override
            public JsonApiKey<InspectionSignature> getValue() {
                return model.key();
            }

            @Override
            public void setValue(JsonApiKey<InspectionSignature> value) {
                modelImpl.setKey(value);
            }
        };
    }

    @Override
    @Nullable
    public Date date() {
        return date == null ? null : new Date(date.getTime());
    }

    public void setDate(@Nullable Date value) {
        // Compared before copying, so a Date with the same millisecond time counts as unchanged.
        // The event names both date and dateString, so listeners of dateString, which has no
        // setter in the meta, hear about a new date.
        boolean _changed = (value != null ? !value.equals(date) : date != null);
        date = value == null ? null : new Date(value.getTime());
        if (_changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionSignatureMeta.date, InspectionSignatureMeta.dateString));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, Date> pDate() {
        return new SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, Date>(this, InspectionSignatureMeta.date) {
            @Override
            public Date getValue() {
                return model.date();
            }

            @Override
            public void setValue(Date value) {
                modelImpl.setDate(value);
            }
        };
    }

    @Override
    @Nullable
    public String employeeName() {
        return employeeName;
    }

    public void setEmployeeName(@Nullable String value) {
        boolean _changed = (value != null ? !value.equals(employeeName) : employeeName != null);
        employeeName = value;
        if (_changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionSignatureMeta.employeeName));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, String> pEmployeeName() {
        return new SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, String>(this, InspectionSignatureMeta.employeeName) {
            @Override
            public String getValue() {
                return model.employeeName();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setEmployeeName(value);
            }
        };
    }

    @Override
    @Nullable
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(@Nullable String value) {
        // A change is also announced as cachedImageUrl, a setter-less property in the meta,
        // alongside imageUrl.
        boolean _changed = (value != null ? !value.equals(imageUrl) : imageUrl != null);
        imageUrl = value;
        if (_changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionSignatureMeta.imageUrl, InspectionSignatureMeta.cachedImageUrl));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, String> pImageUrl() {
        return new SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, String>(this, InspectionSignatureMeta.imageUrl) {
            @Override
            public String getValue() {
                return model.imageUrl();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setImageUrl(value);
            }
        };
    }

    @Override
    @Nullable
    public JsonApiKey<Inspection> inspection() {
        return inspection;
    }

    public void setInspection(@Nullable JsonApiKey<Inspection> value) {
        boolean _changed = (value != null ? !value.equals(inspection) : inspection != null);
        inspection = value;
        if (_changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionSignatureMeta.inspection));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, JsonApiKey<Inspection>> pInspection() {
        return new SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, JsonApiKey<Inspection>>(this, InspectionSignatureMeta.inspection) {
            @Override
            public JsonApiKey<Inspection> getValue() {
                return model.inspection();
            }

            @Override
            public void setValue(JsonApiKey<Inspection> value) {
                modelImpl.setInspection(value);
            }
        };
    }

    @Override
    @Nullable
    public JsonApiLazyRef<Employee> employee() {
        return employee;
    }

    public void setEmployee(@Nullable JsonApiLazyRef<Employee> value) {
        // Equality of the lazy references decides whether anything fires; a change is announced
        // for both employee and employeePictureUrl, the latter having no setter in the meta.
        boolean _changed = (value != null ? !value.equals(employee) : employee != null);
        employee = value;
        if (_changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionSignatureMeta.employee, InspectionSignatureMeta.employeePictureUrl));
        }
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, JsonApiLazyRef<Employee>> pEmployee() {
        return new SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, JsonApiLazyRef<Employee>>(this, InspectionSignatureMeta.employee) {
            @Override
            public JsonApiLazyRef<Employee> getValue() {
                return model.employee();
            }

            @Override
            public void setValue(JsonApiLazyRef<Employee> value) {
                modelImpl.setEmployee(value);
            }
        };
    }


    @Override
    @Nullable
    public Boolean isDesignedPerson() {
        return isDesignedPerson;
    }

    @Override
    public void setIsDesignedPerson(@Nullable Boolean value) {
        boolean _changed = (value != null ? !value.equals(isDesignedPerson) : isDesignedPerson != null);
        isDesignedPerson = value;
        if (_changed) {
            _meta.markDirty();
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, InspectionSignatureMeta.isDesignedPerson));
        }
    }

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, Boolean> pIsDesignedPerson() {
        return new SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, Boolean>(this, InspectionSignatureMeta.isDesignedPerson) {
            @Override
            public Boolean getValue() {
                return model.isDesignedPerson();
            }

            @Override
            public void setValue(Boolean value) {
                modelImpl.setIsDesignedPerson(value);
            }
        };
    }

    @Override
    public InspectionSignatureMeta meta() {
        return _meta;
    }

    /**
     * Nothing to default; returning the same instance means Builder.build hands out the very
     * object the builder keeps editing.
     */
    public InspectionSignatureImpl applyDefaults() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass or another InspectionSignature
        // implementation is never equal, even with identical values. Fields are compared through
        // the getters, so dates are compared as copies, which Date.equals judges by time.
        if (o == null || getClass() != o.getClass()) return false;
        InspectionSignature that = (InspectionSignature) o;
        if (key() != null ? !key().equals(that.key()) : that.key() != null)
            return false;
        if (date() != null ? !date().equals(that.date()) : that.date() != null)
            return false;
        if (employeeName() != null ? !employeeName().equals(that.employeeName()) : that.employeeName() != null)
            return false;
        if (imageUrl() != null ? !imageUrl().equals(that.imageUrl()) : that.imageUrl() != null)
            return false;
        if (inspection() != null ? !inspection().equals(that.inspection()) : that.inspection() != null)
            return false;
        if (employee() != null ? !employee().equals(that.employee()) : that.employee() != null)
            return false;
        if (isDesignedPerson() != null ? !isDesignedPerson().equals(that.isDesignedPerson()) : that.isDesignedPerson() != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier fold over the same seven getters used by equals, with 0
        // for null. With every field null the result is 0; with only isDesignedPerson set to TRUE
        // it is 31*0 + 1231 = 1231.
        int result = key() != null ? key().hashCode() : 0;
        result = 31 * result + (date() != null ? date().hashCode() : 0);
        result = 31 * result + (employeeName() != null ? employeeName().hashCode() : 0);
        result = 31 * result + (imageUrl() != null ? imageUrl().hashCode() : 0);
        result = 31 * result + (inspection() != null ? inspection().hashCode() : 0);
        result = 31 * result + (employee() != null ? employee().hashCode() : 0);
        result = 31 * result + (isDesignedPerson() != null ? isDesignedPerson().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so no Date copy is made just
        // for printing.
        final JsonApiKey<InspectionSignature> keyValue = key;
        final Date dateValue = date;
        final String employeeNameValue = employeeName;
        final String imageUrlValue = imageUrl;
        final JsonApiKey<Inspection> inspectionValue = inspection;
        final JsonApiLazyRef<Employee> employeeValue = employee;
        final Boolean isDesignedPersonValue = isDesignedPerson;
        return "InspectionSignature{" + "key=" + keyValue + ", " + "date=" + dateValue + ", " + "employeeName=" + employeeNameValue + ", " + "imageUrl=" + imageUrlValue + ", " + "inspection=" + inspectionValue + ", " + "employee=" + employeeValue + ", " + "isDesignedPerson=" + isDesignedPersonValue + "}";
    }

    @Nonnull
    public InspectionSignature validateNonnull() {
        // No field of this model is listed as required, so the list stays empty, nothing is
        // thrown, and the instance is returned as is.
        final List<String> fieldErrors = new ArrayList<>();
        if (!fieldErrors.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(fieldErrors, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public InspectionSignatureImpl newCopy() {
        // Goes through the copy constructor, so the copy takes its keys and employee reference via
        // newCopy and shares the immutable strings and Boolean.
        return new InspectionSignatureImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull InspectionSignature instance) {
        // Assigns the fields directly instead of calling the setters, so no per-field dirty
        // marking or events occur; dirty state is taken from the source's meta instead, and one
        // event is sent at the end. Keys and the employee reference are taken through newCopy
        // rather than shared by reference.
        key = instance.key() == null ? null : instance.key().newCopy();
        // When the source is this class, date() already returns a copy, so none is made here.
        date = instance.date();
        employeeName = instance.employeeName();
        imageUrl = instance.imageUrl();
        inspection = instance.inspection() == null ? null : instance.inspection().newCopy();
        employee = instance.employee() == null ? null : instance.employee().newCopy();
        isDesignedPerson = instance.isDesignedPerson();
        _meta.copyFrom(instance.meta());
        // The event carries null instead of a property because every field may have changed, and
        // it is sent even when the copied values equal the old ones.
        onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, null));
    }

    @Override
    public void addOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        // The adapter listens to onPropertyChanged, so data-binding callbacks registered here
        // receive the same setter and copyFrom events.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<InspectionSignature>> onPropertyChanged() {
        return onPropertyChanged;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the non-transient state, including onPropertyChanged, before the adapter is
        // rebuilt on top of it.
        in.defaultReadObject();
        androidObservableAdapter = new SCRATCHAndroidObservableAdapter<InspectionSignature>(onPropertyChanged);
    }

    /**
     * Each builder call goes through the model's setters, so the instance collects dirty marks and
     * fires events while being built. build returns that same instance, so further builder calls
     * change the object already handed out.
     */
    public static class Builder {
        private final InspectionSignatureImpl instance;

        public Builder() {
            instance = new InspectionSignatureImpl();
        }

        /**
         * Works on a copy of initialInstance, leaving the original untouched.
         */
        public Builder(@Nonnull InspectionSignature initialInstance) {
            instance = new InspectionSignatureImpl(initialInstance);
        }

        public Builder key(@Nullable JsonApiKey<InspectionSignature> value) {
            instance.setKey(value);
            return this;
        }

        public Builder date(@Nullable Date value) {
            instance.setDate(value);
            return this;
        }

        public Builder employeeName(@Nullable String value) {
            instance.setEmployeeName(value);
            return this;
        }

        public Builder imageUrl(@Nullable String value) {
            instance.setImageUrl(value);
            return this;
        }

        public Builder inspection(@Nullable JsonApiKey<Inspection> value) {
            instance.setInspection(value);
            return this;
        }

        public Builder employee(@Nullable JsonApiLazyRef<Employee> value) {
            instance.setEmployee(value);
            return this;
        }


        public Builder isDesignedPerson(@Nullable Boolean value) {
            instance.setIsDesignedPerson(value);
            return this;
        }

        @Nonnull
        public InspectionSignatureImpl build() {
            return instance.applyDefaults();
        }
    }


    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull InspectionSignature initialInstance) {
        return new Builder(initialInstance);
    }
}
