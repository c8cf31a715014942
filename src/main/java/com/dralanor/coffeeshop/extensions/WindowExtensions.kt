/*
 * Extensions on Window that set whether the status and navigation bars use dark icons for a light
 * background, choosing the mechanism by API level. On API 30 and up they call
 * WindowInsetsController with a mask so only the one appearance bit changes; on older levels they
 * edit the decor view's systemUiVisibility bits. updateStatusBar also asks for content to be laid
 * out behind the status bar. The only state the functions share is the decor view's visibility
 * flags.
 */
package com.dralanor.coffeeshop.extensions

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.annotation.RequiresApi

fun Window.updateStatusBar(light: Boolean) {
    // With light on API 24 or later the flags are LIGHT_STATUS_BAR, LAYOUT_FULLSCREEN and
    // LAYOUT_STABLE. In every other case, API 23 included because the test is strictly greater
    // than M, only the two layout flags are used.
    val flags = when {
        light && Build.VERSION.SDK_INT > Build.VERSION_CODES.M -> View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        else -> View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
    // This assigns the whole flag set rather than OR-ing into it, so it clears any other bits. For
    // example, on API 26 to 29 a LIGHT_NAVIGATION_BAR set earlier by setLightNavigationBar is
    // lost; call this first.
    if (decorView.systemUiVisibility != flags) {
        decorView.systemUiVisibility = flags
    }

    // On API 23 and below a light request makes the status bar translucent instead of darkening
    // its icons.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        when (light) {
            true -> this.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )

            false -> this.setFlags(0, 0)
        }
    }
}

@RequiresApi(Build.VERSION_CODES.M)
fun Window.setLightNavigationBar(isLight: Boolean) {
    // If insetsController is null nothing happens. The second argument is the mask, so passing 0
    // clears only the light navigation bit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        insetsController?.setSystemBarsAppearance(
            if (isLight) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        )
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (isLight) {
            // OR and AND with the inverse flip one bit and keep the others, unlike
            // updateStatusBar.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            decorView.systemUiVisibility =
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
}

@RequiresApi(Build.VERSION_CODES.M)
fun Window.setLightStatusBar(isLight: Boolean) {
    // Same scheme as the navigation bar: the mask touches only the light status bit, and a null
    // controller means no change.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        insetsController?.setSystemBarsAppearance(
            if (isLight) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (isLight) {
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility =
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
