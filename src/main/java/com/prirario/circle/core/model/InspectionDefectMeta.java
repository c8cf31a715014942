/*
 * Declares one property descriptor per field of the inspection-defect model and collects all
 * eighteen into a fixed list handed to the base meta of each InspectionDefectImpl. Each descriptor
 * holds two name strings, a setter name and a value class. Four of them, creationDateString,
 * cachedPictureUrls, resolutionDateString and isCustom, pass null as the setter name, so no setter
 * is named for those properties. Descriptor names follow the model's accessors, not the JSON keys
 * used by InspectionDefectMapper.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InspectionDefectMeta extends SCRATCHBaseModelMeta<InspectionDefectImpl> {
	
		        /**
		         * Java has no class literal for a parameterized type, so generic properties such
		         * as this key pass the raw JsonApiKey.class, and the List and JsonApiLazyRef
		         * properties below do the same.
		         */
		        public static final SCRATCHModelProperty<JsonApiKey<InspectionDefect>> key = new SCRATCHModelProperty<JsonApiKey<InspectionDefect>>(
            "key", "key", "setKey", JsonApiKey.class
    );
    
                public static final SCRATCHModelProperty<Date> creationDate = new SCRATCHModelProperty<Date>(
            "creationDate", "creationDate", "setCreationDate", Date.class
    );

                                        public static final SCRATCHModelProperty<String> creationDateString = new SCRATCHModelProperty<String>(
            "creationDateString", "creationDateString", null, String.class
    );

                                        public static final SCRATCHModelProperty<String> employeeName = new SCRATCHModelProperty<String>(
            "employeeName", "employeeName", "setEmployeeName", String.class
    );

                                        public static final SCRATCHModelProperty<String> comment = new SCRATCHModelProperty<String>(
            "comment", "comment", "setComment", String.class
    );

                                        public static final SCRATCHModelProperty<List<String>> pictureUrls = new SCRATCHModelProperty<List<String>>(
            "pictureUrls", "pictureUrls", "setPictureUrls", List.class
    );

                                        public static final SCRATCHModelProperty<List<String>> cachedPictureUrls = new SCRATCHModelProperty<List<String>>(
            "cachedPictureUrls", "cachedPictureUrls", null, List.class
    );

                                        /**
                                         * Typed by the interface, so any InspectionDefectInfo
                                         * implementation fits this property's value type.
                                         */
                                        public static final SCRATCHModelProperty<InspectionDefectInfo> inspectionDefectInfo = new SCRATCHModelProperty<InspectionDefectInfo>(
            "inspectionDefectInfo", "inspectionDefectInfo", "setInspectionDefectInfo", InspectionDefectInfo.class
    );

                                        /**
                                         * The inspection relationship is held as a plain key,
                                         * while defect and employee below are lazy references,
                                         * matching how InspectionDefectMapper.insertRelations
                                         * fills them.
                                         */
                                        public static final SCRATCHModelProperty<JsonApiKey<Inspection>> inspection = new SCRATCHModelProperty<JsonApiKey<Inspection>>(
            "inspection", "inspection", "setInspection", JsonApiKey.class
    );

                                        public static final SCRATCHModelProperty<JsonApiLazyRef<Defect>> defect = new SCRATCHModelProperty<JsonApiLazyRef<Defect>>(
            "defect", "defect", "setDefect", JsonApiLazyRef.class
    );

                                        public static final SCRATCHModelProperty<JsonApiLazyRef<Employee>> employee = new SCRATCHModelProperty<JsonApiLazyRef<Employee>>(
            "employee", "employee", "setEmployee", JsonApiLazyRef.class
    );

                                        public static final SCRATCHModelProperty<GpsLocation> gpsLocation = new SCRATCHModelProperty<GpsLocation>(
            "gpsLocation", "gpsLocation", "setGpsLocation", GpsLocation.class
    );

                                        public static final SCRATCHModelProperty<String> status = new SCRATCHModelProperty<String>(
            "status", "status", "setStatus", String.class
    );

                                        public static final SCRATCHModelProperty<Date> resolutionDate = new SCRATCHModelProperty<Date>(
            "resolutionDate", "resolutionDate", "setResolutionDate", Date.class
    );

                                        public static final SCRATCHModelProperty<String> resolutionDateString = new SCRATCHModelProperty<String>(
            "resolutionDateString", "resolutionDateString", null, String.class
    );

                                        /**
                                         * InspectionDefectMapper neither reads nor writes
                                         * isCustom, canEdit or canRemove, nor the two date strings
                                         * or cachedPictureUrls.
                                         */
                                        public static final SCRATCHModelProperty<Boolean> isCustom = new SCRATCHModelProperty<Boolean>(
            "isCustom", "isCustom", null, Boolean.class
    );

                                        public static final SCRATCHModelProperty<Boolean> canEdit = new SCRATCHModelProperty<Boolean>(
            "canEdit", "canEdit", "setCanEdit", Boolean.class
    );

                                        public static final SCRATCHModelProperty<Boolean> canRemove = new SCRATCHModelProperty<Boolean>(
            "canRemove", "canRemove", "setCanRemove", Boolean.class
    );

            
    /**
     * This order is the order passed to the base meta. Besides the attribute and relationship
     * properties, it includes key and the four properties without a setter name.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
		    			key,			creationDate,			creationDateString,			employeeName,			comment,			pictureUrls,			cachedPictureUrls,			inspectionDefectInfo,			inspection,			defect,			employee,			gpsLocation,			status,			resolutionDate,			resolutionDateString,			isCustom,			canEdit,			canRemove    ));

    /**
     * The model reference ties this meta to one InspectionDefectImpl, and the shared
     * propertyFields list goes to the base together with the initial flags.
     */
    public InspectionDefectMeta(InspectionDefectImpl model, boolean isNew, boolean isDirty) {
        super(model, isNew, isDirty, propertyFields);
    }



}
