/*
 * Small View helpers for layout timing, touch area, rounded clipping and margins.
 * doOnPreDrawWhenMeasured and increaseTouchArea put off their work until the view has a size. All
 * margin setters share updateMargins, which edits the existing layout params in place and assigns
 * them back. setCornerRadius replaces the view's outline provider.
 */
package com.dralanor.coffeeshop.extensions

import android.graphics.Outline
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver

/**
 * Runs the action once the view has a measured size: at once if it already has one, otherwise
 * just before the first draw after it is measured.
 */
fun View.doOnPreDrawWhenMeasured(action: () -> Unit) {
    // A view that is already measured runs the action before this function returns, and no
    // listener is added.
    if (measuredWidth > 0 && measuredHeight > 0) {
        action()
        return
    }
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (measuredWidth > 0 && measuredHeight > 0) {
                // The observer may have been replaced since the listener was added, so the
                // current one is asked.
                viewTreeObserver.removeOnPreDrawListener(this)
                action()
            }
            // Returning true lets every draw go ahead; a pre-draw where the view still has no size
            // keeps the listener for the next one.
            return true
        }
    })
}

/**
 * Makes the view react to touches up to the given number of pixels outside each of its edges,
 * through a touch delegate on its parent. The area is computed after the parent's next layout;
 * the parent holds one touch delegate, so this replaces any other set on it.
 */
fun View.increaseTouchArea(extraSpace: Int) {
    // A view without a parent View, e.g. one not yet added to a group, is left unchanged.
    val parentView = parent as? View ?: return
    parentView.post {
        val touchArea = Rect()
        // The hit rect is in the parent's coordinates, which is what the parent's delegate
        // compares touches against; e.g. bounds 10,10 to 50,50 with extraSpace 8 become 2,2 to
        // 58,58.
        getHitRect(touchArea)
        touchArea.top -= extraSpace
        touchArea.left -= extraSpace
        touchArea.bottom += extraSpace
        touchArea.right += extraSpace
        parentView.touchDelegate = TouchDelegate(touchArea, this)
    }
}

/**
 * Clips the view, background and content, to a rectangle with corners of the given radius in
 * pixels; half the width gives a circle for a square view.
 */
fun View.setCornerRadius(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The size is read each time the outline is asked for, so the clip follows later size
            // changes while the radius stays fixed.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
    invalidateOutline()
}

fun View.setMarginTop(margin: Int) {
    updateMargins { it.topMargin = margin }
}

fun View.setMarginBottom(margin: Int) {
    updateMargins { it.bottomMargin = margin }
}

fun View.setMarginStart(margin: Int) {
    updateMargins { it.marginStart = margin }
}

fun View.setMarginEnd(margin: Int) {
    updateMargins { it.marginEnd = margin }
}

/**
 * Sets the same margin, in pixels, on all four sides.
 */
fun View.setMargins(margin: Int) {
    updateMargins {
        // setMargins covers left and right; start and end are set too, so layouts that resolve
        // relative margins get the same value.
        it.setMargins(margin, margin, margin, margin)
        it.marginStart = margin
        it.marginEnd = margin
    }
}

/**
 * Views whose layout params take no margins are left unchanged.
 */
private inline fun View.updateMargins(update: (ViewGroup.MarginLayoutParams) -> Unit) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    update(params)
    // Assigning the params again makes the parent lay the view out with them.
    layoutParams = params
}
