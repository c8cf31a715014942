/*
 * Declares the three property descriptors of the defect-info model, each holding name strings, a
 * setter name and a value type. They are passed as one fixed list to the base meta, which
 * InspectionDefectInfoImpl drives through markDirty and the mapper through clearNew and
 * clearDirty.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InspectionDefectInfoMeta extends SCRATCHBaseModelMeta<InspectionDefectInfoImpl> {

    public static final SCRATCHModelProperty<String> stringId = 
            new SCRATCHModelProperty<String>("stringId", "stringId", "setStringId", String.class);

        public static final SCRATCHModelProperty<String> description = 
            new SCRATCHModelProperty<String>("description", "description", "setDescription", String.class);

        public static final SCRATCHModelProperty<DefectSeverity> severity = 
            new SCRATCHModelProperty<DefectSeverity>("severity", "severity", "setSeverity", DefectSeverity.class);

        
    /**
     * The list order is stringId, description, severity; it cannot be modified, and every meta
     * instance shares it.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
	    			InspectionDefectInfoMeta.stringId,			InspectionDefectInfoMeta.description,			InspectionDefectInfoMeta.severity			));

    /**
     * InspectionDefectInfoImpl creates its meta with isNew true and isDirty false.
     */
    public InspectionDefectInfoMeta(InspectionDefectInfoImpl model, boolean isNew, boolean isDirty) {
        super(model, isNew, isDirty, propertyFields);
    }

    
}
