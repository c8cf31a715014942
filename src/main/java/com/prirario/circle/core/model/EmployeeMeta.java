/*
 * Static property descriptors for the employee model. They are gathered in propertyFields and
 * handed to the base meta class together with a model instance and two flags. Each descriptor
 * gives a property name, an accessor name and a setter name. nameSearch has no setter name and is
 * reported in the events that EmployeeImpl.setName raises.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EmployeeMeta extends SCRATCHBaseModelMeta<EmployeeImpl> {
    public static final SCRATCHModelProperty<JsonApiKey<Employee>> key = new SCRATCHModelProperty<>("key", "key", "setKey", JsonApiKey.class);
    public static final SCRATCHModelProperty<String> name = new SCRATCHModelProperty<>("name", "name", "setName", String.class);
    /**
     * Its setter name is null, unlike the other four descriptors; EmployeeImpl.setName reports
     * this property in the same event as name.
     */
    public static final SCRATCHModelProperty<String> nameSearch = new SCRATCHModelProperty<>("nameSearch", "nameSearch", null, String.class);
    public static final SCRATCHModelProperty<String> companyId = new SCRATCHModelProperty<>("companyId", "companyId", "setCompanyId", String.class);
    public static final SCRATCHModelProperty<String> pictureUrl = new SCRATCHModelProperty<>("pictureUrl", "pictureUrl", "setPictureUrl", String.class);

    /**
     * A read-only list of the five descriptors in a fixed order, shared by every EmployeeMeta
     * instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            key,
            name,
            nameSearch,
            companyId,
            pictureUrl
    ));

    public EmployeeMeta(EmployeeImpl model, boolean nonnullOnly, boolean onlyModifiedFields) {
        super(model, nonnullOnly, onlyModifiedFields, propertyFields);
    }
}
