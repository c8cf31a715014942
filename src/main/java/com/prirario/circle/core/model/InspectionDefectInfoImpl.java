/*
 * Mutable, observable implementation of the defect-info value with three nullable fields: string
 * id, description and severity. Each setter compares the new value with the old one. Only on a
 * real change does it mark the shared meta dirty and publish a property-change event on
 * onPropertyChanged, which the Android data-binding adapter relays to registered callbacks. The
 * property wrappers and the Builder go through these setters, and the copy constructor goes
 * through copyFrom, so all of them share the same dirty and event bookkeeping. Equality, hashing
 * and text output use only the three field values, never the meta or the listeners.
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class InspectionDefectInfoImpl extends InspectionDefectInfo implements SCRATCHMutableCopyable<InspectionDefectInfo> {
    
			/**
			 * The accessors read these fields and the setters write them; copyFrom is the one path
			 * that assigns them directly without a per-field event.
			 */
			@Nullable String stringId;
			@Nullable String description;
			@Nullable DefectSeverity severity;
				/**
				 * One event source for changes on this instance, shared by the setters, copyFrom
				 * and the Android adapter.
				 */
				private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<InspectionDefectInfo>> onPropertyChanged =
			new SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<InspectionDefectInfo>>(false);
			/**
			 * Because it is transient, this field is null after Java deserialization, so
			 * readObject rebuilds it over the restored onPropertyChanged.
			 */
			private transient SCRATCHAndroidObservableAdapter<InspectionDefectInfo> androidObservableAdapter =
			new SCRATCHAndroidObservableAdapter<InspectionDefectInfo>(onPropertyChanged);
			/**
			 * Built with isNew true and isDirty false, so a fresh instance counts as new but
			 * unchanged until a setter actually changes a value.
			 */
			private final InspectionDefectInfoMeta _meta = new InspectionDefectInfoMeta(this, true, false);
			
			public InspectionDefectInfoImpl() {
			
};

    
			@Override
			@Nullable
			public String stringId() {
                							return this.stringId;
					}

			@Override
			@Nullable
			public String description() {
                							return this.description;
					}

			@Override
			@Nullable
			public DefectSeverity severity() {
                							return this.severity;
					}

    /**
     * Null-aware comparison: old "A" and new "A" gives changed false, and so does null to null,
     * while "A" to null or null to "A" gives true. The field is assigned either way, but markDirty
     * and the event run only when changed is true, so setting the same value again stays silent.
     */
    public void setStringId(@Nullable String stringId) {
                String oldValue = this.stringId;

        boolean changed = stringId != null ? !stringId.equals(oldValue) : oldValue != null;
		this.stringId = stringId;

		if (changed) {
            // Marking dirty before notifying means a listener that inspects the meta already sees
            // the change recorded.
            _meta.markDirty();

            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<InspectionDefectInfo>(this, InspectionDefectInfoMeta.stringId));
        }
				}

    /**
     * Returns a new wrapper on each call. Writing through it goes via setStringId, so the change
     * check, dirty mark and event all apply, and reading goes via stringId().
     */
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefectInfo, InspectionDefectInfoImpl, String> pStringId() {
                return new SCRATCHModelMutablePropertyInstance<InspectionDefectInfo, InspectionDefectInfoImpl, String>(this, InspectionDefectInfoMeta.stringId) {
            @Override
            public void setValue(String newValue) {
                modelImpl.setStringId(newValue);
            }

            @Override
            public String getValue() {
                return model.stringId();
            }
        };
    }

    
    @Override
    public void setDescription(@Nullable String description) {
                String oldValue = this.description;

        boolean changed = description != null ? !description.equals(oldValue) : oldValue != null;
		this.description = description;

		if (changed) {
            _meta.markDirty();

            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<InspectionDefectInfo>(this, InspectionDefectInfoMeta.description));
        }
				}

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefectInfo, InspectionDefectInfoImpl, String> pDescription() {
                return new SCRATCHModelMutablePropertyInstance<InspectionDefectInfo, InspectionDefectInfoImpl, String>(this, InspectionDefectInfoMeta.description) {
            @Override
            public void setValue(String newValue) {
                modelImpl.setDescription(newValue);
            }

            @Override
            public String getValue() {
                return model.description();
            }
        };
    }

    
    /**
     * Severity is compared with equals, just like the string fields, and a change is reported
     * under InspectionDefectInfoMeta.severity.
     */
    @Override
    public void setSeverity(@Nullable DefectSeverity severity) {
                DefectSeverity oldValue = this.severity;

        boolean changed = severity != null ? !severity.equals(oldValue) : oldValue != null;
		this.severity = severity;

		if (changed) {
            _meta.markDirty();

            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<InspectionDefectInfo>(this, InspectionDefectInfoMeta.severity));
        }
				}

    @Override
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<InspectionDefectInfo, InspectionDefectInfoImpl, DefectSeverity> pSeverity() {
                return new SCRATCHModelMutablePropertyInstance<InspectionDefectInfo, InspectionDefectInfoImpl, DefectSeverity>(this, InspectionDefectInfoMeta.severity) {
            @Override
            public void setValue(DefectSeverity newValue) {
                modelImpl.setSeverity(newValue);
            }

            @Override
            public DefectSeverity getValue() {
                return model.severity();
            }
        };
    }

        
    /**
     * Requires the exact same runtime class, so this never equals an instance of a different
     * InspectionDefectInfo class even with the same three values. Fields are compared through the
     * accessors, and null equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final InspectionDefectInfo InspectionDefectInfo = (com.prirario.circle.core.model.InspectionDefectInfo) o;

        										if (stringId() != null ? !stringId().equals(InspectionDefectInfo.stringId()) : InspectionDefectInfo.stringId() != null) return false;
						if (description() != null ? !description().equals(InspectionDefectInfo.description()) : InspectionDefectInfo.description() != null) return false;
						if (severity() != null ? !severity().equals(InspectionDefectInfo.severity()) : InspectionDefectInfo.severity() != null) return false;
			        return true;
    }

    /**
     * Folds the fields with a multiplier of 31 in the order stringId, description, severity,
     * counting null as 0. With only description set, with hash d: 31*(31*0 + d) + 0 = 31*d; with
     * all three null the result is 0. It agrees with equals because both use the same three
     * values.
     */
    @Override
    public int hashCode() {
        int result = 0;
		
																						result = 31 * result + ((stringId() != null)? stringId().hashCode(): 0);
						result = 31 * result + ((description() != null)? description().hashCode(): 0);
						result = 31 * result + ((severity() != null)? severity().hashCode(): 0);
					
        return result;
    }

    /**
     * Prints the raw fields, for example InspectionDefectInfo{stringId=x, description=null,
     * severity=...}, where a null value appears as the text null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("InspectionDefectInfo{");
        		sb.append("stringId=").append(stringId);
			        		sb.append(", ");

		        		sb.append("description=").append(description);
			        		sb.append(", ");

		        		sb.append("severity=").append(severity);
			        		sb.append("}");
        return sb.toString();
    }

    /**
     * Returns this when the list of null required fields is empty; otherwise the exception message
     * joins the field names with commas.
     */
    @Nonnull
    public InspectionDefectInfo validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    /**
     * Returns the same instance unchanged; Builder.build and the mapper call it as their last
     * step.
     */
    public InspectionDefectInfoImpl applyDefaults() {
        return this;
    }

    @Override
    @Nonnull
    public InspectionDefectInfoImpl newCopy() {
        return new InspectionDefectInfoImpl(this);
    }

    /**
     * Assigns the fields directly instead of through the setters, so there is no per-field
     * comparison, markDirty or event. Instead, the meta state is taken from other's meta, and a
     * single change event with a null property is sent in place of one event per field.
     */
    @Override
    public void copyFrom(@Nonnull InspectionDefectInfo other) {
                                                                        this.stringId = other.stringId();
                                        this.description = other.description();
                                        this.severity = other.severity();
                                                                (_meta).copyFrom(other.meta());
        onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<InspectionDefectInfo>(this, null));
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
     * Java deserialization hook. defaultReadObject restores the non-transient fields, then the
     * transient adapter is rebuilt over the restored event source so data-binding callbacks can be
     * added again.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        
        this.androidObservableAdapter = new SCRATCHAndroidObservableAdapter<InspectionDefectInfo>(this.onPropertyChanged);
    }


   	@Nonnull
	public static InspectionDefectInfoImpl.Builder builder() {
	    return new InspectionDefectInfoImpl.Builder();
    }

    
    @Nonnull
    public static InspectionDefectInfoImpl.Builder builder(@Nonnull InspectionDefectInfo inspectionDefectInfo) {
        return new InspectionDefectInfoImpl.Builder(inspectionDefectInfo);
    }

    /**
     * Runs the no-argument constructor first, so the fields, event source, adapter and meta exist
     * before copyFrom fills in the values and the meta state from the source.
     */
    public InspectionDefectInfoImpl(InspectionDefectInfo inspectionDefectInfo) {
        this();
        copyFrom(inspectionDefectInfo);
    }

    
    @Override
    public InspectionDefectInfoMeta meta() {
        return _meta;
    }

    @Override
    @Nonnull
    public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<InspectionDefectInfo>> onPropertyChanged() {
        return onPropertyChanged;
    }

    /**
     * Wraps one instance and changes it through its setters, so each builder call marks that
     * instance dirty and fires its event. build returns that same instance, so a second build, or
     * any later builder call, affects the object already returned.
     */
    public static class Builder {

        private final InspectionDefectInfoImpl instance;

        public Builder() {
            instance = new InspectionDefectInfoImpl();
        }

        
        public Builder(@Nonnull InspectionDefectInfo inspectionDefectInfo) {
            instance = new InspectionDefectInfoImpl(inspectionDefectInfo);
        }

        public Builder stringId(@Nullable String stringId) {
            instance.setStringId(stringId);
            return this;
        }

					public Builder description(@Nullable String description) {
            instance.setDescription(description);
            return this;
        }

					public Builder severity(@Nullable DefectSeverity severity) {
            instance.setSeverity(severity);
            return this;
        }
        					
        @Nonnull
        public InspectionDefectInfoImpl build() {
                        return instance.applyDefaults();
        }
    }
}
