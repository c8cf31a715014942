/*
 * Describes Checklist's properties for the model framework: each constant records a property's
 * name, getter name, setter name and raw type. propertyFields lists all four in a fixed order and
 * is handed to the base meta class by the constructor.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChecklistMeta extends SCRATCHBaseModelMeta<ChecklistImpl>
{
    /**
     * The arguments are the property name, getter name, setter name and raw class; the generic
     * type is lost in the class literal.
     */
    public static final SCRATCHModelProperty<JsonApiKey<Checklist>> key = new SCRATCHModelProperty<JsonApiKey<Checklist>>("key", "key", "setKey", JsonApiKey.class);
    public static final SCRATCHModelProperty<LocalizedName> name = new SCRATCHModelProperty<LocalizedName>("name", "name", "setName", LocalizedName.class);
    /**
     * ChecklistImpl.setDefectCategories reports this property together with sortedDefectCategories
     * in one change event.
     */
    public static final SCRATCHModelProperty<JsonApiLazyList<DefectCategory>> defectCategories = new SCRATCHModelProperty<JsonApiLazyList<DefectCategory>>("defectCategories", "defectCategories", "setDefectCategories", JsonApiLazyList.class);
    /**
     * Setter name is null because the value is only derived from defectCategories and has no
     * setter.
     */
    public static final SCRATCHModelProperty<List<DefectCategory>> sortedDefectCategories = new SCRATCHModelProperty<List<DefectCategory>>("sortedDefectCategories", "sortedDefectCategories", null, List.class);

    /**
     * Unmodifiable, so the shared static list cannot be altered by any meta instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
      key,
      name,
      defectCategories,
      sortedDefectCategories
    ));

    public ChecklistMeta(ChecklistImpl impl, boolean parentThisPrefixEnabled, boolean shortNameEnabled)
    {
        super(impl, parentThisPrefixEnabled, shortNameEnabled, propertyFields);
    }
}
