package com.prirario.circle.core.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.image.ImageViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static properties class for the base model type {@link ErrorViewModelBase}.
 */
public class ErrorViewModelMeta extends SCRATCHBaseModelMeta<ErrorViewModelBase> {

    /**
     * Static property field for the {@link ErrorViewModelBase#messageLabel} property field.
     */
    public static final PropertyField<LabelViewModel> messageLabel = new PropertyField<>("messageLabel", "messageLabel", "setMessageLabel", LabelViewModel.class);

    /**
     * Static property field for the {@link ErrorViewModelBase#iconImage} property field.
     */
    public static final PropertyField<ImageViewModel> iconImage = new PropertyField<>("iconImage", "iconImage", "setIconImage", ImageViewModel.class);

    /**
     * Static property field for the {@link ErrorViewModelBase#isHidden} property field.
     */
    public static final PropertyField<Boolean> isHidden = new PropertyField<>("isHidden", "isHidden", "setIsHidden", Boolean.class);

    /**
     * All property field for this model type.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(messageLabel, iconImage, isHidden));

    /**
     * The shared propertyFields list fixes which fields the base meta handles, in this order:
     * messageLabel, iconImage, isHidden.
     */
    public ErrorViewModelMeta(final ErrorViewModelBase instance, final boolean isCopy, final boolean isDefaultCompare) {
        super(instance, isCopy, isDefaultCompare, propertyFields);
    }

}
