/*
 * Declares the property descriptors for TruckListItemImpl and passes their fixed list to the
 * shared meta base class, together with the model and two flags. Each descriptor carries a name
 * twice, a setter name and a value class.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TruckListItemMeta extends SCRATCHBaseModelMeta<TruckListItemImpl> {
  public static final SCRATCHModelProperty<Truck> truck = new SCRATCHModelProperty<Truck>("truck", "truck", "setTruck", Truck.class);
  public static final SCRATCHModelProperty<Boolean> hasInspectionTag = new SCRATCHModelProperty<Boolean>("hasInspectionTag", "hasInspectionTag", "setHasInspectionTag", Boolean.class);
  /**
   * The last four properties pass null as the setter name, unlike truck and hasInspectionTag,
   * which name setTruck and setHasInspectionTag. Generic types such as JsonApiLazyRef<Checklist>
   * are given as their raw class because Java has no generic class literal.
   */
  public static final SCRATCHModelProperty<JsonApiLazyRef<Checklist>> checklist = new SCRATCHModelProperty<JsonApiLazyRef<Checklist>>("checklist", "checklist", null, JsonApiLazyRef.class);
  public static final SCRATCHModelProperty<String> companyId = new SCRATCHModelProperty<String>("companyId", "companyId", null, String.class);
  public static final SCRATCHModelProperty<JsonApiKey<Truck>> key = new SCRATCHModelProperty<JsonApiKey<Truck>>("key", "key", null, JsonApiKey.class);
  public static final SCRATCHModelProperty<String> latestInspectionTag = new SCRATCHModelProperty<String>("latestInspectionTag", "latestInspectionTag", null, String.class);
  
  /**
   * The order is truck, hasInspectionTag, checklist, companyId, key, latestInspectionTag, and the
   * list is wrapped as unmodifiable so callers cannot change it.
   */
  public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(TruckListItemMeta.truck, TruckListItemMeta.hasInspectionTag, TruckListItemMeta.checklist, TruckListItemMeta.companyId, TruckListItemMeta.key, TruckListItemMeta.latestInspectionTag));
  
  public TruckListItemMeta(TruckListItemImpl model, boolean nonnullOnly, boolean includeConstant) {
    super(model, nonnullOnly, includeConstant, propertyFields);
  }
}
