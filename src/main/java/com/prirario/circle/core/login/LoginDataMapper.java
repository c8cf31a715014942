/*
 * Converts LoginData to and from JSON objects with "email" and "password" string fields, and lists
 * of LoginData to and from JSON arrays. The static toObject, toList, fromObject and fromList
 * methods do the work. mapObject and objectToString, and the same pair on ListMapper, wrap them
 * for the base bidirectional mapper. A null object, node, list or array maps to null in each
 * static method.
 */
package com.prirario.circle.core.login;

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

public class LoginDataMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<LoginData> {
    public LoginDataMapper() {

    }

    public LoginData mapObject(SCRATCHJsonRootNode jsonNode) {
        return toObject(jsonNode.getObject());
    }

    public String objectToString(LoginData object) {
        return fromObject(object).toString();
    }

    public static LoginData toObject(SCRATCHJsonNode objectNode) {
        // A null node gives a null LoginData rather than an empty one.
        if (objectNode == null) return null;

        final LoginDataImpl instance = new LoginDataImpl();

        instance.setEmail(objectNode.getNullableString("email"));
        instance.setPassword(objectNode.getNullableString("password"));

        return instance.applyDefaults();
    }

    /**
     * Each element goes through toObject in index order, and the result is wrapped as
     * unmodifiable.
     */
    public static List<LoginData> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) return null;

        final List<LoginData> objectList = new ArrayList<LoginData>();

        for (int i = 0; i < jsonArray.size(); i++) {
            objectList.add(toObject(jsonArray.getNode(i)));
        }

        return Collections.unmodifiableList(objectList);
    }

    public static SCRATCHJsonNode fromObject(LoginData object) {
        // Writes into a fresh mutable node from the configured JSON factory.
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(LoginData object, SCRATCHMutableJsonNode jsonNodeToWriteTo) {
        // The target node is checked before the null-object return, so the check applies even when
        // object is null.
        Validate.notNull(jsonNodeToWriteTo);

        if (object == null) return null;

        // Both keys are set from the getters, whatever their values.
        jsonNodeToWriteTo.setString("email", object.email());
        jsonNodeToWriteTo.setString("password", object.password());

        return jsonNodeToWriteTo;
    }

    public static SCRATCHJsonArray fromList(List<LoginData> objectList) {
        if (objectList == null) return null;

        final SCRATCHMutableJsonArray objectJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        // Each element is written to its own new node through fromObject and appended in list
        // order.
        for (LoginData object : objectList) {
            objectJsonArray.addNode(fromObject(object));
        }

        return objectJsonArray;
    }

    /**
     * Maps a top-level JSON array to a List<LoginData> and back using the static list helpers.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<LoginData>> {
        public List<LoginData> mapObject(SCRATCHJsonRootNode jsonNode) {
            return LoginDataMapper.toList(jsonNode.getArray());
        }

        public String objectToString(List<LoginData> object) {
            return LoginDataMapper.fromList(object).toString();
        }
    }
}
