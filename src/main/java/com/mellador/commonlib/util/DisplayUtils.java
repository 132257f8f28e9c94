/*
 * Converts density-independent pixels to screen pixels using the display density.
 */
package com.mellador.commonlib.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds non-negative values to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
