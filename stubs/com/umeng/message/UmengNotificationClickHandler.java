// Stands in for Umeng push's UmengNotificationClickHandler: opens what a tapped notification names.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Dispatches on after_open: go_url, go_activity, go_custom, otherwise the app is launched. */
    public void handleMessage(Context context, UMessage msg) {
        if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url != null) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
        }
    }

    /** The message's extras go on the intent; whole numbers as int extras (the app reads its ids with getIntExtra). */
    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null) {
            Intent intent = new Intent().setClassName(context, msg.activity);
            for (Map.Entry<String, String> e : msg.extra.entrySet()) {
                if (e.getValue().matches("-?\\d{1,9}")) {
                    intent.putExtra(e.getKey(), Integer.parseInt(e.getValue()));
                } else {
                    intent.putExtra(e.getKey(), e.getValue());
                }
            }
            start(context, intent);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            start(context, launch);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private void start(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
