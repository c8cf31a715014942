/*
 * Declares one static PropertyField for each ButtonViewModelBase field, holding the field's name,
 * getter name, setter name and value class. ButtonViewModelBase and its Builder use these
 * constants as keys for getField, updateField and transaction put and get. propertyFields gathers
 * all seven in declaration order into an unmodifiable list. Every meta instance hands that same
 * list to SCRATCHBaseModelMeta along with the model it describes.
 */
package com.dralanor.scratch.viewmodel.components.control.button;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static properties class for the base model type {@link ButtonViewModelBase}.
 */
public class ButtonViewModelMeta extends SCRATCHBaseModelMeta<ButtonViewModelBase> {

    /**
     * Static property field for the {@link ButtonViewModelBase#getTitle} property field.
     */
    public static final PropertyField<String> title = new PropertyField<>("title", "getTitle", "setTitle", String.class);

    /**
     * Static property field for the {@link ButtonViewModelBase#getTap} property field.
     */
    public static final PropertyField<Action> tap = new PropertyField<>("tap", "getTap", "setTap", Action.class);

    /**
     * Static property field for the {@link ButtonViewModelBase#getImageResource} property field.
     */
    public static final PropertyField<ImageResource> imageResource = new PropertyField<>("imageResource", "getImageResource", "setImageResource", ImageResource.class);

    /**
     * Static property field for the {@link ButtonViewModelBase#getBackgroundImageResource} property field.
     */
    public static final PropertyField<ImageResource> backgroundImageResource = new PropertyField<>("backgroundImageResource", "getBackgroundImageResource", "setBackgroundImageResource", ImageResource.class);

    /**
     * Static property field for the {@link ButtonViewModelBase#isSelected} property field.
     */
    public static final PropertyField<Boolean> isSelected = new PropertyField<>("isSelected", "isSelected", "setIsSelected", Boolean.class);

    /**
     * Static property field for the {@link ButtonViewModelBase#isEnabled} property field.
     */
    public static final PropertyField<Boolean> isEnabled = new PropertyField<>("isEnabled", "isEnabled", "setIsEnabled", Boolean.class);

    /**
     * Static property field for the {@link ButtonViewModelBase#isHidden} property field.
     */
    public static final PropertyField<Boolean> isHidden = new PropertyField<>("isHidden", "isHidden", "setIsHidden", Boolean.class);

    /**
     * All property fields for this model type.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(title, tap, imageResource, backgroundImageResource, isSelected, isEnabled, isHidden));

    /**
     * Only propertyFields reaches the superclass, so a new property needs both a constant and an
     * entry in that list. isNew and isDirty pass through unchanged.
     */
    public ButtonViewModelMeta(final ButtonViewModelBase instance, final boolean isNew, final boolean isDirty) {
        super(instance, isNew, isDirty, propertyFields);
    }

}
