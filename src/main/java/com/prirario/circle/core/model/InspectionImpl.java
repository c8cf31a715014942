/*
 * Holds one mutable inspection record and reports its changes. Each setter compares the new value
 * with the stored one by null-safe equals, stores it, and only on a real change marks the shared
 * InspectionMeta dirty and sends one event through onPropertyChanged, which the Android
 * data-binding adapter also wraps. The pX methods expose each field as a property object that
 * reads through the accessor and writes through the setter, so writes made that way follow the
 * same path. copyFrom fills every field at once without the per-field events and then sends a
 * single event. The nested Builder drives the same setters on a private instance and hands that
 * instance back from build.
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
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stores sixteen fields that feed equals, hashCode and toString. Dates are kept as private copies,
 * while the other reference fields are stored and returned as given. Also implements the copyable
 * contract through newCopy and copyFrom.
 */
public class InspectionImpl extends Inspection implements SCRATCHMutableCopyable<Inspection> {
  @Nullable
  JsonApiKey<Inspection> key;
  /**
   * Every Date field is only ever assigned a fresh copy, whether by a setter or through copyFrom
   * reading the source's accessor. Its accessor also returns a copy, so a caller that mutates a
   * returned Date never changes the stored state.
   */
  @Nullable
  Date signatureDate;
  @Nullable
  Date creationDate;
  @Nullable
  String location;
  @Nullable
  String odometer;
  @Nullable
  String engineHours;
  @Nullable
  GpsLocation gpsLocation;
  @Nullable
  DefectSeverity initialSeverity;
  @Nullable
  String initialDefectCount;
  @Nullable
  InspectionFirstSignature firstSignature;
  @Nullable
  JsonApiLazyRef<Truck> truck;
  @Nullable
  JsonApiLazyRef<Employee> employee;
  @Nullable
  JsonApiLazyList<InspectionDefect> defects;
  @Nullable
  JsonApiLazyList<InspectionSignature> signatures;
  @Nullable
  InspectionValidityState validity;
  @Nullable
  Date expirationDate;

  /**
   * Carries every change event sent by the setters and by copyFrom. It is the object returned by
   * onPropertyChanged(), and the Android adapter below forwards its events. It is not transient,
   * so it is serialized with the model.
   */
  private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<Inspection>> onPropertyChanged = new SCRATCHObservableImpl<>(false);
  /**
   * Transient, so after deserialization it would be null. readObject rebuilds it around the
   * deserialized onPropertyChanged, which keeps the Android callback methods working.
   */
  private transient SCRATCHAndroidObservableAdapter<Inspection> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
  /**
   * Dirty tracking shared by every setter. copyFrom overwrites its state from the source's meta
   * instead of marking it dirty.
   */
  private final InspectionMeta _meta = new InspectionMeta(this, true, false);


  /**
   * Copy constructor. Field initializers run first, so _meta and onPropertyChanged already exist
   * when copyFrom uses them. The event copyFrom sends here fires before anyone could have
   * subscribed to this new instance.
   */
  public InspectionImpl(final Inspection copyFrom) {
    this();
    copyFrom(copyFrom);
  }

  /**
   * Package-private, so outside code creates empty instances through builder() or copies through
   * the public copy constructor.
   */
  InspectionImpl() {

  }

  @Override
  @Nullable
  public Date signatureDate() {
    // Returns a new Date with the same millisecond value, so changes the caller makes never reach
    // the stored field.
    return signatureDate == null ? null : new Date(signatureDate.getTime());
  }

  @Override
  @Nullable
  public Date creationDate() {
    return creationDate == null ? null : new Date(creationDate.getTime());
  }

  @Override
  @Nullable
  public Date expirationDate() {
    return expirationDate == null ? null : new Date(expirationDate.getTime());
  }

  public void setKey(@Nullable final JsonApiKey<Inspection> v) {
    // Treats two nulls as equal and otherwise uses equals on the current key. Example: replacing a
    // key with another key that is equal assigns the new reference but marks nothing dirty and
    // sends no event.
    final boolean isChange = !((key==null && v==null) || (key!=null && key.equals(v)));
    // Assigned even when unchanged, so the field always holds the caller's instance afterwards.
    key = v;
    if (isChange) {
      _meta.markDirty();
      // The event names only the key property.
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.key));
    }
  }

  /**
   * Builds a new property wrapper on each call. getValue reads through the public accessor, and
   * setValue calls setKey, so dirty marking and notification still happen. The same pattern holds
   * for every pX method below.
   */
  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiKey<Inspection>> pKey() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiKey<Inspection>>(this, InspectionMeta.key) {
      @Override
      public JsonApiKey<Inspection> getValue() {
        return model.key();
      }

      @Override
      public void setValue(final JsonApiKey<Inspection> v) {
        modelImpl.setKey(v);
      }
    };
  }

  public void setSignatureDate(@Nullable final Date v) {
    // Date.equals compares millisecond values. Setting an equal but distinct Date therefore counts
    // as no change, although the stored copy is replaced.
    final boolean isChange = !((signatureDate==null && v==null) || (signatureDate!=null && signatureDate.equals(v)));
    // Stores a copy, so later changes to the caller's Date do not alter this model or bypass
    // change detection.
    signatureDate = v == null ? null : new Date(v.getTime());
    if (isChange) {
      _meta.markDirty();
      // Besides signatureDate, the event also names signatureDateString and creationDateString, so
      // listeners on those keys hear of this change too.
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.signatureDate, InspectionMeta.signatureDateString, InspectionMeta.creationDateString));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, Date> pSignatureDate() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, Date>(this, InspectionMeta.signatureDate) {
      @Override
      public Date getValue() {
        return model.signatureDate();
      }

      @Override
      public void setValue(final Date v) {
        modelImpl.setSignatureDate(v);
      }
    };
  }

  public void setCreationDate(@Nullable final Date v) {
    final boolean isChange = !((creationDate==null && v==null) || (creationDate!=null && creationDate.equals(v)));
    // Stores a defensive copy, just as setSignatureDate does.
    creationDate = v == null ? null : new Date(v.getTime());
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.creationDate));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, Date> pCreationDate() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, Date>(this, InspectionMeta.creationDate) {
      @Override
      public Date getValue() {
        return model.creationDate();
      }

      @Override
      public void setValue(final Date v) {
        modelImpl.setCreationDate(v);
      }
    };
  }

  @Override
  public void setLocation(@Nullable final String v) {
    final boolean isChange = !((location==null && v==null) || (location!=null && location.equals(v)));
    location = v;
    if (isChange) {
      _meta.markDirty();
      // Also names creationLocationEmployeeString, one of the three values validateNonnull
      // requires.
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.location, InspectionMeta.creationLocationEmployeeString));
    }
  }

  @Override
  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String> pLocation() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String>(this, InspectionMeta.location) {
      @Override
      public String getValue() {
        return model.location();
      }

      @Override
      public void setValue(final String v) {
        modelImpl.setLocation(v);
      }
    };
  }

  @Override
  public void setOdometer(@Nullable final String v) {
    final boolean isChange = !((odometer==null && v==null) || (odometer!=null && odometer.equals(v)));
    // Odometer and engine hours are held as strings, and the change check compares them as text.
    // For example, "100" and "100.0" count as different values.
    odometer = v;
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.odometer));
    }
  }

  @Override
  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String> pOdometer() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String>(this, InspectionMeta.odometer) {
      @Override
      public String getValue() {
        return model.odometer();
      }

      @Override
      public void setValue(final String v) {
        modelImpl.setOdometer(v);
      }
    };
  }

  @Override
  public void setEngineHours(@Nullable final String v) {
    final boolean isChange = !((engineHours==null && v==null) || (engineHours!=null && engineHours.equals(v)));
    engineHours = v;
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.engineHours));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String> pEngineHours() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String>(this, InspectionMeta.engineHours) {
      @Override
      public String getValue() {
        return model.engineHours();
      }

      @Override
      public void setValue(final String v) {
        modelImpl.setEngineHours(v);
      }
    };
  }

  @Override
  public void setGpsLocation(@Nullable final GpsLocation v) {
    final boolean isChange = !((gpsLocation==null && v==null) || (gpsLocation!=null && gpsLocation.equals(v)));
    // Stored by reference, unlike copyFrom, which wraps the source's GpsLocation in a new
    // GpsLocationImpl.
    gpsLocation = v;
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.gpsLocation));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, GpsLocation> pGpsLocation() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, GpsLocation>(this, InspectionMeta.gpsLocation) {
      @Override
      public GpsLocation getValue() {
        return model.gpsLocation();
      }

      @Override
      public void setValue(final GpsLocation v) {
        modelImpl.setGpsLocation(v);
      }
    };
  }

  public void setInitialSeverity(@Nullable final DefectSeverity v) {
    final boolean isChange = !((initialSeverity==null && v==null) || (initialSeverity!=null && initialSeverity.equals(v)));
    initialSeverity = v;
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.initialSeverity));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, DefectSeverity> pInitialSeverity() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, DefectSeverity>(this, InspectionMeta.initialSeverity) {
      @Override
      public DefectSeverity getValue() {
        return model.initialSeverity();
      }

      @Override
      public void setValue(final DefectSeverity v) {
        modelImpl.setInitialSeverity(v);
      }
    };
  }

  public void setInitialDefectCount(@Nullable final String v) {
    final boolean isChange = !((initialDefectCount==null && v==null) || (initialDefectCount!=null && initialDefectCount.equals(v)));
    initialDefectCount = v;
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.initialDefectCount));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String> pInitialDefectCount() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, String>(this, InspectionMeta.initialDefectCount) {
      @Override
      public String getValue() {
        return model.initialDefectCount();
      }

      @Override
      public void setValue(final String v) {
        modelImpl.setInitialDefectCount(v);
      }
    };
  }

  public void setFirstSignature(@Nullable final InspectionFirstSignature v) {
    final boolean isChange = !((firstSignature==null && v==null) || (firstSignature!=null && firstSignature.equals(v)));
    firstSignature = v;
    if (isChange) {
      _meta.markDirty();
      // Also names inspectionSignatures, which setSignatures announces as well, so that key hears
      // of changes to either field.
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.firstSignature, InspectionMeta.inspectionSignatures));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, InspectionFirstSignature> pFirstSignature() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, InspectionFirstSignature>(this, InspectionMeta.firstSignature) {
      @Override
      public InspectionFirstSignature getValue() {
        return model.firstSignature();
      }

      @Override
      public void setValue(final InspectionFirstSignature v) {
        modelImpl.setFirstSignature(v);
      }
    };
  }

  public void setTruck(@Nullable final JsonApiLazyRef<Truck> v) {
    final boolean isChange = !((truck==null && v==null) || (truck!=null && truck.equals(v)));
    // The lazy reference is stored as given. Only copyFrom takes its own copy through newCopy.
    truck = v;
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.truck));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyRef<Truck>> pTruck() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyRef<Truck>>(this, InspectionMeta.truck) {
      @Override
      public JsonApiLazyRef<Truck> getValue() {
        return model.truck();
      }

      @Override
      public void setValue(final JsonApiLazyRef<Truck> v) {
        modelImpl.setTruck(v);
      }
    };
  }

  public void setEmployee(@Nullable final JsonApiLazyRef<Employee> v) {
    final boolean isChange = !((employee==null && v==null) || (employee!=null && employee.equals(v)));
    employee = v;
    if (isChange) {
      _meta.markDirty();
      // A change of employee fans out to three more keys: canAddDefects,
      // creationLocationEmployeeString and employeeView. The last two are among the values
      // validateNonnull requires.
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.employee, InspectionMeta.canAddDefects, InspectionMeta.creationLocationEmployeeString, InspectionMeta.employeeView));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyRef<Employee>> pEmployee() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyRef<Employee>>(this, InspectionMeta.employee) {
      @Override
      public JsonApiLazyRef<Employee> getValue() {
        return model.employee();
      }

      @Override
      public void setValue(final JsonApiLazyRef<Employee> v) {
        modelImpl.setEmployee(v);
      }
    };
  }

  public void setDefects(@Nullable final JsonApiLazyList<InspectionDefect> v) {
    // Compares whole lazy-list objects with equals, so the result depends on how JsonApiLazyList
    // defines equality.
    final boolean isChange = !((defects==null && v==null) || (defects!=null && defects.equals(v)));
    defects = v;
    if (isChange) {
      _meta.markDirty();
      // Also names hasNewDefects and inspectionDefects. The second is one of the values
      // validateNonnull requires.
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.defects, InspectionMeta.hasNewDefects, InspectionMeta.inspectionDefects));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyList<InspectionDefect>> pDefects() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyList<InspectionDefect>>(this, InspectionMeta.defects) {
      @Override
      public JsonApiLazyList<InspectionDefect> getValue() {
        return model.defects();
      }

      @Override
      public void setValue(final JsonApiLazyList<InspectionDefect> v) {
        modelImpl.setDefects(v);
      }
    };
  }

  public void setSignatures(@Nullable final JsonApiLazyList<InspectionSignature> v) {
    final boolean isChange = !((signatures==null && v==null) || (signatures!=null && signatures.equals(v)));
    signatures = v;
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.signatures, InspectionMeta.inspectionSignatures));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyList<InspectionSignature>> pSignatures() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, JsonApiLazyList<InspectionSignature>>(this, InspectionMeta.signatures) {
      @Override
      public JsonApiLazyList<InspectionSignature> getValue() {
        return model.signatures();
      }

      @Override
      public void setValue(final JsonApiLazyList<InspectionSignature> v) {
        modelImpl.setSignatures(v);
      }
    };
  }

  public void setValidity(@Nullable final InspectionValidityState v) {
    final boolean isChange = !((validity==null && v==null) || (validity!=null && validity.equals(v)));
    validity = v;
    if (isChange) {
      _meta.markDirty();
      // A change of validity also names hasNewDefects, canAddDefects and canSign.
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.validity, InspectionMeta.hasNewDefects, InspectionMeta.canAddDefects, InspectionMeta.canSign));
    }
  }

  @Override
  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, InspectionValidityState> pValidity() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, InspectionValidityState>(this, InspectionMeta.validity) {
      @Override
      public InspectionValidityState getValue() {
        return model.validity();
      }

      @Override
      public void setValue(final InspectionValidityState v) {
        modelImpl.setValidity(v);
      }
    };
  }

  public void setExpirationDate(@Nullable final Date v) {
    final boolean isChange = !((expirationDate==null && v==null) || (expirationDate!=null && expirationDate.equals(v)));
    // Stores a copy. The event below also names expirationDuration.
    expirationDate = v == null ? null : new Date(v.getTime());
    if (isChange) {
      _meta.markDirty();
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Inspection>(this, InspectionMeta.expirationDate, InspectionMeta.expirationDuration));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, Date> pExpirationDate() {
    return new SCRATCHModelMutablePropertyInstance<Inspection, InspectionImpl, Date>(this, InspectionMeta.expirationDate) {
      @Override
      public Date getValue() {
        return model.expirationDate();
      }

      @Override
      public void setValue(final Date v) {
        modelImpl.setExpirationDate(v);
      }
    };
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses getClass instead of instanceof, so only objects of exactly this runtime class can
    // compare equal. A subclass, or any other Inspection implementation, never equals an
    // InspectionImpl.
    if (o == null || getClass() != o.getClass()) return false;

    final Inspection that = (Inspection)o;

    // Compares the same sixteen values, in field order, through the accessors. The date accessors
    // return copies, but Date.equals compares millisecond values, so that is harmless.
    if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
    if (signatureDate() != null ? !signatureDate().equals(that.signatureDate()) : that.signatureDate() != null) return false;
    if (creationDate() != null ? !creationDate().equals(that.creationDate()) : that.creationDate() != null) return false;
    if (location() != null ? !location().equals(that.location()) : that.location() != null) return false;
    if (odometer() != null ? !odometer().equals(that.odometer()) : that.odometer() != null) return false;
    if (engineHours() != null ? !engineHours().equals(that.engineHours()) : that.engineHours() != null) return false;
    if (gpsLocation() != null ? !gpsLocation().equals(that.gpsLocation()) : that.gpsLocation() != null) return false;
    if (initialSeverity() != null ? !initialSeverity().equals(that.initialSeverity()) : that.initialSeverity() != null) return false;
    if (initialDefectCount() != null ? !initialDefectCount().equals(that.initialDefectCount()) : that.initialDefectCount() != null) return false;
    if (firstSignature() != null ? !firstSignature().equals(that.firstSignature()) : that.firstSignature() != null) return false;
    if (truck() != null ? !truck().equals(that.truck()) : that.truck() != null) return false;
    if (employee() != null ? !employee().equals(that.employee()) : that.employee() != null) return false;
    if (defects() != null ? !defects().equals(that.defects()) : that.defects() != null) return false;
    if (signatures() != null ? !signatures().equals(that.signatures()) : that.signatures() != null) return false;
    if (validity() != null ? !validity().equals(that.validity()) : that.validity() != null) return false;
    if (expirationDate() != null ? !expirationDate().equals(that.expirationDate()) : that.expirationDate() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same sixteen values as equals, so equal objects get equal hashes. Example: with
    // only key set and its hash h, each of the fifteen later steps multiplies by 31 and adds 0,
    // giving h times 31 to the fifteenth power, wrapped to 32-bit int.
    int result = key() != null ? key().hashCode() : 0;
    result = 31 * result + (signatureDate() != null ? signatureDate().hashCode() : 0);
    result = 31 * result + (creationDate() != null ? creationDate().hashCode() : 0);
    result = 31 * result + (location() != null ? location().hashCode() : 0);
    result = 31 * result + (odometer() != null ? odometer().hashCode() : 0);
    result = 31 * result + (engineHours() != null ? engineHours().hashCode() : 0);
    result = 31 * result + (gpsLocation() != null ? gpsLocation().hashCode() : 0);
    result = 31 * result + (initialSeverity() != null ? initialSeverity().hashCode() : 0);
    result = 31 * result + (initialDefectCount() != null ? initialDefectCount().hashCode() : 0);
    result = 31 * result + (firstSignature() != null ? firstSignature().hashCode() : 0);
    result = 31 * result + (truck() != null ? truck().hashCode() : 0);
    result = 31 * result + (employee() != null ? employee().hashCode() : 0);
    result = 31 * result + (defects() != null ? defects().hashCode() : 0);
    result = 31 * result + (signatures() != null ? signatures().hashCode() : 0);
    result = 31 * result + (validity() != null ? validity().hashCode() : 0);
    result = 31 * result + (expirationDate() != null ? expirationDate().hashCode() : 0);

    return result;
  }

  @Override
  public String toString() {
    // Reads the fields directly rather than the accessors, so the dates print without being
    // copied.
    return "Inspection{key=" + key + ", signatureDate=" + signatureDate + ", creationDate=" + creationDate + ", location=" + location + ", odometer=" + odometer + ", engineHours=" + engineHours + ", gpsLocation=" + gpsLocation + ", initialSeverity=" + initialSeverity + ", initialDefectCount=" + initialDefectCount + ", firstSignature=" + firstSignature + ", truck=" + truck + ", employee=" + employee + ", defects=" + defects + ", signatures=" + signatures + ", validity=" + validity + ", expirationDate=" + expirationDate + "}";
  }

  /**
   * Checks three accessors, none of them stored fields of this class. It returns this when all
   * three are non-null.
   */
  @Nonnull
  public Inspection validateNonnull() {
    // Collects every missing name before throwing, so a single exception lists them all. Example:
    // if both employeeView and inspectionDefects are null, the message is "Null nonnull fields:
    // employeeView, inspectionDefects".
    final List<String> nullFieldNames = new ArrayList<String>();
    if (creationLocationEmployeeString() == null) {
      nullFieldNames.add("creationLocationEmployeeString");
    }
    if (employeeView() == null) {
      nullFieldNames.add("employeeView");
    }
    if (inspectionDefects() == null) {
      nullFieldNames.add("inspectionDefects");
    }

    if (!nullFieldNames.isEmpty()) {
      throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFieldNames, ", "));
    }
    return this;
  }

  @Nonnull
  @Override
  public InspectionImpl newCopy() {
    // Goes through the copy constructor, so the copy gets its own meta state, taken from this one,
    // and its own observable with no listeners.
    return new InspectionImpl(this);
  }

  /**
   * Writes the fields directly, bypassing the setters. It therefore does no per-field comparison,
   * no markDirty and no per-field events.
   */
  @Override
  public void copyFrom(@Nonnull final Inspection copyFrom) {
    // Key, lazy references and lazy lists are duplicated through their newCopy, so the copy does
    // not share those objects with the source.
    key = copyFrom.key() == null ? null : copyFrom.key().newCopy();
    // The Date fields take whatever the source's accessor returns. An InspectionImpl source
    // returns fresh copies.
    signatureDate = copyFrom.signatureDate();
    creationDate = copyFrom.creationDate();
    location = copyFrom.location();
    odometer = copyFrom.odometer();
    engineHours = copyFrom.engineHours();
    // GpsLocation and InspectionFirstSignature are re-wrapped with their Impl copy constructors.
    // Strings, severity and validity are assigned by reference.
    gpsLocation = copyFrom.gpsLocation() == null ? null : new GpsLocationImpl(copyFrom.gpsLocation());
    initialSeverity = copyFrom.initialSeverity();
    initialDefectCount = copyFrom.initialDefectCount();
    firstSignature = copyFrom.firstSignature() == null ? null : new InspectionFirstSignatureImpl(copyFrom.firstSignature());
    truck = copyFrom.truck() == null ? null : copyFrom.truck().newCopy();
    employee = copyFrom.employee() == null ? null : copyFrom.employee().newCopy();
    defects = copyFrom.defects() == null ? null : copyFrom.defects().newCopy();
    signatures = copyFrom.signatures() == null ? null : copyFrom.signatures().newCopy();
    validity = copyFrom.validity();
    expirationDate = copyFrom.expirationDate();

    // Replaces the dirty state with the source's meta state after all fields are set, rather than
    // marking this instance dirty.
    _meta.copyFrom(copyFrom.meta());

    // One event with a null property stands for the whole model, in place of the per-field events
    // skipped above.
    onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, null));
  }

  @Override
  public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
    // Forwards to the adapter, which receives this model's change events. Registering works only
    // while the adapter is non-null, which readObject restores after deserialization.
    androidObservableAdapter.addOnPropertyChangedCallback(callback);
  }

  @Override
  public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
    androidObservableAdapter.removeOnPropertyChangedCallback(callback);
  }

  /**
   * Default deserialization restores the non-transient fields, including onPropertyChanged. The
   * adapter is then rebuilt around that same observable, so callbacks added after reading still
   * receive its events.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);
  }

  @Nonnull
  public static Builder builder() {
    return new Builder();
  }

  @Nonnull
  public static Builder builder(@Nonnull final Inspection copyFrom) {
    return new Builder(copyFrom);
  }

  /**
   * Lists the same three names that validateNonnull checks.
   */
  @SCRATCHBuilderCheck({
    "creationLocationEmployeeString",
    "employeeView",
    "inspectionDefects"
  })
  public static class Builder {
    // The builder's only state. Each builder method mutates this object at once through its
    // setter, so dirty marking and events already fire while building.
    private final InspectionImpl instance;

    public Builder() {
      instance = new InspectionImpl();
    }

    public Builder(@Nonnull final Inspection copyFrom) {
      this.instance = new InspectionImpl(copyFrom);
    }

    // Like every builder method, it delegates to the matching setter and returns this for
    // chaining.
    public Builder key(@Nullable final JsonApiKey<Inspection> v) {
      instance.setKey(v);
      return this;
    }

    public Builder signatureDate(@Nullable final Date v) {
      instance.setSignatureDate(v);
      return this;
    }

    public Builder creationDate(@Nullable final Date v) {
      instance.setCreationDate(v);
      return this;
    }

    public Builder location(@Nullable final String v) {
      instance.setLocation(v);
      return this;
    }

    public Builder odometer(@Nullable final String v) {
      instance.setOdometer(v);
      return this;
    }

    public Builder engineHours(@Nullable final String v) {
      instance.setEngineHours(v);
      return this;
    }

    public Builder gpsLocation(@Nullable final GpsLocation v) {
      instance.setGpsLocation(v);
      return this;
    }

    public Builder initialSeverity(@Nullable final DefectSeverity v) {
      instance.setInitialSeverity(v);
      return this;
    }

    public Builder initialDefectCount(@Nullable final String v) {
      instance.setInitialDefectCount(v);
      return this;
    }

    public Builder firstSignature(@Nullable final InspectionFirstSignature v) {
      instance.setFirstSignature(v);
      return this;
    }

    public Builder truck(@Nullable final JsonApiLazyRef<Truck> v) {
      instance.setTruck(v);
      return this;
    }

    public Builder employee(@Nullable final JsonApiLazyRef<Employee> v) {
      instance.setEmployee(v);
      return this;
    }

    public Builder defects(@Nullable final JsonApiLazyList<InspectionDefect> v) {
      instance.setDefects(v);
      return this;
    }

    public Builder signatures(@Nullable final JsonApiLazyList<InspectionSignature> v) {
      instance.setSignatures(v);
      return this;
    }

    public Builder validity(@Nullable final InspectionValidityState v) {
      instance.setValidity(v);
      return this;
    }

    public Builder expirationDate(@Nullable final Date v) {
      instance.setExpirationDate(v);
      return this;
    }

    // Returns the same instance that the builder keeps mutating. Calling build twice yields one
    // shared object, and later builder calls change an object already handed out. build does not
    // run validateNonnull.
    @Nonnull
    public InspectionImpl build() {
      return instance.applyDefaults();
    }
  }

  /**
   * Returns this unchanged, so building applies no defaults.
   */
  public InspectionImpl applyDefaults() {
    return this;
  }

  @Override
  @Nullable
  public JsonApiLazyList<InspectionDefect> defects() {
    // Returns the stored lazy list itself, not a copy. This holds for every non-Date accessor
    // here.
    return defects;
  }

  @Override
  @Nullable
  public JsonApiLazyRef<Employee> employee() {
    return employee;
  }

  @Override
  @Nullable
  public String engineHours() {
    return engineHours;
  }

  @Override
  @Nullable
  public InspectionFirstSignature firstSignature() {
    return firstSignature;
  }

  @Override
  @Nullable
  public GpsLocation gpsLocation() {
    return gpsLocation;
  }

  @Override
  @Nullable
  public String initialDefectCount() {
    return initialDefectCount;
  }

  @Override
  @Nullable
  public DefectSeverity initialSeverity() {
    return initialSeverity;
  }

  @Override
  @Nullable
  public JsonApiKey<Inspection> key() {
    return key;
  }

  @Override
  @Nullable
  public String location() {
    return location;
  }

  @Override
  public InspectionMeta meta() {
    // The single meta object that every setter and copyFrom updates.
    return _meta;
  }

  @Override
  @Nullable
  public String odometer() {
    return odometer;
  }

  @Override
  @Nonnull
  public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<Inspection>> onPropertyChanged() {
    // The same observable that all setters and copyFrom notify, and that the Android adapter
    // wraps.
    return onPropertyChanged;
  }

  @Override
  @Nullable
  public JsonApiLazyList<InspectionSignature> signatures() {
    return signatures;
  }

  @Override
  @Nullable
  public JsonApiLazyRef<Truck> truck() {
    return truck;
  }

  @Override
  @Nullable
  public InspectionValidityState validity() {
    return validity;
  }

}
