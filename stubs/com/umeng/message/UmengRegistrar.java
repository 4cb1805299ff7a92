// Stands in for Umeng push's UmengRegistrar: the device's push registration id ("" until push is enabled).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
