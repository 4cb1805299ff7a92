/*
 * Drives a Weibo login. The constructor builds the AuthInfo and the static SsoHandler from the
 * context, which must be an Activity, and loads any saved token. When authorization finishes with
 * a valid token, onComplete saves it and fetches the profile from users/show.json on a background
 * thread. It then posts the response to the handler, which runs deal_weibo_info on the handler's
 * thread to fill ThirdUserinfoForLogin and call loginForAll. Errors, cancels and invalid tokens
 * end the flow silently.
 */
package com.cyrotec.shangji.thirdpartlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyrotec.shangji.Bean.ThirdUserinfoForLogin;
import com.cyrotec.shangji.Logic.LoginForThirdpartloginLogic;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiBoLogin implements WeiboAuthListener {
	
    private AuthInfo mAuthInfo;
    private Context context;
    public static SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    /**
     * This message what code links the background fetch to its case in handleMessage.
     */
    private final int USERFLAG = 0;
    
    public WeiBoLogin(Context context){
        this.context = context;
        mAuthInfo = new AuthInfo(context, Constant.WEIBO_APP_KEY, Constant.REDIRECT_URL, Constant.SCOPE);
        // The cast throws ClassCastException if context is not an Activity.
        mSsoHandler = new SsoHandler((Activity) context, mAuthInfo);
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
    }
    
    @Override
    public void onComplete(Bundle values) {
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (mAccessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(context, mAccessToken);
            final String uid = mAccessToken.getUid();
            final String accessToken = mAccessToken.getToken();
            try {
                new Thread( new Runnable() {

                    @Override
                    public void run() {

                        try {
                            String userInfo = getUserCounts(uid, accessToken);
                            Message message = handler.obtainMessage(USERFLAG, userInfo);
                            handler.sendMessage(message);
                        } catch (IOException | WeiboException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            values.getString("code");
        }
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs this object
     * and delivers messages there; that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USERFLAG:
                    try {
                        deal_weibo_info((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void deal_weibo_info(String userInfo) throws JSONException {

        JSONObject obj = NBSJSONObjectInstrumentation.init(userInfo);
        ThirdUserinfoForLogin userinfo = new ThirdUserinfoForLogin();
        try {
            userinfo.setOpenId(obj.getLong("id")+"");
            // Only "m" maps to 0; any other value becomes 1.
            if(obj.getString("gender").equals("m")){
            	userinfo.setGender(0);
            } else {
            	userinfo.setGender(1);
            }
            userinfo.setNickName(obj.getString("screen_name"));
            userinfo.setPicture(obj.getString("profile_image_url"));
            userinfo.setType("weibo");
        } catch (JSONException e) {
            // A missing field drops the login; a userInfo that is not JSON at all fails earlier in
            // init, and that JSONException is caught in handleMessage.
            userinfo = null;
        }
        if(userinfo != null){
			LoginForThirdpartloginLogic loginDal = new LoginForThirdpartloginLogic(userinfo);
			loginDal.loginForAll(context);
		}
        
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * A blocking GET of the user's profile, so it must stay off the main thread; source,
     * access_token and uid are sent as parameters.
     */
    public String getUserCounts(String uid, String token)
            throws MalformedURLException, IOException, WeiboException {

        String url = "https://api.weibo.com/2/users/show.json";
        WeiboParameters bundle = new WeiboParameters(Constant.WEIBO_APP_KEY);
        bundle.put("source", Constant.WEIBO_APP_KEY);
        bundle.put("access_token", token);
        bundle.put("uid", uid);
        return new AsyncWeiboRunner(context).request(url, bundle, "GET");
    }

}
