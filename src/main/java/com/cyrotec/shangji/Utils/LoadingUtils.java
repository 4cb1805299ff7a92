/*
 * Builds, but does not show, a loading dialog with empty text; the caller shows and dismisses it.
 */
package com.cyrotec.shangji.Utils;

import android.app.Dialog;
import android.content.Context;

public class LoadingUtils {
    public static Dialog getLoadingDialog(Context con) {
        return new CustomProgressDialog(con, "", 1);
    }
}
