/*
 * Abstract read-only view of a truck summary: an optional key, a lazily loaded list of inspections
 * and a lazy reference back to its truck. It is observable both for model change events and for
 * Android data binding.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreSerializationUtil;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.annotation.Nullable;

public abstract class TruckSummary implements SCRATCHObservableModel<TruckSummary>, Observable, Serializable {
  /**
   * Every accessor here is nullable, so callers must handle a summary with no key, no inspections
   * or no truck.
   */
  @Nullable
  public abstract JsonApiKey<TruckSummary> key();
  
  // Serialized as a reference to the data store entry for this key.
  Object writeReplace() throws ObjectStreamException {
    return JsonApiDataStoreSerializationUtil.datastoreRef(key());
  }
  public abstract @Nullable JsonApiLazyList<Inspection> inspections();
  
  public abstract @Nullable JsonApiLazyRef<Truck> truck();
  
}
