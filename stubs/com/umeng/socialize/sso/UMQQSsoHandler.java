// Stands in for Umeng social's UMQQSsoHandler: QQ platform setup, nothing to register in the stand-in.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void setTargetUrl(String url) {
    }

    public void addToSocialSDK() {
    }
}
