// Stands in for the Sina Weibo SDK's AsyncWeiboRunner: answers users/show for the users signed in through the stand-in.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

import java.util.HashMap;
import java.util.Map;

public class AsyncWeiboRunner {
    /** access token -> profile JSON of the Weibo users the stand-in knows (set by SsoHandler's test hook). */
    private static final Map<String, String> USERS = new HashMap<String, String>();

    public AsyncWeiboRunner(Context context) {
    }

    public static synchronized void addUser(String token, String profileJson) {
        USERS.put(token, profileJson);
    }

    /**
     * Synchronous. users/show answers the profile of the token's user, or an error object when the token
     * is unknown; other API paths are not served by the stand-in.
     */
    public String request(String url, WeiboParameters params, String httpMethod) {
        if (!url.endsWith("/users/show.json")) {
            throw new WeiboException("not served by the stand-in: " + url);
        }
        synchronized (AsyncWeiboRunner.class) {
            String profile = USERS.get(params.get("access_token"));
            return profile != null ? profile : "{\"error\":\"invalid_access_token\"}";
        }
    }
}
