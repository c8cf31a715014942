/*
 * Converts defect-info values to and from JSON, singly and as lists, through static helpers that
 * the two bidirectional mapper classes wrap. Reading goes through the Impl setters and then clears
 * the meta's new and dirty flags, so a parsed object starts clean. Writing emits the keys
 * string_id, defect_description and defect_severity, with severity stored as its key. A null node,
 * array, object or list maps to null in each direction.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InspectionDefectInfoMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<InspectionDefectInfo> {
    @Override
    public InspectionDefectInfo mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(InspectionDefectInfo inspectionDefectInfo) {
        return fromObject(inspectionDefectInfo).toString();
    }

    public static InspectionDefectInfo toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }

        	final InspectionDefectInfoImpl result = new InspectionDefectInfoImpl();
					result.setStringId(jsonNode.getNullableString("string_id"));
					result.setDescription(jsonNode.getNullableString("defect_description"));
					// The severity text is matched against DefectSeverity.values() by key, with
					// null passed as the fallback argument.
					result.setSeverity(SCRATCHKeyTypeMapper.fromKey(
			    	jsonNode.getNullableString("defect_severity"),
			    	DefectSeverity.values(),
			    	null
			));
	        
				
// The setters above marked the meta dirty, so clearing the new and dirty flags has to come after
// them; otherwise a freshly parsed object would be reported as dirty.
result.meta().clearNew();

result.meta().clearDirty();

return result.applyDefaults();
    }

    /**
     * Keeps the array order with one entry per node, and the result is unmodifiable, so callers
     * cannot add or remove entries.
     */
    public static List<InspectionDefectInfo> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<InspectionDefectInfo> inspectionDefectInfoList = new ArrayList<InspectionDefectInfo>();
        for (int i = 0; i < jsonArray.size(); i++) {
            InspectionDefectInfo object = toObject(jsonArray.getNode(i));
            inspectionDefectInfoList.add(object);
        }

        return Collections.unmodifiableList(inspectionDefectInfoList);
    }

    public static SCRATCHJsonNode fromObject(InspectionDefectInfo inspectionDefectInfo) {
        return fromObject(inspectionDefectInfo, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(InspectionDefectInfo inspectionDefectInfo, SCRATCHMutableJsonNode target) {
        // The target is checked before the null-object test, so a null target is caught even when
        // the object is null. Fields are written onto the given target, which is also the return
        // value.
        Validate.notNull(target);
        if (inspectionDefectInfo == null) {
            return null;
        }

        	target.setString("string_id", inspectionDefectInfo.stringId());
        				target.setString("defect_description", inspectionDefectInfo.description());
        				// Severity is written as its key, the same form toObject reads back; a
        				// null severity writes null.
        				target.setString("defect_severity", inspectionDefectInfo.severity() != null
			    	            		? inspectionDefectInfo.severity().getKey()
			    	            		: null
		);
             
        return target;
    }

    public static SCRATCHJsonArray fromList(List<InspectionDefectInfo> inspectionDefectInfoList) {
        if (inspectionDefectInfoList == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (InspectionDefectInfo inspectionDefectInfo : inspectionDefectInfoList) {
            SCRATCHJsonNode jsonNode = fromObject(inspectionDefectInfo);
            jsonArray.addNode(jsonNode);
        }

        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<InspectionDefectInfo>> {
        @Override
        public List<InspectionDefectInfo> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<InspectionDefectInfo> inspectionDefectInfos) {
            return fromList(inspectionDefectInfos).toString();
        }

    }
}
