/*
 * Converts dp to pixels with the system display density, rounding the result; at density 1.5,
 * dpToPx(3) gives 4.5, rounded to 5.
 */
package com.rallavex.engageapp.shawn.NewFeatures.Utils;

import android.content.res.Resources;

public class ColorTintCompat {

    /** dp in pixels on this screen. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
