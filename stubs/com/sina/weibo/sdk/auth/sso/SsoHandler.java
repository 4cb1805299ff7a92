// Stands in for the Sina Weibo SDK's SsoHandler: sign-in answers cancelled unless a test handed an identity.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoHandler {
    private static Bundle nextLogin;

    /**
     * Activity and app registration are ignored; the Weibo SDK uses them to open its sign-in
     * screen.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * Test hook: the next authorize completes as this Weibo user, and users/show answers this profile
     * for the token. Without it, authorize answers onCancel.
     */
    public static synchronized void setNextLoginForTest(long uid, String token, String screenName,
                                                        String gender, String profileImageUrl) {
        try {
            JSONObject profile = new JSONObject().put("id", uid).put("screen_name", screenName)
                    .put("gender", gender).put("profile_image_url", profileImageUrl);
            AsyncWeiboRunner.addUser(token, profile.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        nextLogin = new Bundle();
        nextLogin.putString("uid", String.valueOf(uid));
        nextLogin.putString("access_token", token);
    }

    /** Answers on the main looper: onComplete with the handed identity (used once), else onCancel. */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values;
        synchronized (SsoHandler.class) {
            values = nextLogin;
            nextLogin = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (values != null) {
                    listener.onComplete(values);
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    /** The stand-in answers authorize directly, so no activity result is awaited. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
