/*
 * Declares the image model's two properties, imageResource and isHidden, as static PropertyField
 * constants that ImageViewModelBase uses as field keys. It passes their unmodifiable list to
 * SCRATCHBaseModelMeta for each instance.
 */
package com.dralanor.scratch.viewmodel.components.image;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static properties class for the base model type {@link ImageViewModelBase}.
 */
public class ImageViewModelMeta extends SCRATCHBaseModelMeta<ImageViewModelBase> {

    /**
     * Static property field for the {@link ImageViewModelBase#getImageResource} property field.
     */
    public static final PropertyField<ImageResource> imageResource = new PropertyField<>("imageResource", "getImageResource", "setImageResource", ImageResource.class);

    /**
     * Static property field for the {@link ImageViewModelBase#isHidden} property field.
     */
    public static final PropertyField<Boolean> isHidden = new PropertyField<>("isHidden", "isHidden", "setIsHidden", Boolean.class);

    /**
     * All property fields for this model type.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(imageResource, isHidden));

    public ImageViewModelMeta(final ImageViewModelBase instance, final boolean isNew, final boolean isDirty) {
        // The list is declared after both constants, so static initialization fills it before any
        // constructor runs. A new property needs both a constant and an entry in the list.
        super(instance, isNew, isDirty, propertyFields);
    }

}
