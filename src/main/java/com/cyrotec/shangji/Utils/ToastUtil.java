/*
 * Shows toasts in a custom layout placed near the bottom of the screen, and drops a toast that
 * comes too soon after the previous request. Both ShowToast overloads share the static timestamp,
 * so calls with text and with resource ids throttle each other; shortToast forwards to them, while
 * longtToast shows a plain system toast that skips the custom layout and the throttle.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.shangji.R;

public class ToastUtil {
    /**
     * Time in ms of the latest request, whether shown or dropped; 0 means no toast has been
     * requested yet.
     */
    private static long lastToastTime = 0;

    //显示Toast，传入的变量分别为上下文，将要显示的内容，是否为短吐司；300毫秒内的连续调用不再显示
    public static void ShowToast(Context context, String content, boolean isShort) {
        //获取该view的控件
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        //获取控件中显示toast内容的TextView
        TextView message = (TextView) toastRoot.findViewById(R.id.tv_custom_toast_text);
        message.setText(content);
        //创建一个Toast
        Toast toastStart = new Toast(context);
        //设置toast的位置为底部，且距离底部100
        toastStart.setGravity(Gravity.BOTTOM, 0, 100);
        //为toast指定view
        toastStart.setView(toastRoot);
        // The view is inflated and filled before this check, so a dropped toast still costs one
        // inflation.
        long system_time = System.currentTimeMillis();
        if (lastToastTime == 0) {
            lastToastTime = system_time;
            if (isShort) {
                //若为短吐司，则设置吐司显示的时间为短
                toastStart.setDuration(Toast.LENGTH_SHORT);
                toastStart.show();
            } else {
                //若为长吐司，则设置吐司显示的时间为长
                toastStart.setDuration(Toast.LENGTH_LONG);
                toastStart.show();
            }
        } else {
            long time = system_time - lastToastTime;
            // The timestamp moves on every request, including dropped ones: requests at 1000, 1200
            // and 1600 ms show the first, drop the second (200 ms gap) and show the third (400 ms
            // after 1200). A steady stream of requests under 300 ms apart therefore drops every
            // one after the first.
            lastToastTime = system_time;
            // A gap of exactly 300 ms is still dropped.
            if (time > 300) {
                if (isShort) {
                    //若为短吐司，则设置吐司显示的时间为短
                    toastStart.setDuration(Toast.LENGTH_SHORT);
                    toastStart.show();
                } else {
                    //若为长吐司，则设置吐司显示的时间为长
                    toastStart.setDuration(Toast.LENGTH_LONG);
                    toastStart.show();
                }
            }
        }

    }

    public static void ShowToast(Context context, int content, boolean isShort) {
        //获取该view的控件
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        //获取控件中显示toast内容的TextView
        TextView message = (TextView) toastRoot.findViewById(R.id.tv_custom_toast_text);
        // The int is taken as a string resource id, not a number to print; an id with no matching
        // resource throws Resources.NotFoundException.
        message.setText(content);
        //创建一个Toast
        Toast toastStart = new Toast(context);
        //设置toast的位置为底部，且距离底部100
        toastStart.setGravity(Gravity.BOTTOM, 0, 100);
        //为toast指定view
        toastStart.setView(toastRoot);
        long system_time = System.currentTimeMillis();
        if (lastToastTime == 0) {
            lastToastTime = system_time;
            if (isShort) {
                //若为短吐司，则设置吐司显示的时间为短
                toastStart.setDuration(Toast.LENGTH_SHORT);
                toastStart.show();
            } else {
                //若为长吐司，则设置吐司显示的时间为长
                toastStart.setDuration(Toast.LENGTH_LONG);
                toastStart.show();
            }
        } else {
            long time = system_time - lastToastTime;
            lastToastTime = system_time;
            if (time > 300) {
                if (isShort) {
                    //若为短吐司，则设置吐司显示的时间为短
                    toastStart.setDuration(Toast.LENGTH_SHORT);
                    toastStart.show();
                } else {
                    //若为长吐司，则设置吐司显示的时间为长
                    toastStart.setDuration(Toast.LENGTH_LONG);
                    toastStart.show();
                }
            }
        }

    }

    /**
     * 短Toast
     */
    public static void shortToast(Context context, String content) {
        ShowToast(context, content, true);
    }

    public static void shortToast(Context context, int content) {
        ShowToast(context, content, true);
    }

    /**
     * 长Toast
     */
    public static void longtToast(Context context, String content) {
        // Long toasts use the default system look, are never throttled and do not update
        // lastToastTime.
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
}
