/*
 * Describes the four Defect properties for the model framework and hands them to the base meta as
 * one fixed list.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DefectMeta extends SCRATCHBaseModelMeta<DefectImpl> {
    /**
     * Each property gives its name, the accessor and setter names on DefectImpl, and its value
     * class. The raw Class cast is needed because a class literal cannot carry the
     * JsonApiKey<Defect> type argument.
     */
    public static final SCRATCHModelProperty<JsonApiKey<Defect>> key = new SCRATCHModelProperty<>("key", "key", "setKey", (Class)JsonApiKey.class);
    public static final SCRATCHModelProperty<DefectSeverity> severity = new SCRATCHModelProperty<>("severity", "severity", "setSeverity", (Class)DefectSeverity.class);
    public static final SCRATCHModelProperty<LocalizedName> name = new SCRATCHModelProperty<>("name", "name", "setName", (Class)LocalizedName.class);
    public static final SCRATCHModelProperty<String> stringId = new SCRATCHModelProperty<>("stringId", "stringId", "setStringId", (Class)String.class);

    /**
     * Unmodifiable list in the order key, severity, name, stringId, the same order equals and
     * hashCode use.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(key, severity, name, stringId));

    public DefectMeta(final DefectImpl model, final boolean trackChanges, final boolean notifyChanges) {
        super(model, trackChanges, notifyChanges, propertyFields);
    }
}
