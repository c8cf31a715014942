/*
 * Maps inspection-defect resources of JSON:API type "inspection_defect" between JSON and the
 * model. Attributes, key and relationships are handled by separate hooks of the JsonApiMapper
 * base. Attributes become an InspectionDefectImpl through its setters, while insertKey and
 * insertRelations write the key and the inspection, defect and employee relationships into that
 * object by casting it to InspectionDefectImpl. Serialization uses the same attribute keys and
 * relationship names, and nested defect info and GPS location go through their own static mappers.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiMapper;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiRelationship;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiResponse;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiSerializationUtil;

import java.io.ObjectStreamException;
import java.util.LinkedHashMap;
import java.util.Map;

public class InspectionDefectMapper extends JsonApiMapper<InspectionDefect> {
    /**
     * A single static serializer shared by all instances, used for both date attributes in both
     * directions.
     */
    private static DateSerializer dateSerializer = new DateSerializer();

            @Override
    public Class<InspectionDefect> getModelClass() {
        return InspectionDefect.class;
    }

    @Override
	public String getType() {
    				return "inspection_defect";
	}
    
    /**
     * Creates a new list mapper wrapping this mapper on every call.
     */
    @Override
    public ListMapper getListMapper() {
      return new ListMapper(this);
    }



    @Override
    protected InspectionDefect deserializeAttributes(SCRATCHJsonNode jsonNode) {
        InspectionDefectImpl model = new InspectionDefectImpl();
        model.setCreationDate(dateSerializer.deserialize(jsonNode, "date_gmt"));
        				model.setEmployeeName(jsonNode.getNullableString("employee_name"));
								model.setComment(jsonNode.getNullableString("comment"));
								model.setPictureUrls(
		SCRATCHJsonMapperImpl.jsonArrayToStringList(
				jsonNode.getJsonArray("image_url")
		)
);
								model.setInspectionDefectInfo(InspectionDefectInfoMapper.toObject(
		jsonNode.getJsonNode("defect_info")
));
								model.setGpsLocation(GpsLocationMapper.toObject(
		jsonNode.getJsonNode("gps_location")
));
								model.setStatus(jsonNode.getNullableString("status"));
          model.setResolutionDate(dateSerializer.deserialize(jsonNode, "resolution_date_gmt"));
          		model.applyDefaults();
        return model;
    }


                
            @Override
    protected void insertKey(JsonApiKey<InspectionDefect> key, InspectionDefect model) {
        ((InspectionDefectImpl) model).setKey(key);
    }

            @Override
    protected void insertRelations(JsonApiResponse response, Map<String, JsonApiRelationship> relationships, InspectionDefect model) {
        InspectionDefectImpl modelImpl = (InspectionDefectImpl) model;
                                            
                        if (relationships.containsKey("inspection")) {
            modelImpl.setInspection(
                (JsonApiKey<Inspection>) relationships.get("inspection").<Inspection>getDatum()
            );
        }
                                            
                        if (relationships.containsKey("defect")) {
            modelImpl.setDefect(
                lazyRefFactory.<Defect>lazyRef(
                    (JsonApiKey<Defect>) relationships.get("defect").<Defect>getDatum(),
                    response
                )
            );
        }
                                															
                        if (relationships.containsKey("employee")) {
            modelImpl.setEmployee(
                lazyRefFactory.<Employee>lazyRef(
                    (JsonApiKey<Employee>) relationships.get("employee").<Employee>getDatum(),
                    response
                )
            );
        }
            
    }

            @Override
    protected void serializeAttributes(InspectionDefect model, SCRATCHMutableJsonNode jsonNode) {
        dateSerializer.serialize(jsonNode, "date_gmt", model.creationDate());
        						jsonNode.setString("employee_name", model.employeeName());
								jsonNode.setString("comment", model.comment());
								jsonNode.setJsonArray("image_url", 
		SCRATCHJsonMapperImpl.stringListToJsonArray(
				model.pictureUrls()
		)
);
								jsonNode.setJsonNode("defect_info", 
		InspectionDefectInfoMapper.fromObject(
				model.inspectionDefectInfo()
		)
);
								jsonNode.setJsonNode("gps_location", 
		GpsLocationMapper.fromObject(
				model.gpsLocation()
		)
);
								jsonNode.setString("status", model.status());
          dateSerializer.serialize(jsonNode, "resolution_date_gmt", model.resolutionDate());
        }

            @Override
    public JsonApiKey<InspectionDefect> extractKey(InspectionDefect model) {
        return model.key();
    }

            @Override
    protected Map<String, JsonApiRelationship> extractRelationships(InspectionDefect model) {
        Map<String, JsonApiRelationship> relationships = new LinkedHashMap<String, JsonApiRelationship>();
        				relationships.put("inspection", 
            			toRelationship(model.inspection())
        );
        				relationships.put("defect", 
				toRelationship(model.defect())
        );
        				relationships.put("employee", 
				toRelationship(model.employee())
        );
        
        return relationships;
    }


        /**
         * Java serialization writes the object returned by JsonApiSerializationUtil.refFor in
         * place of this mapper's own state.
         */
        Object writeReplace() throws ObjectStreamException {
        return JsonApiSerializationUtil.refFor(this);
    }

    
    /**
     * The no-argument constructors here create a fresh InspectionDefectMapper, and the others
     * reuse the one passed in.
     */
    public static class ListMapper extends JsonApiMapper.ListMapper<InspectionDefect> {
        public ListMapper() {
            super(new InspectionDefectMapper());
        }

        public ListMapper(InspectionDefectMapper responseMapper) {
            super(responseMapper);
        }
    }
    
    public static class JsonApiResponseMapper extends JsonApiMapper.ResponseMapper<InspectionDefect> {
	    public JsonApiResponseMapper() {
		    super(new InspectionDefectMapper());
	    }

	    public JsonApiResponseMapper(InspectionDefectMapper responseMapper) {
		    super(responseMapper);
	    }
    }
}
