// Stands in for KJFrameForAndroid's ViewInject: the short toast helper.
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.widget.Toast;

public class ViewInject {
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
