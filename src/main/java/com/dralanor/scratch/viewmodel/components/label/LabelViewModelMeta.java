/*
 * Declares the label's three properties, text, textColor and isHidden, as static PropertyField
 * constants that LabelViewModelBase uses as keys to read and stage fields. Their unmodifiable
 * list, in declaration order, is handed to SCRATCHBaseModelMeta with each instance.
 */
package com.dralanor.scratch.viewmodel.components.label;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.color.Color;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static properties class for the base model type {@link LabelViewModelBase}.
 */
public class LabelViewModelMeta extends SCRATCHBaseModelMeta<LabelViewModelBase> {

    /**
     * Static property field for the {@link LabelViewModelBase#getText} property field.
     */
    public static final PropertyField<String> text = new PropertyField<>("text", "getText", "setText", String.class);

    /**
     * Static property field for the {@link LabelViewModelBase#getTextColor} property field.
     */
    public static final PropertyField<Color> textColor = new PropertyField<>("textColor", "getTextColor", "setTextColor", Color.class);

    /**
     * Static property field for the {@link LabelViewModelBase#isHidden} property field.
     */
    public static final PropertyField<Boolean> isHidden = new PropertyField<>("isHidden", "isHidden", "setIsHidden", Boolean.class);

    /**
     * All property fields for this model type.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(text, textColor, isHidden));

    /**
     * The isNew and isDirty flags pass through unchanged, and every meta object shares the same
     * static list.
     */
    public LabelViewModelMeta(final LabelViewModelBase instance, final boolean isNew, final boolean isDirty) {
        // propertyFields is declared after the three constants it names, so static initialization
        // leaves no nulls in it; a new property must be added to both.
        super(instance, isNew, isDirty, propertyFields);
    }

}
