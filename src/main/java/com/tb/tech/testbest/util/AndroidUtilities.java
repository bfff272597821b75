package com.tb.tech.testbest.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures, filled in by checkDisplaySize when the application starts.
 */
public class AndroidUtilities {

    /** The screen size in pixels. */
    public static Point displaySize = new Point();
    /** The status bar height in pixels. */
    public static int statusBarHeight = 0;

    private static float density = 1;

    public static void checkDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        displaySize.set(metrics.widthPixels, metrics.heightPixels);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Converts dp to pixels, rounding up, e.g. 50dp at density 3 gives 150.
     */
    public static int dp2px(float dp) {
        return (int) Math.ceil(density * dp);
    }
}
