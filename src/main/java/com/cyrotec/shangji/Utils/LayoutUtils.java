/*
 * Converts dp values for code that sets sizes in pixels or in sp.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class LayoutUtils {

    //dp转为像素
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dpValue * density + 0.5f);
    }

    //dp转为同样大小的sp值，用于setTextSize
    public static float dip2sp(Context context, float dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing by scaledDensity cancels the font scale: at density 2 and scaledDensity 2.6,
        // 10dp becomes about 7.69sp.
        return dpValue * metrics.density / metrics.scaledDensity;
    }
}
