/*
 * Converts GpsLocation models to and from JSON objects with "longitude" and "latitude" number
 * fields through static helpers, which the instance methods wrap. mapObject and objectToString
 * handle a single location. ListMapper does the same for arrays by applying the single-object
 * helpers to each element. A null node, array or model maps to null.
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GpsLocationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<GpsLocation> {

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<GpsLocation>> {

        @Override
        public List<GpsLocation> mapObject(SCRATCHJsonRootNode root) {
            // The root must hold an array; each element goes through toObject.
            return toList(root.getArray());
        }

        @Override
        public String objectToString(List<GpsLocation> object) {
            return fromList(object).toString();
        }

    }

    @Override
    public GpsLocation mapObject(SCRATCHJsonRootNode root) {
        return toObject(root.getObject());
    }

    @Override
    public String objectToString(GpsLocation object) {
        return fromObject(object).toString();
    }
    
    @Nullable
    public static GpsLocation toObject(@Nullable SCRATCHJsonNode node) {
        // A missing node gives null, not an empty location.
        if(node == null) {
            return null;
        }
        final GpsLocationImpl object = new GpsLocationImpl();
        object.setLongitude(node.getNullableDouble("longitude"));
        object.setLatitude(node.getNullableDouble("latitude"));
        return object.applyDefaults();
    }

    @Nullable
    public static List<GpsLocation> toList(@Nullable SCRATCHJsonArray array) {
        if(array == null) {
            return null;
        }
        final List<GpsLocation> object = new ArrayList<>();
        for(int index = 0; index < array.size(); index++) {
            // If getNode returns null for an element, the list gets a null entry at that position,
            // so indexes stay aligned with the array.
            object.add(toObject(array.getNode(index)));
        }
        // Callers get a read-only view, and add or remove calls throw
        // UnsupportedOperationException.
        return Collections.unmodifiableList(object);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable GpsLocation object) {
        // Each call writes into a fresh mutable node from the configured JSON factory.
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable GpsLocation object, @Nonnull SCRATCHMutableJsonNode node) {
        // node is validated before object is checked, so the node check applies even when object
        // is null.
        Validate.notNull(node);
        if(object == null) {
            return null;
        }
        node.setDouble("longitude", object.longitude());
        node.setDouble("latitude", object.latitude());
        return node;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<GpsLocation> list) {
        if(list == null) {
            return null;
        }
        final SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for(GpsLocation object : list) {
            // A null element yields a null node, which is passed to addNode as it is.
            array.addNode(fromObject(object));
        }
        return array;
    }
}
