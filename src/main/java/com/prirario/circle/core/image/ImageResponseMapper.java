/*
 * Converts between ImageResponse and JSON nodes that have a single "url" key;
 * ImageHttpService_ItchImplementation uses it to parse the upload reply. The static helpers carry
 * out the conversion, while mapObject and objectToString adapt them to the bidirectional HTTP
 * mapper base. ListMapper handles a JSON array root.
 */
package com.prirario.circle.core.image;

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

public class ImageResponseMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ImageResponse> {
    @Override
    public ImageResponse mapObject(SCRATCHJsonRootNode root) {
        return ImageResponseMapper.toObject(root.getObject());
    }

    @Override
    public String objectToString(ImageResponse object) {
        // The response must not be null; fromObject returns null for it, and calling toString on
        // that throws NullPointerException.
        return ImageResponseMapper.fromObject(object).toString();
    }

    /**
     * A null node gives a null response; a node without "url" gives a response whose url is null.
     */
    public static ImageResponse toObject(SCRATCHJsonNode json) {
        if (json == null) return null;

        ImageResponseImpl object = new ImageResponseImpl();
        object.setUrl(json.getNullableString("url"));
            object.applyDefaults();
            return object;
    }

    /**
     * A null array maps to null; each element is converted in order, and the returned list cannot
     * be modified.
     */
    public static List<ImageResponse> toList(SCRATCHJsonArray array) {
        if (array == null) return null;

        List<ImageResponse> list = new ArrayList<ImageResponse>();
        for (int i = 0; i < array.size(); i++) {
            list.add(ImageResponseMapper.toObject(array.getNode(i)));
        }

        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(ImageResponse object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The node is required even for a null object, which returns null instead of the node.
     */
    public static SCRATCHJsonNode fromObject(ImageResponse object, SCRATCHMutableJsonNode node) {
        Validate.notNull(node);
        if (object == null) return null;

        node.setString("url", object.url());
        return node;
    }

    /**
     * A null list gives null; otherwise each response becomes one array element, in order.
     */
    public static SCRATCHJsonArray fromList(List<ImageResponse> list) {
        if (list == null) return null;

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (ImageResponse object : list) {
            array.addNode(ImageResponseMapper.fromObject(object));
        }

        return array;
    }

    /**
     * Reads the root as an array, and serializing a null list hits the same NullPointerException
     * as objectToString.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ImageResponse>> {
        @Override
        public List<ImageResponse> mapObject(SCRATCHJsonRootNode root) {
            return ImageResponseMapper.toList(root.getArray());
        }

        @Override
        public String objectToString(List<ImageResponse> object) {
            return ImageResponseMapper.fromList(object).toString();
        }
    }
}
