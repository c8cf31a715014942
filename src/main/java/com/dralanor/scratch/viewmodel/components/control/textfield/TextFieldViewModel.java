package com.dralanor.scratch.viewmodel.components.control.textfield;

import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.color.Color;
import com.dralanor.scratch.viewmodel.components.control.ControlViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An editable text field. The view writes the user's text back through {@link #setText};
 * the actions are performed on focus changes and when the return key is tapped.
 */
public interface TextFieldViewModel extends ControlViewModel {

    /**
     * Field getter for the {@link TextFieldViewModelMeta#text} property field.
     */
    @Nonnull
    String getText();

    /**
     * Called by the view as the user edits the text.
     */
    void setText(@Nonnull String text);

    /**
     * Field getter for the {@link TextFieldViewModelMeta#placeholderText} property field.
     */
    @Nullable
    String getPlaceholderText();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#textColor} property field.
     */
    @Nullable
    Color getTextColor();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#maximumLength} property field.
     */
    @Nullable
    Integer getMaximumLength();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#inputType} property field.
     */
    @Nonnull
    TextFieldInputType getInputType();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#returnKeyType} property field.
     */
    @Nonnull
    ReturnKeyType getReturnKeyType();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#focusGained} property field.
     */
    @Nullable
    Action getFocusGained();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#focusLost} property field.
     */
    @Nullable
    Action getFocusLost();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#returnKeyTapped} property field.
     */
    @Nullable
    Action getReturnKeyTapped();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#startImage} property field.
     */
    @Nullable
    ImageResource getStartImage();

    /**
     * Field getter for the {@link TextFieldViewModelMeta#endImage} property field.
     */
    @Nullable
    ImageResource getEndImage();

}
