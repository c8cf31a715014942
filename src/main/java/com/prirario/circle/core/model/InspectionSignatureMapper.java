/*
 * Maps InspectionSignature models to and from JSON:API resources of type "signature". Attributes
 * are read into a new InspectionSignatureImpl through its builder. The key and the inspection and
 * employee relationships are then written onto that same instance through its setters, which is
 * why insertKey and insertRelations cast to the implementation class. Serialization runs the other
 * way: it writes the four attributes under the same snake_case names and always emits both
 * relationships. The nested ListMapper and JsonApiResponseMapper wrap a mapper of this type.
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

public class InspectionSignatureMapper extends JsonApiMapper<InspectionSignature> { 
    /**
     * Static, so one pair of converters for the date and boolean attributes serves every mapper
     * instance.
     */
    private static BooleanSerializer serializer_com_prirario_circle_core_model_BooleanSerializer = new BooleanSerializer();
    private static DateSerializer serializer_com_prirario_circle_core_model_DateSerializer = new DateSerializer();

    @Override
    public Class<InspectionSignature> getModelClass() {
        return InspectionSignature.class;
    }

    @Override
    public InspectionSignatureMapper.ListMapper getListMapper() {
        return new InspectionSignatureMapper.ListMapper(this);
    }

    @Override
    public String getType() {
        return "signature";
    }

    @Override
    protected InspectionSignature deserializeAttributes(SCRATCHJsonNode dataAttributesNode) {
        InspectionSignatureImpl.Builder builder = InspectionSignatureImpl.builder(); 
        // The JSON name is date_gmt while the model property is date, and serializeAttributes uses
        // the same pair, so a read followed by a write keeps the attribute under one name. Only
        // attributes are read here; the key and relationships stay null until insertKey and
        // insertRelations set them.
        builder.date(serializer_com_prirario_circle_core_model_DateSerializer.deserialize(dataAttributesNode, "date_gmt"));
        builder.employeeName(dataAttributesNode.getNullableString("employee_name"));
        builder.imageUrl(dataAttributesNode.getNullableString("image_url"));
        builder.isDesignedPerson(serializer_com_prirario_circle_core_model_BooleanSerializer.deserialize(dataAttributesNode, "is_designed_person"));
        return builder.build();
    }

    /**
     * The cast holds for instances from deserializeAttributes; any other InspectionSignature
     * implementation would throw ClassCastException.
     */
    @Override
    protected void insertKey(JsonApiKey<InspectionSignature> key, InspectionSignature instance) {
        ((InspectionSignatureImpl)instance).setKey(key);
    }

    @Override
    protected void insertRelations(JsonApiResponse response, Map<String, JsonApiRelationship> dataRelationships, InspectionSignature instance) {
        InspectionSignatureImpl _instance = (InspectionSignatureImpl)instance;
        // A relationship absent from the payload is skipped, leaving that field as it was, which
        // is null after deserializeAttributes. The employee is stored as a lazy reference built
        // from the datum together with the whole response, not as a resolved Employee.
        if (dataRelationships.containsKey("inspection")) {
            _instance.setInspection(dataRelationships.get("inspection").getDatum());
        }
        if (dataRelationships.containsKey("employee")) {
            _instance.setEmployee(lazyRefFactory.lazyRef(dataRelationships.get("employee").getDatum(), response));
        }
    }

    @Override
    protected void serializeAttributes(InspectionSignature instance, SCRATCHMutableJsonNode dataAttributesNode) {
        serializer_com_prirario_circle_core_model_DateSerializer.serialize(dataAttributesNode, "date_gmt", instance.date());
        dataAttributesNode.setString("employee_name", instance.employeeName());
        dataAttributesNode.setString("image_url", instance.imageUrl());
        serializer_com_prirario_circle_core_model_BooleanSerializer.serialize(dataAttributesNode, "is_designed_person", instance.isDesignedPerson());
    }

    @Override
    protected Map<String, JsonApiRelationship> extractRelationships(InspectionSignature instance) {
        // Insertion-ordered, so inspection is always emitted before employee; both entries are
        // added even when the model field is null.
        Map<String, JsonApiRelationship> relationships = new LinkedHashMap<>();
        relationships.put("inspection", toRelationship(instance.inspection()));
        relationships.put("employee", toRelationship(instance.employee()));
        return relationships;
    }

    @Override
    public JsonApiKey<InspectionSignature> extractKey(InspectionSignature instance) {
        return instance.key();
    }

    /**
     * By default it is built around a fresh mapper, or around a given one, as getListMapper does
     * with this.
     */
    public static class ListMapper extends JsonApiMapper.ListMapper<InspectionSignature> {
        public ListMapper() {
            super(new InspectionSignatureMapper());
        }

        public ListMapper(InspectionSignatureMapper mapper) {
            super(mapper);
        }
    }

    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<InspectionSignature> {
        public JsonApiResponseMapper() {
            super(new InspectionSignatureMapper());
        }

        public JsonApiResponseMapper(InspectionSignatureMapper mapper) {
            super(mapper);
        }
    }

    /**
     * Java serialization writes the reference from JsonApiSerializationUtil in place of this
     * mapper.
     */
    Object writeReplace() throws ObjectStreamException {
        return JsonApiSerializationUtil.refFor(this);
    }
}
