/*
 * Handles the result of a QQ login. The constructor creates the static Tencent instance if it is
 * absent. onComplete receives the login response and fetches the user's profile with the session
 * token. The profile callback combines the openid from the login response with the nickname,
 * gender and avatar from the profile and passes them to LoginForThirdpartloginLogic.loginForAll.
 * Errors and cancels at either step are ignored.
 */
package com.cyrotec.shangji.thirdpartlogin;

import android.content.Context;

import com.cyrotec.shangji.Bean.ThirdUserinfoForLogin;
import com.cyrotec.shangji.Logic.LoginForThirdpartloginLogic;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements IUiListener {
    
    public static Tencent mTencent;
    private Context context;
    
    public QQLogin(Context context){
        this.context = context;
        // The field is static, so later instances reuse the first Tencent object and the context
        // it was created with.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Constant.QQ_APP_ID, context);
        }
    }
    
    @Override
    public void onComplete(Object response) {
        if (null == response) {
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        // An empty JSON response ends the flow before any profile request.
        if (null != jsonResponse && jsonResponse.length() == 0) {
            return;
        }
        try {
            jsonResponse.getString("openid");
            jsonResponse.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doComplete(jsonResponse);
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(context, qqToken);
        
        info.getUserInfo(new IUiListener() {
            
            @Override
            public void onError(UiError uiError) {
                
            }
            
            @Override
            public void onComplete(Object data) {

                // response is the outer login result, not the profile data, so the openid comes
                // from the login step.
                String info = response.toString();
                ThirdUserinfoForLogin userinfo = new ThirdUserinfoForLogin();
                try {
                	JSONObject obj_info = NBSJSONObjectInstrumentation.init(info);
                	JSONObject obj = NBSJSONObjectInstrumentation.init(data.toString());
                    userinfo.setType("qq");
                    userinfo.setOpenId(obj_info.getString("openid")+"");
                    userinfo.setNickName(obj.getString("nickname"));
                    // Only the exact value 男 maps to 0; any other gender string, including an
                    // empty one, becomes 1.
                    if(obj.getString("gender").equals("男")){
                    	userinfo.setGender(0);
                    } else {
                    	userinfo.setGender(1);
                    }
                    userinfo.setPicture(obj.getString("figureurl_qq_2")+"");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing field or a parse failure drops the whole login instead of sending
                    // partial info.
                    userinfo = null;
                }
                if(userinfo != null){
    				LoginForThirdpartloginLogic loginDal = new LoginForThirdpartloginLogic(userinfo);
    				loginDal.loginForAll(context);
    			}
                
            }
            
            @Override
            public void onCancel() {
                
            }
        });

    }
    
    protected void doComplete(JSONObject values) {
        
    }
    
    @Override
    public void onError(UiError e) {

    }
    
    @Override
    public void onCancel() {

    }
    
}
