package com.dralanor.scratch.viewmodel.android

import android.content.Context
import android.graphics.drawable.Drawable
import com.dralanor.scratch.viewmodel.ImageResource

/**
 * Maps the platform-independent image identifiers of view models to Android drawables.
 */
interface ImageMapper {
    /**
     * Returns the drawable for the image, or null for a null or unknown image.
     */
    fun getDrawableResource(context: Context, imageResource: ImageResource?): Drawable?
}
