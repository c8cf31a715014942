package com.prirario.circle.core.viewmodel;

import com.dralanor.scratch.viewmodel.components.ComponentViewModel;
import com.dralanor.scratch.viewmodel.components.image.ImageViewModel;
import com.dralanor.scratch.viewmodel.components.label.LabelViewModel;

import javax.annotation.Nonnull;

/**
 * Error display contract: a message label and an icon image, both required non-null; visibility
 * comes from the inherited component contract.
 */
public interface ErrorViewModel extends ComponentViewModel {

    /**
     * Field getter for the {@link ErrorViewModelMeta#messageLabel} property field.
     */
    @Nonnull
    LabelViewModel messageLabel();

    /**
     * Field getter for the {@link ErrorViewModelMeta#iconImage} property field.
     */
    @Nonnull
    ImageViewModel iconImage();

}
