/*
 * Writes debug log lines under the caller's tag; if that write throws, a fixed error line goes out
 * under the app-wide tag instead.
 */
package com.cyrotec.shangji.Utils;

import android.util.Log;

public class LogUtils {
    private static String Tag = "ShangJi";

    public static void showLog(String tag, String tagMsg) {
        try {
            Log.d(tag, tagMsg);
        } catch (Exception e) {
            Log.e(Tag, "error");
        }
    }

}
