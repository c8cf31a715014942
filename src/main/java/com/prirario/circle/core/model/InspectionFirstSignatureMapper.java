/*
 * Converts InspectionFirstSignature models to and from SCRATCH JSON nodes. toObject and fromObject
 * handle a single node; toList, fromList and ListMapper handle arrays. Four stored properties map
 * to the keys date_gmt, employee_name, is_designed_person and image_url, with dates and booleans
 * going through shared serializers. The inspection relationship is neither read nor written, so a
 * parsed model has a null inspection reference.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InspectionFirstSignatureMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<InspectionFirstSignature> {
    /**
     * Static and shared by every call of both mappers.
     */
    private static BooleanSerializer booleanSerializer = new BooleanSerializer();
    private static DateSerializer dateSerializer = new DateSerializer();


    @Override
    public InspectionFirstSignature mapObject(SCRATCHJsonRootNode from) {
        // Expects the root of the payload to be a JSON object.
        return toObject(from.getObject());
    }

    @Override
    public String objectToString(InspectionFirstSignature object) {
        return fromObject(object).toString();
    }

    public static InspectionFirstSignature toObject(SCRATCHJsonNode from) {
        if (from == null) {
            return null;
        } else {
            // The new instance is flagged as new, and the setters below mark it dirty whenever a
            // parsed value is non-null.
            final InspectionFirstSignatureImpl model = new InspectionFirstSignatureImpl();

            {
                model.setDate(dateSerializer.deserialize(from, "date_gmt"));
                model.setEmployeeName(from.getNullableString("employee_name"));
                model.setIsDesignedPerson(booleanSerializer.deserialize(from, "is_designed_person"));
                model.setImageUrl(from.getNullableString("image_url"));

                // relationships not implemented
            }

            // The flags are cleared after all setters have run, so a freshly parsed model counts
            // as neither new nor dirty; clearing them earlier would leave it dirty.
            model.meta().clearNew();
            model.meta().clearDirty();
            return model.applyDefaults();
        }
    }

    public static List<InspectionFirstSignature> toList(SCRATCHJsonArray from) {
        if (from == null) {
            return null;
        } else {
            final List<InspectionFirstSignature> models = new ArrayList<InspectionFirstSignature>();

            for (int i = 0; i < from.size(); i++) {
                models.add(toObject(from.getNode(i)));
            }

            // The returned list cannot be modified and keeps the array's order.
            return Collections.unmodifiableList(models);
        }
    }

    public static SCRATCHJsonNode fromObject(InspectionFirstSignature from) {
        // A new mutable node comes from the configured JSON factory on each call.
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(InspectionFirstSignature from, SCRATCHMutableJsonNode to) {
        // The target is validated before from is checked, so the target check happens even when
        // from is null.
        Validate.notNull(to);

        if (from == null) {
            return null;
        } else {

            dateSerializer.serialize(to, "date_gmt", from.date());
            to.setString("employee_name", from.employeeName());
            booleanSerializer.serialize(to, "is_designed_person", from.isDesignedPerson());
            to.setString("image_url", from.imageUrl());

            return to;
        }
    }

    public static SCRATCHJsonArray fromList(List<InspectionFirstSignature> from) {
        if (from == null) {
            return null;
        } else {
            final SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (InspectionFirstSignature object : from) {
                // Each element gets its own new node through fromObject, in list order.
                array.addNode(fromObject(object));
            }
            return array;
        }
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<InspectionFirstSignature>> {
        @Override
        public List<InspectionFirstSignature> mapObject(SCRATCHJsonRootNode from) {
            // Expects the root of the payload to be a JSON array.
            return InspectionFirstSignatureMapper.toList(from.getArray());
        }

        @Override
        public String objectToString(List<InspectionFirstSignature> object) {
            return InspectionFirstSignatureMapper.fromList(object).toString();
        }
    }
}
