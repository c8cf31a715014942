/*
 * Mutable, observable TruckSummary whose three setters compare the new value with the old one and
 * fire a property-change event only when they differ. The same event stream feeds an Android
 * data-binding adapter, so binding callbacks and direct subscribers see the same changes.
 * copyFrom, the copy constructor and newCopy copy each field through its own newCopy and then fire
 * one event for the whole object. The adapter is transient and is rebuilt after Java
 * deserialization.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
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
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TruckSummaryImpl extends TruckSummary implements SCRATCHMutableCopyable<TruckSummary> {
  @Nullable JsonApiKey<TruckSummary> key;
  @Nullable JsonApiLazyList<Inspection> inspections;
  @Nullable JsonApiLazyRef<Truck> truck;
  
  /**
   * Every change event goes through this observable. It is not marked transient, so
   * defaultReadObject handles it before readObject builds the adapter on top of it.
   */
  private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<TruckSummary>> onPropertyChanged = new SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<TruckSummary>>(false);
  /**
   * Transient, so it is skipped when serialized; field initializers do not run on deserialization,
   * which is why readObject builds a new one.
   */
  private transient SCRATCHAndroidObservableAdapter<TruckSummary> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<TruckSummary>(onPropertyChanged);
  
  public TruckSummaryImpl(TruckSummary copyFrom) {
    this();
    copyFrom(copyFrom);
  }
  
  public TruckSummaryImpl() {
    // do nothing
  }
  
  public void setKey(@Nullable JsonApiKey<TruckSummary> key) {
    JsonApiKey<TruckSummary> oldValue = this.key;
    
    // Example: if the old key is K and the new key equals K but is a different object, changed is
    // false and no event fires. Null replacing null also gives false, while null replacing K gives
    // true.
    boolean changed = key != null ? !key.equals(oldValue) : oldValue != null;
    
    this.key = key;
    // The field is assigned before this check, so the new value is already in place when
    // notifyEvent is called.
    if (changed) {
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<TruckSummary>(this, TruckSummaryMeta.key));
    }
  }
  
  public void setInspections(@Nullable JsonApiLazyList<Inspection> inspections) {
    JsonApiLazyList<Inspection> oldValue = this.inspections;
    
    boolean changed = inspections != null ? !inspections.equals(oldValue) : oldValue != null;
    
    this.inspections = inspections;
    if (changed) {
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<TruckSummary>(this, TruckSummaryMeta.inspections));
    }
  }
  
  public void setTruck(@Nullable JsonApiLazyRef<Truck> truck) {
    JsonApiLazyRef<Truck> oldValue = this.truck;
    
    boolean changed = truck != null ? !truck.equals(oldValue) : oldValue != null;
    
    this.truck = truck;
    if (changed) {
      onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<TruckSummary>(this, TruckSummaryMeta.truck));
    }
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    
    TruckSummary that = (TruckSummary) o;
    
    if (key() != null ? !key().equals(that.key()) : that.key() != null) return false;
    if (inspections() != null ? !inspections().equals(that.inspections()) : that.inspections() != null) return false;
    // All three fields are compared through their accessors; the observable and the adapter take
    // no part in equality or in hashCode.
    if (truck() != null ? !truck().equals(that.truck()) : that.truck() != null) return false;
    return true;
  }
  
  @Override
  public int hashCode() {
    int result = key() != null ? key().hashCode() : 0;
    result = 31 * result + (inspections() != null ? inspections().hashCode() : 0);
    // Example: a summary whose three fields are all null hashes to 0.
    result = 31 * result + (truck() != null ? truck().hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "TruckSummary{" +
      "key=" + key +
      ", inspections=" + inspections +
      ", truck=" + truck +
      '}';
  }
  
  @Nonnull
  public TruckSummary validateNonnull() {
    List<String> nullFields = new ArrayList<String>();
    
    // No field of this type is nonnull, so the list stays empty and the method always returns
    // this.
    if (!nullFields.isEmpty()) {
      throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
    }
    
    return this;
  }
  
  @SuppressWarnings("unchecked")
  @Nonnull
  @Override
  public TruckSummaryImpl newCopy() {
    return new TruckSummaryImpl(this);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void copyFrom(@Nonnull TruckSummary copyFrom) {
    // Each non-null field is set from its own newCopy() result rather than the source's object,
    // and a null field stays null.
    key = copyFrom.key() == null ? null : (JsonApiKey) copyFrom.key().newCopy();
    inspections = copyFrom.inspections() == null ? null : (JsonApiLazyList) copyFrom.inspections().newCopy();
    truck = copyFrom.truck() == null ? null : (JsonApiLazyRef) copyFrom.truck().newCopy();
    // Fields are assigned directly rather than through the setters, so no per-field events fire.
    // This single event carries a null property in their place and fires even when nothing
    // changed.
    onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<TruckSummary>(this, null));
  }
  
  @Override
  public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback listener) {
    // Android data-binding callbacks register on the adapter, which was built over
    // onPropertyChanged, so they receive the same events the setters fire.
    androidObservableAdapter.addOnPropertyChangedCallback(listener);
  }
  
  @Override
  public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback listener) {
    androidObservableAdapter.removeOnPropertyChangedCallback(listener);
  }
  
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    // defaultReadObject must run first so that onPropertyChanged is restored before the new
    // adapter wraps it.
    in.defaultReadObject();
    
    androidObservableAdapter = new SCRATCHAndroidObservableAdapter<TruckSummary>(onPropertyChanged);
  }
  
  @Nonnull
  public static TruckSummaryImpl.Builder builder() {
    return new TruckSummaryImpl.Builder();
  }
  
  @Nonnull
  public static TruckSummaryImpl.Builder builder(@Nonnull TruckSummary base) {
    return new TruckSummaryImpl.Builder(base);
  }
  
  public TruckSummaryImpl applyDefaults() {
    
    return this;
  }
  
  @Override
  public @Nullable JsonApiLazyList<Inspection> inspections() {
    return inspections;
  }
  
  @Override
  public @Nullable JsonApiKey<TruckSummary> key() {
    return key;
  }
  
  @Override
  public @Nonnull SCRATCHObservable<SCRATCHObservableModel.PropertyChange<TruckSummary>> onPropertyChanged() {
    return onPropertyChanged;
  }
  
  @Override
  public @Nullable JsonApiLazyRef<Truck> truck() {
    return truck;
  }
  
  public static class Builder {
    private final TruckSummaryImpl instance;
    
    public Builder() {
      instance = new TruckSummaryImpl();
    }
    
    public Builder(@Nonnull TruckSummary base) {
      instance = new TruckSummaryImpl(base);
    }
    
    @Nonnull
    public TruckSummaryImpl.Builder key(@Nullable JsonApiKey<TruckSummary> key) {
      instance.setKey(key);
      return this;
    }
    
    @Nonnull
    public TruckSummaryImpl.Builder inspections(@Nullable JsonApiLazyList<Inspection> inspections) {
      instance.setInspections(inspections);
      return this;
    }
    
    @Nonnull
    public TruckSummaryImpl.Builder truck(@Nullable JsonApiLazyRef<Truck> truck) {
      instance.setTruck(truck);
      return this;
    }
    
    @Nonnull
    public TruckSummaryImpl build() {
      // Returns the very instance the setters have been filling, so later builder calls keep
      // changing the built object; setters fire change events here just as they do anywhere else.
      return instance.applyDefaults();
    }
  }
}
