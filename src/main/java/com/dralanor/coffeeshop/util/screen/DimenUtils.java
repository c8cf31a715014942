/*
 * Converts dp to px with the density of the given Resources, rounding halves up, e.g. 3 dp at
 * density 1.5 give 5 px.
 */
package com.dralanor.coffeeshop.util.screen;

import android.content.res.Resources;

public class DimenUtils {

    private DimenUtils() {
    }

    /**
     * Converts density-independent pixels to pixels for the given resources, rounded to the
     * nearest pixel: 2 dp are 4 px at density 2.
     */
    public static int getDensityPixels(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
