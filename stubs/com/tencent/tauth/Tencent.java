// Stands in for the Tencent QQ SDK's Tencent: sign-in answers cancelled unless a test handed an identity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static String[] nextLogin;
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Test hook: the next login completes as this QQ user ({openid, access_token}), and the user-info
     * call then answers {nickname, gender, figureurl_qq_2}. Without it, login answers onCancel.
     */
    public static synchronized void setNextLoginForTest(String openId, String accessToken, String nickname,
                                                        String gender, String figureUrl) {
        nextLogin = new String[]{openId, accessToken, nickname, gender, figureUrl};
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.set(null, null, null);
    }

    /** Answers on the main looper; a handed identity is used once. Returns 0. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String[] login;
        synchronized (Tencent.class) {
            login = nextLogin;
            nextLogin = null;
        }
        // Unlike the QQ SDK, no QQ app or login page opens here; the answer is posted straight to
        // the listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (login == null) {
                    listener.onCancel();
                    return;
                }
                try {
                    token.set(login[0], login[1], new JSONObject().put("nickname", login[2])
                            .put("gender", login[3]).put("figureurl_qq_2", login[4]));
                    listener.onComplete(new JSONObject().put("openid", login[0]).put("access_token", login[1]));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.toString()));
                }
            }
        });
        return 0;
    }
}
