package com.cyrotec.shangji.PagerAnim;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Description:Util 类
 *
 */
public class Util {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Resources res, int dp){
        // The int cast truncates, so 3dp at density 1.5 gives 4px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,res.getDisplayMetrics());
    }
}
