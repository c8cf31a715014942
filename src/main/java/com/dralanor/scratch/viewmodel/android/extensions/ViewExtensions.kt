/*
 * Two visibility helpers: one fades a view with an alpha animation on a hardware layer, the other
 * switches between VISIBLE and GONE at once.
 */
package com.dralanor.scratch.viewmodel.android.extensions

import android.view.View

fun View.setVisibilityAnimated(visible: Boolean) {
    // Already visible or already hidden
    if ((visibility == View.VISIBLE && visible && alpha == 1f) ||
        (visibility != View.VISIBLE && visible.not())
    ) {
        return
    }
    // Cancels any running fade; a view coming from GONE starts at alpha 0 so that a fade-in begins
    // transparent.
    animate().cancel()
    if (visibility == View.GONE) {
        alpha = 0f
    }
    visibility = View.VISIBLE
    setLayerType(View.LAYER_TYPE_HARDWARE,  null)

    animate().alpha(if (visible) 1f else 0f).withEndAction(object: Runnable {
        override fun run() {
            // A hidden view becomes GONE only once the fade ends, and then the hardware layer is
            // dropped.
            visibility = if (visible) View.VISIBLE else View.GONE
            setLayerType(View.LAYER_TYPE_NONE,  null)
            animate().setListener(null)
        }
    }).start()
}

fun View.setIsHidden(hidden: Boolean) {
    visibility = if (hidden) View.GONE else View.VISIBLE
}
