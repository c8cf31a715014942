package com.dralanor.scratch.viewmodel.components.control.button;

import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.components.control.ControlViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A button: a title and/or images, a selected state, and the action performed on tap.
 */
public interface ButtonViewModel extends ControlViewModel {

    /**
     * Field getter for the {@link ButtonViewModelMeta#title} property field.
     */
    @Nullable
    String getTitle();

    /**
     * Field getter for the {@link ButtonViewModelMeta#tap} property field.
     */
    @Nullable
    Action getTap();

    /**
     * Field getter for the {@link ButtonViewModelMeta#imageResource} property field.
     */
    @Nullable
    ImageResource getImageResource();

    /**
     * Field getter for the {@link ButtonViewModelMeta#backgroundImageResource} property field.
     */
    @Nullable
    ImageResource getBackgroundImageResource();

    /**
     * Field getter for the {@link ButtonViewModelMeta#isSelected} property field.
     */
    @Nonnull
    Boolean isSelected();

}
