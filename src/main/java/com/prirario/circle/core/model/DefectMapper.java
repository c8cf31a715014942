/*
 * Converts Defect models to and from JSON:API resources of type "defect". On read,
 * deserializeAttributes builds a DefectImpl from the severity, name and string_id attributes, and
 * insertKey sets the key afterwards. On write, serializeAttributes emits the same three attributes
 * and extractKey supplies the key. Defects carry no relationships. The nested list and response
 * mappers wrap a DefectMapper to handle collections and whole responses.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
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

public class DefectMapper extends JsonApiMapper<Defect> {
    
    /**
     * Static, so every mapper instance shares it. It reads and writes the name attribute in both
     * directions.
     */
    private static LocalizedNameSerializer localizedNameSerializer = new LocalizedNameSerializer();

    @Override
    public Class<Defect> getModelClass() {
        return Defect.class;
    }
    
    @Override
    public ListMapper getListMapper() {
        return new ListMapper(this);
    }
    
    @Override
    protected Defect deserializeAttributes(final SCRATCHJsonNode attributes) {
        final DefectImpl model = new DefectImpl();
        // The severity string is looked up among DefectSeverity.values() by key, with null given
        // as the last argument. string_id, by contrast, is read with getNullableString.
        model.setSeverity(SCRATCHKeyTypeMapper.fromKey(attributes.getString("severity"), DefectSeverity.values(), null));
        model.setName(localizedNameSerializer.deserialize(attributes, "name"));
        model.setStringId(attributes.getNullableString("string_id"));

        // applyDefaults returns the same model unchanged, so the model is returned directly.
        model.applyDefaults();
        return model;
    }

    /**
     * The cast assumes the model is a DefectImpl, as every model built by deserializeAttributes
     * is.
     */
    @Override
    protected void insertKey(final JsonApiKey<Defect> key, final Defect model) {
        ((DefectImpl)model).setKey(key);
    }

    @Override
    protected void serializeAttributes(final Defect model, final SCRATCHMutableJsonNode attributes) {
        // Writes the enum key, for example "major" for MAJOR, which is the same string
        // deserializeAttributes looks up. A null severity writes null.
        attributes.setString("severity", model.severity() != null ? model.severity().getKey() : null);
        localizedNameSerializer.serialize(attributes, "name", model.name());
        attributes.setString("string_id", model.stringId());
    }

    /**
     * No relationships are written, so the returned map is empty.
     */
    @Override
    protected Map<String, JsonApiRelationship> extractRelationships(final Defect model) {
        final Map<String, JsonApiRelationship> relationships = new LinkedHashMap<>();

        return relationships;
    }

    @Override
    protected void insertRelations(final JsonApiResponse response, final Map<String, JsonApiRelationship> relationships, final Defect model) {
    }
    
    @Override
    public JsonApiKey<Defect> extractKey(final Defect model) {
        return model.key();
    }

    @Override
    public String getType() {
        return "defect";
    }

    public static class ListMapper extends JsonApiMapper.ListMapper<Defect> {
        public ListMapper() {
            super(new DefectMapper());
        }

        public ListMapper(final DefectMapper modelMapper) {
            super(modelMapper);
        }
    }

    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<Defect> {
        public JsonApiResponseMapper() {
            super(new DefectMapper());
        }

        public JsonApiResponseMapper(final DefectMapper modelMapper) {
            super(modelMapper);
        }
    }

    /**
     * Serialization hook: the mapper is written as the object returned by
     * JsonApiSerializationUtil.refFor rather than as its own fields.
     */
    @SuppressWarnings("UnusedDeclaration")
    Object writeReplace() throws ObjectStreamException {
        return JsonApiSerializationUtil.refFor(this);
    }
}
