/*
 * Logs in with phone and password through two chained requests that share one loading window.
 * Login validates the fields, posts the phone and the password's MD5, and on result 0 hands the
 * parsed Message to getUserInfo, which fetches the profile by account id. A non-zero profile
 * result opens LoginInfoActivity and finishes the current screen. A zero result saves the profile
 * locally, broadcasts UP_VIEW and records the sign-in for analytics. The shown failure paths hide
 * the window and show a toast.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.LoginInfoActivity;
import com.cyrotec.shangji.Bean.Message;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.MD5Util;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 手机号密码登录：登录后查询用户信息，已有资料则保存并发送UP_VIEW广播，否则去完善资料
 */
public class LoginLogic {
    private KJHttp httpUtils;
    /**
     * Broadcast after the profile is saved, so receivers can refresh their views from the stored
     * user.
     */
    private final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";

    public LoginLogic() {
        httpUtils = HttpUtils.getHttpUtils();
    }

    public void Login(final Activity con, EditText et_phone, EditText et_password) {
        // isPhone trims before matching, but the value posted as mobile is this untrimmed text.
        final String str_phone = et_phone.getText().toString();
        String str_password = et_password.getText().toString();
        // Checks run in order: empty phone, invalid phone, empty password. Only the first failing
        // check shows a toast.
        if (TextUtils.isEmpty(str_phone)) {
            ToastUtil.shortToast(con, con.getString(R.string.forget_phonenum));
        } else if (!StringUtil.isPhone(str_phone)) {
            ToastUtil.shortToast(con, con.getString(R.string.error_phonenum));
        } else if (TextUtils.isEmpty(str_password)) {
            ToastUtil.shortToast(con, "请输入密码");
        } else {
            // The window is shown in onPreStart and handed to getUserInfo, so it stays up across
            // both requests.
            final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(con);
            HttpParams params = HttpParamsUtils.getParams();
            params.put("mobile", str_phone);
            // The password is sent as a 32-character MD5 hex string, not as typed.
            params.put("password", MD5Util.getMD5Str(str_password));
            httpUtils.post(BaseUrl.userLogin, params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    windowLodingUtil.showSimpleProgress("登录中");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject obj = JSON.parseObject(t);
                        // getInteger gives an Integer; a missing "result" unboxes null, throws,
                        // and is caught below as error_host.
                        int ret = obj.getInteger("result");
                        if (ret == 0) {
                            Message message = JSON.parseObject(obj.getString("message"), Message.class);
                            // Returning here leaves the progress window up; getUserInfo's callback
                            // hides it.
                            getUserInfo(con, windowLodingUtil, message, str_phone);
                            return;
                        }
                        windowLodingUtil.hideSimpleProgress();
                        // Codes 6, 7 and 5 map to the login-name, password and user_lose messages.
                        // Any other non-zero code gets the generic host error.
                        if (ret == 6) {
                            ToastUtil.shortToast(con, con.getResources().getString(R.string.Error_loginname));
                        } else if (ret == 7) {
                            ToastUtil.shortToast(con, con.getResources().getString(R.string.Error_password));
                        } else if (ret == 5) {
                            ToastUtil.shortToast(con, con.getResources().getString(R.string.Error_user_lose));
                        } else {
                            ToastUtil.shortToast(con, con.getResources().getString(R.string.error_host));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        windowLodingUtil.hideSimpleProgress();
                        ToastUtil.shortToast(con, con.getResources().getString(R.string.error_host));
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    windowLodingUtil.hideSimpleProgress();
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
                }
            });
        }
    }

    /**
     * 查询用户资料：没有资料时跳转完善个人资料页面
     */
    private void getUserInfo(final Activity con, final WindowLodingUtil dialog, final Message message,
                             final String phone) {
        HttpParams params = HttpParamsUtils.getParams();
        // The account id from the login reply is sent as text.
        params.put("userId", message.getAccount().getId() + "");
        httpUtils.post(BaseUrl.Login_getUserinfoById, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Hidden before parsing, so the window closes even when parsing throws.
                dialog.hideSimpleProgress();
                try {
                    JSONObject object = JSON.parseObject(t);
                    // Any non-zero result is treated as having no profile yet. The Message goes
                    // through putExtra, so it is Serializable or Parcelable.
                    if (object.getInteger("result") != 0) {
                        Intent intent = new Intent(con, LoginInfoActivity.class);
                        intent.putExtra("ticket", message.getTicket());
                        intent.putExtra("message", message);
                        intent.putExtra("phone", phone);
                        con.startActivity(intent);
                        // Finishing the current activity removes it from the back stack once the
                        // profile page opens.
                        con.finish();
                    } else {
                        MessageUserSucc messageUserSucc = JSON.parseObject(
                                object.getJSONObject("data").toString(), MessageUserSucc.class);
                        // The profile is saved before the broadcast so receivers read the new
                        // user.
                        UserInfoUtils.saveUserInfo(con, JSON.toJSONString(messageUserSucc));
                        con.sendBroadcast(new Intent(action_Up_View));
                        // Records the sign-in with the user's login type as provider and the user
                        // id.
                        MobclickAgent.onProfileSignIn(messageUserSucc.getLogin_type(), messageUserSucc.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.error_host));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dialog.hideSimpleProgress();
                ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
            }
        });
    }
}
