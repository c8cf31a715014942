/*
 * Converts Inspection models to and from JSON:API resources of type "inspection", reading and
 * writing a fixed set of attribute keys plus four relationships. insertKey and insertRelations
 * cast whatever model they receive to InspectionImpl, so they only work on models built by
 * deserializeAttributes or another InspectionImpl. Writing uses the same attribute keys that
 * reading uses, so parsed values go back out under identical names. The nested ListMapper and
 * JsonApiResponseMapper each wrap an InspectionMapper for list and response payloads.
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

public class InspectionMapper extends JsonApiMapper<Inspection> {

    @Override
    public Class<Inspection> getModelClass() {
        return Inspection.class;
    }

    @Override
    public String getType() {
        return "inspection";
    }

    /**
     * One static DateSerializer is shared by every mapper instance and used in both directions, so
     * reads and writes of the two date keys go through the same conversion.
     */
    private static DateSerializer dateSerializer = new DateSerializer();

    @Override
    protected Inspection deserializeAttributes(SCRATCHJsonNode attributes) {
        InspectionImpl model = new InspectionImpl();
        // The key names cross over: "date_gmt" fills signatureDate and "start_date_gmt" fills
        // creationDate, and serializeAttributes writes them back with the same pairing.
        model.setSignatureDate(dateSerializer.deserialize(attributes, "date_gmt"));
        model.setCreationDate(dateSerializer.deserialize(attributes, "start_date_gmt"));
        model.setLocation(attributes.getNullableString("location"));
        model.setOdometer(attributes.getNullableString("odometer"));
        model.setEngineHours(attributes.getNullableString("hour_meter"));
        // The nested gps_location and first_signature objects are converted by their own static
        // mappers rather than read field by field here.
        model.setGpsLocation(GpsLocationMapper.toObject(attributes.getJsonNode("gps_location")));
        // Unknown or missing severity keys map to null rather than failing; getNullableString is
        // used here, like the nullable reads around it.
        model.setInitialSeverity(SCRATCHKeyTypeMapper.fromKey(attributes.getNullableString("initial_severity"), DefectSeverity.values(), null));
        model.setInitialDefectCount(attributes.getNullableString("initial_defect_count"));
        model.setFirstSignature(InspectionFirstSignatureMapper.toObject(attributes.getJsonNode("first_signature")));
        // applyDefaults is called only after every attribute setter has run, just before the model
        // is returned.
        model.applyDefaults();
        return model;
    }

    @Override
    protected void insertKey(JsonApiKey<Inspection> key, Inspection model) {
        ((InspectionImpl) model).setKey(key);
    }

    @Override
    protected void insertRelations(JsonApiResponse container, Map<String, JsonApiRelationship> relationships, Inspection modelInterface) {
        InspectionImpl model = (InspectionImpl) modelInterface;
        // Each relationship is optional, and a missing key leaves that field unset. truck and
        // employee are single references read with getDatum. defects and signatures are lists read
        // with getData and resolved lazily through mapperRegistry into the given model class.
        if (relationships.containsKey("truck")) {
            model.setTruck(lazyRefFactory.lazyRef(relationships.get("truck").getDatum(), container));
        }
        if (relationships.containsKey("employee")) {
            model.setEmployee(lazyRefFactory.lazyRef(relationships.get("employee").getDatum(), container));
        }
        if (relationships.containsKey("inspection_defect")) {
            model.setDefects(lazyRefFactory.lazyList(relationships.get("inspection_defect").getData(), container, mapperRegistry, InspectionDefect.class));
        }
        if (relationships.containsKey("signature")) {
            model.setSignatures(lazyRefFactory.lazyList(relationships.get("signature").getData(), container, mapperRegistry, InspectionSignature.class));
        }
    }

    @Override
    protected void serializeAttributes(Inspection model, SCRATCHMutableJsonNode attributes) {
        dateSerializer.serialize(attributes, "date_gmt", model.signatureDate());
        dateSerializer.serialize(attributes, "start_date_gmt", model.creationDate());
        attributes.setString("location", model.location());
        attributes.setString("odometer", model.odometer());
        attributes.setString("hour_meter", model.engineHours());
        attributes.setJsonNode("gps_location", GpsLocationMapper.fromObject(model.gpsLocation()));
        // Severity is written as its key, or null when unset, mirroring the fromKey lookup used
        // when reading.
        attributes.setString("initial_severity", model.initialSeverity() != null ? model.initialSeverity().getKey() : null);
        attributes.setString("initial_defect_count", model.initialDefectCount());
        attributes.setJsonNode("first_signature", InspectionFirstSignatureMapper.fromObject(model.firstSignature()));
    }

    @Override
    public JsonApiKey<Inspection> extractKey(Inspection model) {
        return model.key();
    }

    @Override
    protected Map<String, JsonApiRelationship> extractRelationships(Inspection modelInterface) {
        // Unlike insertRelations, which reads only the keys present, this always puts all four
        // relationships. The LinkedHashMap keeps them in truck, employee, inspection_defect,
        // signature order.
        Map<String, JsonApiRelationship> relationships = new LinkedHashMap<>();
        relationships.put("truck", toRelationship(modelInterface.truck()));
        relationships.put("employee", toRelationship(modelInterface.employee()));
        relationships.put("inspection_defect", toRelationship(modelInterface.defects()));
        relationships.put("signature", toRelationship(modelInterface.signatures()));
        return relationships;
    }

    @Override
    public ListMapper getListMapper() {
        // Returns a new ListMapper on every call, bound to this mapper instance.
        return new ListMapper(this);
    }

    /**
     * Java serialization hook: when this mapper is serialized, the reference from
     * JsonApiSerializationUtil.refFor is written in its place.
     */
    Object writeReplace() throws ObjectStreamException {
        return JsonApiSerializationUtil.refFor(this);
    }

    public static class ListMapper extends JsonApiMapper.ListMapper<Inspection> {
        /**
         * The no-argument constructor builds its own InspectionMapper for the wrapper.
         */
        public ListMapper() {
            this(new InspectionMapper());
        }
        public ListMapper(InspectionMapper valueMapper) {
            super(valueMapper);
        }
    }

    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<Inspection> {
        /**
         * As with ListMapper, a fresh InspectionMapper is created when none is passed in.
         */
        public JsonApiResponseMapper() {
            this(new InspectionMapper());
        }
        public JsonApiResponseMapper(InspectionMapper valueMapper) {
            super(valueMapper);
        }
    }
}
