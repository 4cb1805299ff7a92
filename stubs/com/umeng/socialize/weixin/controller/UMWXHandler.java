// Stands in for Umeng social's UMWXHandler: WeChat platform setup, nothing to register in the stand-in.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean circle) {
    }

    public void addToSocialSDK() {
    }
}
