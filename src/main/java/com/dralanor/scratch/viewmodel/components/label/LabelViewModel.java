package com.dralanor.scratch.viewmodel.components.label;

import com.dralanor.scratch.viewmodel.color.Color;
import com.dralanor.scratch.viewmodel.components.ComponentViewModel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A piece of text shown to the user, with an optional color; visibility comes from the
 * component contract.
 */
public interface LabelViewModel extends ComponentViewModel {

    /**
     * Field getter for the {@link LabelViewModelMeta#text} property field.
     */
    @Nullable
    String getText();

    /**
     * Field getter for the {@link LabelViewModelMeta#textColor} property field.
     */
    @Nullable
    Color getTextColor();

}
