/*
 * Converts Truck models to and from JSON:API resources of type "truck". Reading fills a fresh
 * TruckImpl with attributes first, then inserts the key and relationships into that same instance,
 * which is why insertKey and insertRelations cast to TruckImpl. Writing pulls the attributes, key
 * and relationships back out under the same JSON names. The nested mappers wrap either a supplied
 * TruckMapper or a new one.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiRelationship;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiSerializationUtil;

import java.io.ObjectStreamException;
import java.util.LinkedHashMap;
import java.util.Map;

public class TruckMapper extends JsonApiMapper<Truck> {
  @Override
  public Class<Truck> getModelClass() {
    return Truck.class;
  }
  
  @Override
  public TruckMapper.ListMapper getListMapper() {
    return new TruckMapper.ListMapper(this);
  }
  
  @Override
  protected Truck deserializeAttributes(SCRATCHJsonNode attributes) {
    TruckImpl instance = new TruckImpl();
    
    // JSON names are snake_case and some differ from the model names: company_id feeds
    // setCompanyId and picture feeds setPictureUrl.
    instance.setName(attributes.getNullableString("name"));
    instance.setCompanyId(attributes.getNullableString("company_id"));
    instance.setLicense(attributes.getNullableString("license"));
    instance.setOwner(attributes.getNullableString("owner"));
    instance.setPictureUrl(attributes.getNullableString("picture"));
    instance.setTimezone(attributes.getNullableString("timezone"));
    instance.setValidatorTypeTag(attributes.getNullableString("validator_type_tag"));
    
    // applyDefaults runs only after all seven setters, once the parsed values are in place.
    instance.applyDefaults();
    return instance;
  }
  
  @Override
  protected void insertKey(JsonApiKey<Truck> key, Truck instance) {
    ((TruckImpl) instance).setKey(key);
  }
  
  @Override
  protected void insertRelations(JsonApiResponse jsonApiResponse, Map<String, JsonApiRelationship> relations, Truck instance) {
    TruckImpl instanceImpl = (TruckImpl) instance;
    
    // Each relation is set only when its name is present, so an absent checklist or truck_summary
    // leaves that field as it was.
    if (relations.containsKey("checklist"))
      instanceImpl.setChecklist(lazyRefFactory.lazyRef(relations.get("checklist").getDatum(), jsonApiResponse));
    if (relations.containsKey("truck_summary"))
      instanceImpl.setTruckSummary(lazyRefFactory.lazyRef(relations.get("truck_summary").getDatum(), jsonApiResponse));
  }
  
  @Override
  protected void serializeAttributes(Truck instance, SCRATCHMutableJsonNode attributes) {
    attributes.setString("name", instance.name());
    attributes.setString("company_id", instance.companyId());
    attributes.setString("license", instance.license());
    attributes.setString("owner", instance.owner());
    attributes.setString("picture", instance.pictureUrl());
    attributes.setString("timezone", instance.timezone());
    attributes.setString("validator_type_tag", instance.validatorTypeTag());
  }
  
  @Override
  public JsonApiKey<Truck> extractKey(Truck instance) {
    return instance.key();
  }
  
  @Override
  protected Map<String, JsonApiRelationship> extractRelationships(Truck instance) {
    Map<String, JsonApiRelationship> result = new LinkedHashMap<String, JsonApiRelationship>();
    
    // LinkedHashMap keeps checklist ahead of truck_summary in the output, and both entries are put
    // even when the model's value is null.
    result.put("checklist", toRelationship(instance.checklist()));
    result.put("truck_summary", toRelationship(instance.truckSummary()));
    
    return result;
  }
  
  @Override
  public String getType() {
    return "truck";
  }
  
  /**
   * During Java serialization the mapper is replaced by the reference object from
   * JsonApiSerializationUtil.refFor instead of having its own state written.
   */
  Object writeReplace() throws ObjectStreamException {
    return JsonApiSerializationUtil.refFor(this);
  }
  
  @SuppressWarnings("unused")
  public static class JsonApiResponseMapper extends ResponseMapper<Truck> {
    public JsonApiResponseMapper() {
      super(new TruckMapper());
    }
    
    public JsonApiResponseMapper(TruckMapper mapper) {
      super(mapper);
    }
  }
  
  @SuppressWarnings("unused")
  public static class ListMapper extends JsonApiMapper.ListMapper<Truck> {
    /**
     * The no-argument form builds its own TruckMapper; getListMapper passes the current mapper in
     * instead.
     */
    public ListMapper() {
      super(new TruckMapper());
    }
    
    public ListMapper(TruckMapper mapper) {
      super(mapper);
    }
  }
}
