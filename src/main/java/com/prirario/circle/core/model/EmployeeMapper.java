/*
 * Maps Employee models to and from JSON:API resources of type "employee". Name, company id and
 * picture travel as attributes, while the key is read and written on its own path. No
 * relationships are extracted or inserted. The nested list and response mappers wrap an
 * EmployeeMapper, so they reuse its attribute mapping.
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

public class EmployeeMapper extends JsonApiMapper<Employee> {
    public static class ListMapper extends JsonApiMapper.ListMapper<Employee> {
        public ListMapper() {
            super(new EmployeeMapper());
        }
        public ListMapper(EmployeeMapper employeeMapper) {
            super(employeeMapper);
        }
    }
    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<Employee> {
        public JsonApiResponseMapper() {
            super(new EmployeeMapper());
        }

        public JsonApiResponseMapper(EmployeeMapper employeeMapper) {
            super(employeeMapper);
        }
    }

    @Override
    public String getType() {
        return "employee";
    }

    @Override
    public Class<Employee> getModelClass() {
        return Employee.class;
    }

    @Override
    protected Map<String, JsonApiRelationship> extractRelationships(Employee model) {
        // Employees carry no relationships, so this is an empty map that keeps insertion order.
        return new LinkedHashMap<>();
    }

    /**
     * Does nothing, since extractRelationships never produces any entries to restore.
     */
    @Override
    protected void insertRelations(JsonApiResponse response, Map<String, JsonApiRelationship> relationships, Employee model) {
    }

    /**
     * The cast requires model to be an EmployeeImpl, which deserializeAttributes produces; setKey
     * also fires a key change event.
     */
    @Override
    protected void insertKey(JsonApiKey<Employee> key, Employee model) {
        ((EmployeeImpl) model).setKey(key);
    }

    @Override
    protected void serializeAttributes(Employee model, SCRATCHMutableJsonNode attributes) {
        // The JSON names differ from the Java properties: companyId is written as "company_id" and
        // pictureUrl as "picture".
        attributes.setString("name", model.name());
        attributes.setString("company_id", model.companyId());
        attributes.setString("picture", model.pictureUrl());
    }

    @Override
    protected Employee deserializeAttributes(SCRATCHJsonNode attributes) {
        // Builds the model without a key; insertKey is the path that sets it.
        final EmployeeImpl employee = new EmployeeImpl();
        employee.setName(attributes.getNullableString("name"));
        employee.setCompanyId(attributes.getNullableString("company_id"));
        employee.setPictureUrl(attributes.getNullableString("picture"));
        return employee.applyDefaults();
    }

    @Override
    public JsonApiKey<Employee> extractKey(Employee model) {
        return model.key();
    }

    @Override
    public ListMapper getListMapper() {
        // The list mapper reuses this instance instead of creating a new EmployeeMapper.
        return new ListMapper(this);
    }

    /**
     * Java serialization hook: the stream stores whatever JsonApiSerializationUtil.refFor returns
     * for this mapper, not the mapper itself.
     */
    Object writeReplace() throws ObjectStreamException {
        return JsonApiSerializationUtil.refFor(this);
    }
}
