/*
 * Describes the text field model's properties as static PropertyField constants, each holding a
 * property name, the getter and setter names recorded for it, and the value class. The constants
 * are gathered into one fixed-order list, which is wrapped so it cannot be changed at run time. A
 * meta object is made for one TextFieldViewModelBase and passes that instance, its two flags and
 * the shared list to SCRATCHBaseModelMeta. Boolean properties record the is-form as their getter,
 * as in isEnabled and isHidden, so a getter name cannot be built by adding a get prefix to the
 * property name.
 */
package com.dralanor.scratch.viewmodel.components.control.textfield;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.color.Color;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static properties class for the base model type {@link TextFieldViewModelBase}.
 */
public class TextFieldViewModelMeta extends SCRATCHBaseModelMeta<TextFieldViewModelBase> {

    /**
     * Static property field for the {@link TextFieldViewModelBase#getText} property field.
     */
    public static final PropertyField<String> text = new PropertyField<>("text", "getText", "setText", String.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getPlaceholderText} property field.
     */
    public static final PropertyField<String> placeholderText = new PropertyField<>("placeholderText", "getPlaceholderText", "setPlaceholderText", String.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getTextColor} property field.
     */
    public static final PropertyField<Color> textColor = new PropertyField<>("textColor", "getTextColor", "setTextColor", Color.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getMaximumLength} property field.
     */
    public static final PropertyField<Integer> maximumLength = new PropertyField<>("maximumLength", "getMaximumLength", "setMaximumLength", Integer.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getInputType} property field.
     */
    public static final PropertyField<TextFieldInputType> inputType = new PropertyField<>("inputType", "getInputType", "setInputType", TextFieldInputType.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getReturnKeyType} property field.
     */
    public static final PropertyField<ReturnKeyType> returnKeyType = new PropertyField<>("returnKeyType", "getReturnKeyType", "setReturnKeyType", ReturnKeyType.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getFocusGained} property field.
     */
    public static final PropertyField<Action> focusGained = new PropertyField<>("focusGained", "getFocusGained", "setFocusGained", Action.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getFocusLost} property field.
     */
    public static final PropertyField<Action> focusLost = new PropertyField<>("focusLost", "getFocusLost", "setFocusLost", Action.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getReturnKeyTapped} property field.
     */
    public static final PropertyField<Action> returnKeyTapped = new PropertyField<>("returnKeyTapped", "getReturnKeyTapped", "setReturnKeyTapped", Action.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getStartImage} property field.
     */
    public static final PropertyField<ImageResource> startImage = new PropertyField<>("startImage", "getStartImage", "setStartImage", ImageResource.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#getEndImage} property field.
     */
    public static final PropertyField<ImageResource> endImage = new PropertyField<>("endImage", "getEndImage", "setEndImage", ImageResource.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#isEnabled} property field.
     */
    public static final PropertyField<Boolean> isEnabled = new PropertyField<>("isEnabled", "isEnabled", "setIsEnabled", Boolean.class);

    /**
     * Static property field for the {@link TextFieldViewModelBase#isHidden} property field.
     */
    public static final PropertyField<Boolean> isHidden = new PropertyField<>("isHidden", "isHidden", "setIsHidden", Boolean.class);

    /**
     * All property fields for this model type.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(text, placeholderText, textColor, maximumLength, inputType, returnKeyType, focusGained, focusLost, returnKeyTapped, startImage, endImage, isEnabled, isHidden));

    /**
     * Every meta object for this type shares the same static propertyFields list. Only the
     * instance and the isNew and isDirty flags differ from call to call, and they are passed on
     * unchanged.
     */
    public TextFieldViewModelMeta(final TextFieldViewModelBase instance, final boolean isNew, final boolean isDirty) {
        // propertyFields is declared after all thirteen constants, so static initialization has
        // filled it with non-null entries before any constructor can run. Moving the list above a
        // constant would leave null in that slot. A new property needs both its constant and an
        // entry appended to the list, or it will be missing from the list the base meta receives.
        super(instance, isNew, isDirty, propertyFields);
    }

}
