/*
 * Describes the properties of DefectCategory for the model framework. Each descriptor gives a
 * property's name, its getter and setter names and its raw type. sortedDefects has no setter and
 * is passed as null, and propertyFields lists every descriptor in a fixed order for the base meta
 * class.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Meta-model information about {@link DefectCategory} model.
 */
public class DefectCategoryMeta extends SCRATCHBaseModelMeta<DefectCategoryImpl> {
  public static final SCRATCHModelProperty<JsonApiKey<DefectCategory>> key
      = new SCRATCHModelProperty<>("key", "key", "setKey", JsonApiKey.class);

  public static final SCRATCHModelProperty<LocalizedName> name
      = new SCRATCHModelProperty<>("name", "name", "setName", LocalizedName.class);

  public static final SCRATCHModelProperty<JsonApiLazyList<Defect>> defects
      = new SCRATCHModelProperty<>("defects", "defects", "setDefects", JsonApiLazyList.class);

  /**
   * The setter name is null because DefectCategoryImpl has no setter for sortedDefects; it only
   * appears in the change events fired by setDefects.
   */
  public static final SCRATCHModelProperty<List<Defect>> sortedDefects
      = new SCRATCHModelProperty<>("sortedDefects", "sortedDefects", null, List.class);

  public static final SCRATCHModelProperty<String> stringId
      = new SCRATCHModelProperty<>("stringId", "stringId", "setStringId", String.class);

  /**
   * The list is unmodifiable, so callers cannot alter the shared order: key, name, defects,
   * sortedDefects, stringId.
   */
  public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(
      Arrays.asList(
          key
          , name
          , defects
          , sortedDefects
          , stringId
      )
  );

  /**
   * Passes the instance and its valid and dirty flags to the base meta together with the shared
   * propertyFields list.
   */
  public DefectCategoryMeta(final DefectCategoryImpl instance, boolean valid, boolean dirty) {
    super(instance, valid, dirty, propertyFields);
  }
}
