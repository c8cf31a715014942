package com.dralanor.scratch.viewmodel.components.image;

import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.components.ComponentViewModel;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An image, named by a platform-independent {@link ImageResource}.
 */
public interface ImageViewModel extends ComponentViewModel {

    /**
     * Field getter for the {@link ImageViewModelMeta#imageResource} property field.
     */
    @Nullable
    ImageResource getImageResource();

}
