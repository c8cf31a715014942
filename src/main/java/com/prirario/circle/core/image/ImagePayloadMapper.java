/*
 * Converts between ImagePayload and JSON nodes with the keys "image", "type", "extension" and
 * "company_id". The instance methods adapt the static helpers to the bidirectional HTTP mapper
 * base; ImageHttpService_ItchImplementation uses mapBody to turn a payload into the request body.
 * ListMapper does the same for a JSON array root and lists of payloads.
 */
package com.prirario.circle.core.image;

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

public class ImagePayloadMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ImagePayload> {
    @Override
    public ImagePayload mapObject(SCRATCHJsonRootNode root) {
        return ImagePayloadMapper.toObject(root.getObject());
    }

    @Override
    public String objectToString(ImagePayload object) {
        // The object must not be null: fromObject returns null for it, and calling toString on
        // that throws NullPointerException.
        return ImagePayloadMapper.fromObject(object).toString();
    }

    /**
     * A null node gives a null payload; a missing "image" or "company_id" becomes a null field
     * through getNullableString.
     */
    public static ImagePayload toObject(SCRATCHJsonNode json) {
        if (json == null) return null;

        ImagePayloadImpl object = new ImagePayloadImpl();
        object.setImage(json.getNullableString("image"));
        // Type and extension are looked up by their keys against the enum values, for example
        // "defect" becomes ImageType.DEFECT.
        object.setType(SCRATCHKeyTypeMapper.fromKey(json.getString("type"), ImagePayload.ImageType.values(), null));
        object.setExtension(SCRATCHKeyTypeMapper.fromKey(json.getString("extension"), ImageExtension.values(), null));
        object.setCompanyId(json.getNullableString("company_id"));
            object.applyDefaults();
            return object;
    }

    /**
     * A null array gives null; each node is mapped in order, and the result is unmodifiable.
     */
    public static List<ImagePayload> toList(SCRATCHJsonArray array) {
        if (array == null) return null;

        List<ImagePayload> list = new ArrayList<ImagePayload>();
        for (int i = 0; i < array.size(); i++) {
            list.add(ImagePayloadMapper.toObject(array.getNode(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(ImagePayload object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The node must be non-null even when object is null, and a null object yields null rather
     * than the empty node.
     */
    public static SCRATCHJsonNode fromObject(ImagePayload object, SCRATCHMutableJsonNode node) {
        Validate.notNull(node);
        if (object == null) return null;

        node.setString("image", object.image());
        // Enums are written back as their keys, the reverse of toObject, so SIGNATURE becomes
        // "signature" and null stays null.
        node.setString("type", object.type() != null ? object.type().getKey() : null);
        node.setString("extension", object.extension() != null ? object.extension().getKey() : null);
        node.setString("company_id", object.companyId());
        return node;
    }

    /**
     * A null list gives null; otherwise each payload is serialized into a new array in list order.
     */
    public static SCRATCHJsonArray fromList(List<ImagePayload> list) {
        if (list == null) return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (ImagePayload object : list) {
            array.addNode(ImagePayloadMapper.fromObject(object));
        }

        return array;
    }

    /**
     * Expects the root to be a JSON array; the same null rule as objectToString applies to the
     * list passed in.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ImagePayload>> {
        @Override
        public List<ImagePayload> mapObject(SCRATCHJsonRootNode root) {
            return ImagePayloadMapper.toList(root.getArray());
        }

        @Override
        public String objectToString(List<ImagePayload> object) {
            return ImagePayloadMapper.fromList(object).toString();
        }
    }
}
