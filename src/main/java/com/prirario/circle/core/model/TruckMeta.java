/*
 * Lists the sixteen property descriptors of TruckImpl and passes that fixed, unmodifiable list to
 * the shared meta base class with the model and two flags. Ten descriptors name a setter.
 * nameSearch, licenseSearch, ownerSearch, latestInspection, wasRecentlyInspected and
 * latestInspectionTag pass null instead.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TruckMeta extends SCRATCHBaseModelMeta<TruckImpl> {
  /**
   * key, checklist and truckSummary have generic types, so their value class is the raw JsonApiKey
   * or JsonApiLazyRef class literal.
   */
  public static final SCRATCHModelProperty<JsonApiKey<Truck>> key = new SCRATCHModelProperty<JsonApiKey<Truck>>("key", "key", "setKey", JsonApiKey.class);
  /**
   * The seven String properties that have setters are exactly the attributes TruckMapper reads and
   * writes, under snake_case JSON names such as company_id for companyId and picture for
   * pictureUrl.
   */
  public static final SCRATCHModelProperty<String> name = new SCRATCHModelProperty<String>("name", "name", "setName", String.class);
  public static final SCRATCHModelProperty<String> nameSearch = new SCRATCHModelProperty<String>("nameSearch", "nameSearch", null, String.class);
  public static final SCRATCHModelProperty<String> companyId = new SCRATCHModelProperty<String>("companyId", "companyId", "setCompanyId", String.class);
  public static final SCRATCHModelProperty<String> license = new SCRATCHModelProperty<String>("license", "license", "setLicense", String.class);
  public static final SCRATCHModelProperty<String> licenseSearch = new SCRATCHModelProperty<String>("licenseSearch", "licenseSearch", null, String.class);
  public static final SCRATCHModelProperty<String> owner = new SCRATCHModelProperty<String>("owner", "owner", "setOwner", String.class);
  public static final SCRATCHModelProperty<String> ownerSearch = new SCRATCHModelProperty<String>("ownerSearch", "ownerSearch", null, String.class);
  public static final SCRATCHModelProperty<String> pictureUrl = new SCRATCHModelProperty<String>("pictureUrl", "pictureUrl", "setPictureUrl", String.class);
  public static final SCRATCHModelProperty<String> timezone = new SCRATCHModelProperty<String>("timezone", "timezone", "setTimezone", String.class);
  public static final SCRATCHModelProperty<String> validatorTypeTag = new SCRATCHModelProperty<String>("validatorTypeTag", "validatorTypeTag", "setValidatorTypeTag", String.class);
  /**
   * checklist and truckSummary match the two relationships TruckMapper inserts and extracts, named
   * checklist and truck_summary.
   */
  public static final SCRATCHModelProperty<JsonApiLazyRef<Checklist>> checklist = new SCRATCHModelProperty<JsonApiLazyRef<Checklist>>("checklist", "checklist", "setChecklist", JsonApiLazyRef.class);
  public static final SCRATCHModelProperty<JsonApiLazyRef<TruckSummary>> truckSummary = new SCRATCHModelProperty<JsonApiLazyRef<TruckSummary>>("truckSummary", "truckSummary", "setTruckSummary", JsonApiLazyRef.class);
  /**
   * latestInspection holds a plain Inspection rather than a lazy reference, and it shares the null
   * setter name with wasRecentlyInspected and latestInspectionTag.
   */
  public static final SCRATCHModelProperty<Inspection> latestInspection = new SCRATCHModelProperty<Inspection>("latestInspection", "latestInspection", null, Inspection.class);
  public static final SCRATCHModelProperty<Boolean> wasRecentlyInspected = new SCRATCHModelProperty<Boolean>("wasRecentlyInspected", "wasRecentlyInspected", null, Boolean.class);
  public static final SCRATCHModelProperty<String> latestInspectionTag = new SCRATCHModelProperty<String>("latestInspectionTag", "latestInspectionTag", null, String.class);
  
  /**
   * This order, from key first to latestInspectionTag last, is the order handed to the base class.
   */
  public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(TruckMeta.key, TruckMeta.name, TruckMeta.nameSearch, TruckMeta.companyId, TruckMeta.license, TruckMeta.licenseSearch, TruckMeta.owner, TruckMeta.ownerSearch, TruckMeta.pictureUrl, TruckMeta.timezone, TruckMeta.validatorTypeTag, TruckMeta.checklist, TruckMeta.truckSummary, TruckMeta.latestInspection, TruckMeta.wasRecentlyInspected, TruckMeta.latestInspectionTag));
  
  /**
   * nonnullOnly and includeConstant are passed through unchanged; this class adds no logic of its
   * own.
   */
  public TruckMeta(TruckImpl model, boolean nonnullOnly, boolean includeConstant) {
    super(model, nonnullOnly, includeConstant, propertyFields);
  }
}
