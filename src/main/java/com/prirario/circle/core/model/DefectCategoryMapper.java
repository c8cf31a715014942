/*
 * Maps DefectCategory models to and from JSON:API resources of type "defect_category". When
 * reading, deserializeAttributes creates a DefectCategoryImpl from the "name" and "string_id"
 * attributes, then insertKey and insertRelations cast that partial model and fill in its key and
 * its "defect" relationship as a lazy list. When writing, serializeAttributes, extractKey and
 * extractRelationships read the same parts back from any DefectCategory. ListMapper and
 * JsonApiResponseMapper wrap a primary DefectCategoryMapper, either a new one or one that is
 * passed in.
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

public class DefectCategoryMapper extends JsonApiMapper<DefectCategory> {
  /**
   * This serializer is static, so every mapper instance shares one LocalizedNameSerializer for the
   * "name" attribute.
   */
  private static LocalizedNameSerializer localizedNameSerializer = new LocalizedNameSerializer();

  public static class ListMapper extends JsonApiMapper.ListMapper<DefectCategory> {
    public ListMapper() {
      super(new DefectCategoryMapper());
    }

    public ListMapper(final DefectCategoryMapper primaryMapper) {
      super(primaryMapper);
    }
  }

  public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<DefectCategory> {
    public JsonApiResponseMapper() {
      super(new DefectCategoryMapper());
    }

    public JsonApiResponseMapper(final DefectCategoryMapper primaryMapper) {
      super(primaryMapper);
    }
  }

  @Override
  public Class<DefectCategory> getModelClass() {
    return DefectCategory.class;
  }

  @Override
  public DefectCategoryMapper.ListMapper getListMapper() {
    // The list mapper is built around this mapper instance rather than a new one.
    return new DefectCategoryMapper.ListMapper(this);
  }

  @Override
  protected DefectCategory deserializeAttributes(final SCRATCHJsonNode attributes) {
    final DefectCategoryImpl model = new DefectCategoryImpl();
    model.setName(localizedNameSerializer.deserialize(attributes, "name"));
    model.setStringId(attributes.getNullableString("string_id"));
    return model.applyDefaults();
  }

  @Override
  protected void insertKey(final JsonApiKey<DefectCategory> key, final DefectCategory partialModel) {
    // The cast only succeeds for models created by deserializeAttributes; any other DefectCategory
    // implementation throws ClassCastException here.
    final DefectCategoryImpl model = (DefectCategoryImpl) partialModel;
    model.setKey(key);
  }

  @Override
  protected void insertRelations(final JsonApiResponse response, final Map<String, JsonApiRelationship> relationships, final DefectCategory partialModel) {
    final DefectCategoryImpl model = (DefectCategoryImpl) partialModel;
    // When the "defect" relationship is absent, defects is left as it was, which is null for a
    // fresh model. The lazy list is built from the relationship data together with the whole
    // response and the mapper registry.
    if (relationships.containsKey("defect")) {
      model.setDefects(lazyRefFactory.lazyList(relationships.get("defect").getData(), response, mapperRegistry, Defect.class));
    }
  }

  @Override
  protected void serializeAttributes(final DefectCategory model, final SCRATCHMutableJsonNode attributes) {
    localizedNameSerializer.serialize(attributes, "name", model.name());
    attributes.setString("string_id", model.stringId());
  }

  @Override
  public JsonApiKey<DefectCategory> extractKey(final DefectCategory model) {
    return model.key();
  }

  @Override
  protected Map<String, JsonApiRelationship> extractRelationships(final DefectCategory model) {
    final Map<String, JsonApiRelationship> relationships = new LinkedHashMap<>();
    // The "defect" entry is always added, even when defects() is null, under the same key that
    // insertRelations reads back.
    relationships.put("defect", toRelationship(model.defects()));
    return relationships;
  }

  @Override
  public String getType() {
    return "defect_category";
  }

  // Serialize a JSON API ref instead of the mapper itself
  Object writeReplace() throws ObjectStreamException {
    return JsonApiSerializationUtil.refFor(this);
  }
}
