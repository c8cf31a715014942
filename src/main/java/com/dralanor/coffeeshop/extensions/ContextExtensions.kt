/*
 * Resolves a theme attribute through the context's theme, following references to their end, and
 * yields the final resource id or 0.
 */
package com.dralanor.coffeeshop.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Returns the resource id the current theme gives to the attribute, or 0 when the theme does not
 * set it or sets it to a literal value rather than a resource.
 */
fun Context.getThemeResId(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    return if (theme.resolveAttribute(attr, typedValue, true)) typedValue.resourceId else 0
}
