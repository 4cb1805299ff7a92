// Stands in for Umeng push's UmengMessageHandler: receives each message PushAgent delivers.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** There is no notification tray in the stand-in; a tap is simulated with PushAgent.click. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
