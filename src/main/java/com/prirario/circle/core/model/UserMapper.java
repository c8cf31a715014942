/*
 * Converts between User models and JSON:API resources. deserializeAttributes builds a UserImpl
 * from the attributes, and insertKey and insertRelations then fill in its key and its relation
 * references. The serializing side writes the same attribute names and all four relationships back
 * out. Relations are not resolved here: they become lazy lists and refs, built from the response
 * and the mapper registry. The nested ListMapper and JsonApiResponseMapper each wrap a UserMapper,
 * for lists of users and for whole responses.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps User to and from JSON:API resources of type "user". To-many relationships are named after
 * the related type ("truck", "employee", "default_employee"), as in the other mappers.
 */
public class UserMapper extends JsonApiMapper<User> {

    /**
     * Both use the fixed key "can_delete_previous_defects", whatever property name they are given.
     */
    private static final User.CanDeletePreviousDefectsSerializer canDeletePreviousDefectsSerializer = new User.CanDeletePreviousDefectsSerializer();
    private static final User.CanDeletePreviousDefectsDeserializer canDeletePreviousDefectsDeserializer = new User.CanDeletePreviousDefectsDeserializer();

    @Override
    public Class<User> getModelClass() {
        return User.class;
    }

    @Override
    public String getType() {
        return "user";
    }

    @Override
    protected User deserializeAttributes(SCRATCHJsonNode attributes) {
        UserImpl instance = new UserImpl();

        // A missing or null name or email stays null; nothing here makes them required.
        instance.setName(attributes.getNullableString("name"));
        instance.setEmail(attributes.getNullableString("email"));
        // The map is required; a user sent without it gets an empty one, which allows every
        // defect type, as a missing entry does.
        Map<String, Boolean> canDeletePreviousDefects = canDeletePreviousDefectsDeserializer.deserialize(attributes, "can_delete_previous_defects");
        instance.setCanDeletePreviousDefects(canDeletePreviousDefects != null ? canDeletePreviousDefects : new HashMap<String, Boolean>());
        // The timestamp is kept as a string and is not parsed into a number.
        instance.setLastSyncGmtUnixTimeStamp(attributes.getNullableString("last_sync_gmt_unix_timestamp"));

        // The key and relations are not set yet; insertKey and insertRelations add them to the
        // returned instance afterwards.
        return instance.applyDefaults();
    }

    /**
     * The cast expects every User passing through this mapper to be a UserImpl, as
     * deserializeAttributes creates; any other implementation throws ClassCastException.
     */
    @Override
    protected void insertKey(JsonApiKey<User> key, User instance) {
        ((UserImpl) instance).setKey(key);
    }

    /**
     * A relationship missing from the resource leaves its field untouched.
     */
    @Override
    protected void insertRelations(JsonApiResponse response, Map<String, JsonApiRelationship> relationships, User instance) {
        UserImpl instanceImpl = (UserImpl) instance;

        if (relationships.containsKey("truck")) {
            // getData gives the identifier list of a to-many relationship, which lazyList turns
            // into Truck or Employee references.
            instanceImpl.setTrucks(lazyRefFactory.lazyList(relationships.get("truck").getData(), response, mapperRegistry, Truck.class));
        }
        if (relationships.containsKey("default_truck")) {
            // default_truck is the one to-one relation, so it reads a single identifier with
            // getDatum and uses lazyRef with no model class.
            instanceImpl.setDefaultTruck(lazyRefFactory.lazyRef(relationships.get("default_truck").getDatum(), response));
        }
        if (relationships.containsKey("employee")) {
            instanceImpl.setEmployees(lazyRefFactory.lazyList(relationships.get("employee").getData(), response, mapperRegistry, Employee.class));
        }
        if (relationships.containsKey("default_employee")) {
            instanceImpl.setDefaultEmployees(lazyRefFactory.lazyList(relationships.get("default_employee").getData(), response, mapperRegistry, Employee.class));
        }
    }

    @Override
    protected void serializeAttributes(User instance, SCRATCHMutableJsonNode attributes) {
        // The attribute keys match those read in deserializeAttributes, so a user that is written
        // and read back keeps its values.
        attributes.setString("name", instance.name());
        attributes.setString("email", instance.email());
        canDeletePreviousDefectsSerializer.serialize(attributes, "can_delete_previous_defects", instance.canDeletePreviousDefects());
        attributes.setString("last_sync_gmt_unix_timestamp", instance.lastSyncGmtUnixTimeStamp());
    }

    @Override
    public JsonApiKey<User> extractKey(User instance) {
        return instance.key();
    }

    /**
     * LinkedHashMap keeps the relationships in this order in the output.
     */
    @Override
    protected Map<String, JsonApiRelationship> extractRelationships(User instance) {
        Map<String, JsonApiRelationship> relationships = new LinkedHashMap<>();
        // All four relationships are always written, even when a field is null; toRelationship
        // decides how an absent one is shown.
        relationships.put("truck", toRelationship(instance.trucks()));
        relationships.put("default_truck", toRelationship(instance.defaultTruck()));
        relationships.put("employee", toRelationship(instance.employees()));
        relationships.put("default_employee", toRelationship(instance.defaultEmployees()));
        return relationships;
    }

    @Override
    public ListMapper getListMapper() {
        // Each call gives a new list mapper that shares this mapper instance.
        return new ListMapper(this);
    }

    /**
     * Java serialization writes the object returned by refFor in place of this mapper.
     */
    Object writeReplace() throws ObjectStreamException {
        return JsonApiSerializationUtil.refFor(this);
    }

    public static class ListMapper extends JsonApiMapper.ListMapper<User> {
        /**
         * The no-argument constructor creates its own UserMapper; the other one reuses the mapper
         * given.
         */
        public ListMapper() {
            super(new UserMapper());
        }

        public ListMapper(UserMapper mapper) {
            super(mapper);
        }
    }

    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<User> {
        public JsonApiResponseMapper() {
            super(new UserMapper());
        }

        public JsonApiResponseMapper(UserMapper mapper) {
            super(mapper);
        }
    }
}
