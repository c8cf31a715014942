/*
 * Sets compound drawables on a TextView and shifts them next to the text instead of leaving them
 * at the view's edges. Every public setter goes through setCompoundDrawablePacked. It installs the
 * drawable at its natural size and schedules packDrawable for the next pre-draw. packDrawable then
 * measures the laid-out text, takes half the free space and moves the drawable's bounds by that
 * much. The drawable's bounds are the only state the two steps share.
 */
package com.dralanor.coffeeshop.extensions

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.view.OneShotPreDrawListener
import androidx.core.widget.TextViewCompat

/**
 * Applies a text appearance style (size, color, typeface...) to the text view.
 */
fun TextView.setTextStyle(@StyleRes styleResId: Int) {
    TextViewCompat.setTextAppearance(this, styleResId)
}

/**
 * Sets the start compound drawable packed against the text instead of at the view's start edge,
 * so a centered text and its icon stay together. The other compound drawables are kept; a null
 * drawable clears the start one.
 */
fun TextView.setDrawableStartPacked(drawable: Drawable?) {
    setCompoundDrawablePacked(drawable, START)
}

/**
 * Like [setDrawableStartPacked], for the end drawable.
 */
fun TextView.setDrawableEndPacked(drawable: Drawable?) {
    setCompoundDrawablePacked(drawable, END)
}

/**
 * Like [setDrawableStartPacked], for the top drawable, packed above the text.
 */
fun TextView.setDrawableTopPacked(drawable: Drawable?) {
    setCompoundDrawablePacked(drawable, TOP)
}

/**
 * Like [setDrawableStartPacked], for the bottom drawable, packed below the text.
 */
fun TextView.setDrawableBottomPacked(drawable: Drawable?) {
    setCompoundDrawablePacked(drawable, BOTTOM)
}

// Indexes in compoundDrawablesRelative: start, top, end, bottom.
private const val START = 0
private const val TOP = 1
private const val END = 2
private const val BOTTOM = 3

/**
 * Reads the four relative drawables, replaces one slot and sets all four back, so the other three
 * stay as they were.
 */
private fun TextView.setCompoundDrawablePacked(drawable: Drawable?, position: Int) {
    val drawables = compoundDrawablesRelative
    // setCompoundDrawablesRelative needs bounds already set; they start at the intrinsic size at
    // the origin, so the drawable shows unshifted until the offset is applied.
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawables[position] = drawable
    setCompoundDrawablesRelative(drawables[START], drawables[TOP], drawables[END], drawables[BOTTOM])

    if (drawable != null) {
        // Setting a drawable lays the view out again, so the offset is computed just before the
        // next draw, from the new layout of the text.
        OneShotPreDrawListener.add(this) { packDrawable(drawable, position) }
    }
}

/**
 * Moves the drawable from the view's edge to the text by half the free space between them, which
 * is where it sits when the text is centered.
 */
private fun TextView.packDrawable(drawable: Drawable, position: Int) {
    // Without a layout there is no text to measure, so the drawable stays unshifted.
    val textLayout = layout ?: return
    // The drawable may have been replaced while waiting for the measure.
    if (compoundDrawablesRelative[position] !== drawable) {
        return
    }

    val offset = when (position) {
        START, END -> {
            // The widest line counts: a 400 px view with total side paddings of 60 and 40
            // (drawable space included) and lines of 80 and 120 px leaves 180 px free, so the
            // drawable moves 90 px.
            var textWidth = 0f
            for (line in 0 until textLayout.lineCount) {
                textWidth = maxOf(textWidth, textLayout.getLineWidth(line))
            }
            val freeWidth = width - totalPaddingLeft - totalPaddingRight - textWidth.toInt()
            // Text wider than the space gives a negative value, which is clamped to 0 so the
            // drawable never moves outward.
            maxOf(freeWidth / 2, 0)
        }
        else -> {
            // Top and bottom use the whole height of the text layout in the same way.
            val freeHeight = height - totalPaddingTop - totalPaddingBottom - textLayout.height
            maxOf(freeHeight / 2, 0)
        }
    }

    val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
    val drawableWidth = drawable.intrinsicWidth
    val drawableHeight = drawable.intrinsicHeight
    // Start moves right in left-to-right layouts and left in right-to-left ones; end the other way
    // round.
    val towardsEnd = if (isRtl) -offset else offset
    when (position) {
        START -> drawable.setBounds(towardsEnd, 0, towardsEnd + drawableWidth, drawableHeight)
        // The end drawable moves toward the text from the other side, so its bounds shift by the
        // negated amount; e.g. offset 90 in a left-to-right layout gives a left edge of -90.
        END -> drawable.setBounds(-towardsEnd, 0, drawableWidth - towardsEnd, drawableHeight)
        // Top moves down by the offset and bottom moves up by it.
        TOP -> drawable.setBounds(0, offset, drawableWidth, offset + drawableHeight)
        BOTTOM -> drawable.setBounds(0, -offset, drawableWidth, drawableHeight - offset)
    }
    // Changing bounds does not repaint the view by itself, so a redraw is requested to show the
    // new position.
    invalidate()
}
