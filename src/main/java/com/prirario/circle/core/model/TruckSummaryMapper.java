/*
 * Maps TruckSummary models to and from JSON:API resources of type "truck_summary", which carry no
 * attributes of their own, only a key and two relationships. On read, deserializeAttributes
 * creates a defaulted TruckSummaryImpl, then insertKey and insertRelations fill it through its
 * setters. On write, serializeAttributes emits nothing and extractRelationships supplies the
 * "inspection" and "truck" links. The nested ListMapper and JsonApiResponseMapper wrap an instance
 * of this mapper for lists and whole responses.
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

public class TruckSummaryMapper extends JsonApiMapper<TruckSummary> {

    /**
     * The no-argument constructor builds its own TruckSummaryMapper; the other reuses the one
     * passed in.
     */
    public static class ListMapper extends JsonApiMapper.ListMapper<TruckSummary> {
        public ListMapper() {
            super(new TruckSummaryMapper());
        }

        public ListMapper(TruckSummaryMapper mapper) {
            super(mapper);
        }
    }

    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<TruckSummary> {
        public JsonApiResponseMapper() {
            super(new TruckSummaryMapper());
        }

        public JsonApiResponseMapper(TruckSummaryMapper mapper) {
            super(mapper);
        }
    }

    @Override
    public Class<TruckSummary> getModelClass() {
        return TruckSummary.class;
    }

    @Override
    protected TruckSummary deserializeAttributes(SCRATCHJsonNode jsonNode) {
        // The JSON node is not read, because the type has no attributes; every summary starts from
        // applyDefaults.
        TruckSummaryImpl impl = new TruckSummaryImpl();
        impl.applyDefaults();
        return impl;
    }

    @Override
    public ListMapper getListMapper() {
        // Passing this lets the list mapper share this mapper instance instead of building a fresh
        // one.
        return new ListMapper(this);
    }

    @Override
    public JsonApiKey<TruckSummary> extractKey(TruckSummary object) {
        return object.key();
    }

    @Override
    protected void insertKey(JsonApiKey<TruckSummary> key, TruckSummary object) {
        // The cast holds for objects built by deserializeAttributes, which always returns a
        // TruckSummaryImpl.
        TruckSummaryImpl impl = (TruckSummaryImpl) object;
        impl.setKey(key);
    }

    @Override
    protected void insertRelations(JsonApiResponse response, Map<String, JsonApiRelationship> relationships,
                                    TruckSummary object) {
        TruckSummaryImpl impl = (TruckSummaryImpl) object;
        // When a relationship is missing from the payload its setter is not called, so the
        // property keeps the value set by applyDefaults.
        if (relationships.containsKey("inspection")) {
            // The "inspection" link holds a list, resolved lazily as Inspection models through the
            // mapper registry.
            impl.setInspections(lazyRefFactory.lazyList(relationships.get("inspection").getData(),
                    response, mapperRegistry, Inspection.class));
        }
        if (relationships.containsKey("truck")) {
            // The "truck" link holds a single datum, resolved lazily against the same response.
            impl.setTruck(lazyRefFactory.lazyRef(relationships.get("truck").getDatum(),
                    response));
        }
    }

    @Override
    protected Map<String, JsonApiRelationship> extractRelationships(TruckSummary object) {
        // LinkedHashMap keeps the output order fixed: "inspection" first, then "truck".
        Map<String, JsonApiRelationship> relationships = new LinkedHashMap<>();
        relationships.put("inspection", toRelationship(object.inspections()));
        relationships.put("truck", toRelationship(object.truck()));
        return relationships;
    }

    @Override
    public String getType() {
        // This type string is what identifies truck summary resources in JSON:API data.
        return "truck_summary";
    }

    @Override
    protected void serializeAttributes(TruckSummary object, SCRATCHMutableJsonNode jsonNode) {
        // no content
    }

    /**
     * Java serialization writes the reference from JsonApiSerializationUtil.refFor in place of the
     * mapper's fields.
     */
    Object writeReplace() throws ObjectStreamException {
        return JsonApiSerializationUtil.refFor(this);
    }
}
