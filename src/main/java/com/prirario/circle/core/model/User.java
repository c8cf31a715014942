/*
 * Defines the abstract User model: name, email and last-sync values, lazy links to trucks and
 * employees, and a per-defect-type map of delete permissions. The nested serializer and
 * deserializer store that map as a nested JSON object under "can_delete_previous_defects".
 * canDeletePreviousDefects(String) answers permission for one defect type. Java serialization
 * replaces a user with a datastore reference built from its key.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreSerializationUtil;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonDeserializer;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonSerializer;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class User implements SCRATCHObservableModel<User>, Observable, Serializable {

    /**
     * The serializer writes under this key and the deserializer reads from it, so both stay
     * consistent whatever propertyKey they are given.
     */
    private static final String CAN_DELETE_PREVIOUS_DEFECTS_KEY = "can_delete_previous_defects";

    /**
     * Map of (defect_type -> permission)
     */

    @Nonnull
    public abstract Map<String, Boolean> canDeletePreviousDefects();

    // Convenience method for evaluating the can_delete_previous_defects field for one defect type
    public boolean canDeletePreviousDefects(@Nonnull String defectType) {

        // The map is passed through SCRATCHCollectionUtils.nullSafe before lookup.
        Map<String, Boolean> allDefects = SCRATCHCollectionUtils.nullSafe(canDeletePreviousDefects());

        if (allDefects.containsKey(defectType)) {
            return allDefects.get(defectType);
        }

        // A type absent from the map is allowed: with {"brake": false}, "brake" returns false but
        // "tire" returns true.
        return true; // default is true
    }

    public static class CanDeletePreviousDefectsSerializer implements SCRATCHJsonSerializer<Map<String, Boolean>> {
        @Override
        public void serialize(SCRATCHMutableJsonNode jsonNode, String propertyKey, Map<String, Boolean> value) {
            // A null map writes nothing, so the key is left out of the JSON entirely.
            if (value == null) {
                return;
            }

            SCRATCHMutableJsonNode canDeletePreviousDefects = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            // Each entry becomes one boolean field, so {brake=false} is written as
            // {"can_delete_previous_defects": {"brake": false}}.
            for (Map.Entry<String, Boolean> defect : value.entrySet()) {
                canDeletePreviousDefects.setBoolean(defect.getKey(), defect.getValue());
            }

            jsonNode.setJsonNode(CAN_DELETE_PREVIOUS_DEFECTS_KEY, canDeletePreviousDefects);
        }
    }

    public static class CanDeletePreviousDefectsDeserializer implements SCRATCHJsonDeserializer<Map<String, Boolean>> {
        @Override
        public Map<String, Boolean> deserialize(SCRATCHJsonNode jsonNode, String propertyKey) {
            // Returns null when the key is absent or holds no object, keeping "no data" apart from
            // an empty map.
            if (!jsonNode.hasProperty(CAN_DELETE_PREVIOUS_DEFECTS_KEY) || jsonNode.getJsonNode(CAN_DELETE_PREVIOUS_DEFECTS_KEY) == null) {
                return null;
            }

            // HashMap does not keep the JSON key order.
            Map<String, Boolean> canDeletePreviousDefects = new HashMap<>();
            SCRATCHJsonNode canDeletePreviousDefectsJsonNode = jsonNode.getJsonNode(CAN_DELETE_PREVIOUS_DEFECTS_KEY);
            for (String defectName : canDeletePreviousDefectsJsonNode.keySet()) {
                canDeletePreviousDefects.put(defectName, canDeletePreviousDefectsJsonNode.getBoolean(defectName));
            }

            return canDeletePreviousDefects;
        }
    }

    /**
     * Returns the name property as a SCRATCHModelPropertyInstance, alongside the plain String
     * getter name().
     */
    @Nonnull
    public abstract SCRATCHModelPropertyInstance<User, String> pName();

    @Nullable
    public abstract String name();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<User, String> pEmail();

    @Nullable
    public abstract String email();

    @Nullable
    public abstract String lastSyncGmtUnixTimeStamp();

    /**
     * Unlike pName and pEmail, this property accessor is marked nullable.
     */
    @Nullable
    public abstract SCRATCHModelPropertyInstance<User, String> pLastSyncGmtUnixTimeStamp();

    @Nullable
    public abstract JsonApiLazyList<Truck> trucks();

    @Nullable
    public abstract JsonApiLazyList<Employee> employees();

    @Nullable
    public abstract JsonApiLazyList<Employee> defaultEmployees();

    @Nullable
    public abstract JsonApiLazyRef<Truck> defaultTruck();

    /**
     * Serializes only a datastore reference built from key() in place of the model's fields.
     */
    Object writeReplace() throws ObjectStreamException {
        return JsonApiDataStoreSerializationUtil.datastoreRef(key());
    }

    @Nullable
    public abstract JsonApiKey<User> key();

}
