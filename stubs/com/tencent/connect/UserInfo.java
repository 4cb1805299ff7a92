// Stands in for the Tencent QQ SDK's UserInfo: answers the profile of the signed-in QQ identity.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** On the main looper: onComplete(profile JSONObject), or onError when nobody is signed in. */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.getProfile() != null) {
                    listener.onComplete(token.getProfile());
                } else {
                    listener.onError(new UiError(-1, "not signed in"));
                }
            }
        });
    }
}
