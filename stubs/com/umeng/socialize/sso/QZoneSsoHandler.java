// Stands in for Umeng social's QZoneSsoHandler: QZone platform setup, nothing to register in the stand-in.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
