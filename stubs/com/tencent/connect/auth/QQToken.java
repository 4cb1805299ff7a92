// Stands in for the Tencent QQ SDK's QQToken: the signed-in QQ identity (empty before sign-in).
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    private String openId;
    private String accessToken;
    private JSONObject profile;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The QQ profile of this identity, as the stand-in's user-info call answers it. */
    public JSONObject getProfile() {
        return profile;
    }

    public void set(String openId, String accessToken, JSONObject profile) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.profile = profile;
    }
}
