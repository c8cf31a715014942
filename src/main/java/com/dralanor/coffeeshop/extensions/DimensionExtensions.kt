package com.dralanor.coffeeshop.extensions

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * This many density-independent pixels in pixels on the device's screen, rounded to the nearest
 * pixel: 8 becomes 16 at density 2.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * This many density-independent pixels in pixels on the device's screen, rounded to the nearest
 * pixel.
 */
val Float.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
