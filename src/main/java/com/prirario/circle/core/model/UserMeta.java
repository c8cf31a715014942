/*
 * Declares each UserImpl property once, with its property name, getter name, setter name and raw
 * class. The full list is handed to the base meta class together with the model and its new and
 * dirty flags. Generic types are erased at runtime, so Map, JsonApiKey and the lazy classes are
 * passed as raw classes.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Property metadata for UserImpl; the strings name the accessor and setter of each property, so
 * renaming one requires changing the strings here.
 */
public class UserMeta extends SCRATCHBaseModelMeta<UserImpl> {
    /**
     * The name and the getter string are equal and the setter adds the set prefix, so for example
     * the property name reads through name() and writes through setName().
     */
    public static final SCRATCHModelProperty<JsonApiKey<User>> key = new SCRATCHModelProperty<>("key", "key", "setKey", JsonApiKey.class);
    public static final SCRATCHModelProperty<String> name = new SCRATCHModelProperty<>("name", "name", "setName", String.class);
    public static final SCRATCHModelProperty<String> email = new SCRATCHModelProperty<>("email", "email", "setEmail", String.class);
    public static final SCRATCHModelProperty<Map<String, Boolean>> canDeletePreviousDefects = new SCRATCHModelProperty<>("canDeletePreviousDefects", "canDeletePreviousDefects", "setCanDeletePreviousDefects", Map.class);
    public static final SCRATCHModelProperty<String> lastSyncGmtUnixTimeStamp = new SCRATCHModelProperty<>("lastSyncGmtUnixTimeStamp", "lastSyncGmtUnixTimeStamp", "setLastSyncGmtUnixTimeStamp", String.class);
    /**
     * Relations are stored as lazy references and lists, resolved later, not embedded.
     */
    public static final SCRATCHModelProperty<JsonApiLazyList<Truck>> trucks = new SCRATCHModelProperty<>("trucks", "trucks", "setTrucks", JsonApiLazyList.class);
    /**
     * Only defaultTruck is a single reference; the other relations are lists.
     */
    public static final SCRATCHModelProperty<JsonApiLazyRef<Truck>> defaultTruck = new SCRATCHModelProperty<>("defaultTruck", "defaultTruck", "setDefaultTruck", JsonApiLazyRef.class);
    public static final SCRATCHModelProperty<JsonApiLazyList<Employee>> employees = new SCRATCHModelProperty<>("employees", "employees", "setEmployees", JsonApiLazyList.class);
    public static final SCRATCHModelProperty<JsonApiLazyList<Employee>> defaultEmployees = new SCRATCHModelProperty<>("defaultEmployees", "defaultEmployees", "setDefaultEmployees", JsonApiLazyList.class);

    /**
     * The order follows the fields of UserImpl.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            key, name, email, canDeletePreviousDefects, lastSyncGmtUnixTimeStamp, trucks, defaultTruck, employees, defaultEmployees));

    /**
     * aNew and dirty are passed through unchanged; every instance shares the same unmodifiable
     * propertyFields list.
     */
    public UserMeta(UserImpl model, boolean aNew, boolean dirty) {
        super(model, aNew, dirty, propertyFields);
    }
}
