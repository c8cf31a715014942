/*
 * Mutable item that pairs one Truck with an inspection-tag flag. It is built through the nested
 * Builder or copied from any TruckListItem. Plain setters write the two fields and fire no change
 * events, and pTruck and pHasInspectionTag wrap those same accessors as property objects tied to
 * TruckListItemMeta entries. equals, hashCode and validateNonnull read through the accessors,
 * while toString reads the fields directly.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class TruckListItemImpl extends TruckListItem implements SCRATCHMutableCopyable<TruckListItem> {
  @Nonnull Truck truck;
  boolean hasInspectionTag;
  
  /**
   * Runs the empty constructor first and then copyFrom, so every copy, including newCopy, goes
   * through the same field-by-field path.
   */
  public TruckListItemImpl(TruckListItem copyFrom) {
    this();
    copyFrom(copyFrom);
  }
  
  TruckListItemImpl() {
    // do nothing
  }
  
  @Nonnull
  public SCRATCHModelMutablePropertyInstance<TruckListItem, TruckListItemImpl, Truck> pTruck() {
    // A new property wrapper is made on each call; its reads go through truck() and its writes
    // through setTruck on this item.
    return new SCRATCHModelMutablePropertyInstance<TruckListItem, TruckListItemImpl, Truck>(this, TruckListItemMeta.truck) {
      @Override
      public Truck getValue() {
        return this.model.truck();
      }
      
      @Override
      public void setValue(Truck value) {
        this.modelImpl.setTruck(value);
      }
    };
  }
  
  @Nonnull
  public SCRATCHModelMutablePropertyInstance<TruckListItem, TruckListItemImpl, Boolean> pHasInspectionTag() {
    return new SCRATCHModelMutablePropertyInstance<TruckListItem, TruckListItemImpl, Boolean>(this, TruckListItemMeta.hasInspectionTag) {
      @Override
      public Boolean getValue() {
        return this.model.hasInspectionTag();
      }
      
      @Override
      public void setValue(Boolean value) {
        // The Boolean is unboxed into setHasInspectionTag(boolean), so passing null here throws a
        // NullPointerException.
        this.modelImpl.setHasInspectionTag(value);
      }
    };
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because classes are compared with getClass, a subclass instance never equals a
    // TruckListItemImpl, even with the same truck and flag.
    if (o == null || getClass() != o.getClass()) return false;
    
    TruckListItem that = (TruckListItem) o;
    
    if (hasInspectionTag() != that.hasInspectionTag()) return false;
    if (truck() != null ? !truck().equals(that.truck()) : that.truck() != null) return false;
    return true;
  }
  
  @Override
  public int hashCode() {
    int result = truck() != null ? truck().hashCode() : 0;
    // Example: a null truck with the tag set gives 31 * 0 + 1 = 1.
    result = 31 * result + (hasInspectionTag() ? 1 : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "TruckListItem{" +
      "truck=" + truck +
      ", hasInspectionTag=" + hasInspectionTag +
      '}';
  }
  
  @Nonnull
  public TruckListItem validateNonnull() {
    List<String> nullFields = new ArrayList<String>();
    
    // Only truck is checked; when it is null the exception message reads "Null nonnull fields:
    // truck".
    if (truck() == null)
      nullFields.add("truck");
    
    if (!nullFields.isEmpty()) {
      throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
    }
    
    return this;
  }
  
  @SuppressWarnings("unchecked")
  @Nonnull
  @Override
  public TruckListItemImpl newCopy() {
    return new TruckListItemImpl(this);
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void copyFrom(@Nonnull TruckListItem copyFrom) {
    // A non-null truck is rebuilt as a new TruckImpl, so the copy and the source hold distinct
    // Truck objects; hasInspectionTag is a primitive and copies by value.
    this.truck = copyFrom.truck() == null ? null : new TruckImpl(copyFrom.truck());
    this.hasInspectionTag = copyFrom.hasInspectionTag();
  }
  
  @Nonnull
  public static TruckListItemImpl.Builder builder() {
    return new TruckListItemImpl.Builder();
  }
  
  @Nonnull
  public static TruckListItemImpl.Builder builder(@Nonnull TruckListItem base) {
    return new TruckListItemImpl.Builder(base);
  }
  
  public TruckListItemImpl applyDefaults() {
    
    return this;
  }
  
  @Override
  public boolean hasInspectionTag() {
    return hasInspectionTag;
  }
  
  public void setHasInspectionTag(boolean hasInspectionTag) {
    this.hasInspectionTag = hasInspectionTag;
  }
  
  public void setTruck(@Nonnull Truck truck) {
    this.truck = truck;
  }
  
  @Override
  @Nonnull
  public Truck truck() {
    return truck;
  }
  
  @SCRATCHBuilderCheck("truck")
  public static class Builder {
    private final TruckListItemImpl instance;
    
    public Builder() {
      instance = new TruckListItemImpl();
    }
    
    public Builder(@Nonnull TruckListItem base) {
      instance = new TruckListItemImpl(base);
    }
    
    @Nonnull
    public TruckListItemImpl.Builder truck(@Nonnull Truck truck) {
      instance.setTruck(truck);
      return this;
    }
    
    @Nonnull
    public TruckListItemImpl.Builder hasInspectionTag(boolean hasInspectionTag) {
      instance.setHasInspectionTag(hasInspectionTag);
      return this;
    }
    
    @Nonnull
    public TruckListItemImpl build() {
      // Returns the same instance the builder has been filling, so builder calls made after build
      // still change that returned object. Truck is not checked here, so building without calling
      // truck() yields a null truck that only validateNonnull reports.
      return instance.applyDefaults();
    }
  }
}
