/*
 * Completes a third-party sign-in through two chained requests. loginForAll shows a loading dialog
 * and asks for the account linked to the stored openId and openType. If one exists, Login_info
 * fetches that account's user record, tags it with the login type, saves it through UserInfoUtils,
 * broadcasts the UP_VIEW action and finishes the activity. If either lookup returns a non-zero
 * result, BindPhoneActivity is started with the third-party info and the current activity
 * finishes. The Context passed in must be an Activity, because both paths cast it in order to
 * start or finish one.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.BindPhoneActivity;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.ThirdUserinfoForLogin;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class LoginForThirdpartloginLogic {

    private KJHttp httpUtils;
    private ThirdUserinfoForLogin thirdUserinfoForLogin;
    private ImgLoadUtils imgLoadUtils;
    /**
     * Intent action broadcast after a successful login, so that registered receivers hear about
     * the saved user.
     */
    private final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";

    public LoginForThirdpartloginLogic(ThirdUserinfoForLogin thirdUserinfoForLogin) {
        httpUtils = HttpUtils.getHttpUtils();
        imgLoadUtils = new ImgLoadUtils();
        this.thirdUserinfoForLogin = thirdUserinfoForLogin;
    }

    public void loginForAll(final Context con) {
        final Dialog dialog = LoadingUtils.getLoadingDialog(con);
        HttpParams params = HttpParamsUtils.getParams();
        // The "" + prefix turns a null openId into the text "null" instead of failing.
        params.put("openId", "" + thirdUserinfoForLogin.getOpenId());
        params.put("openType", thirdUserinfoForLogin.getType());
        httpUtils.post(BaseUrl.BASIC_URL + "api/sso/thirdparty?action=getAccountByOpenId",
                params, new HttpCallBack() {

                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        // The dialog shows when the request starts; every path in the callbacks
                        // below dismisses it.
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        try {
                            JSONObject jsonObject = JSON.parseObject(t);
                            // getInteger returns an Integer, so a missing result field fails on
                            // unboxing. The catch then dismisses the dialog and only prints, with
                            // no toast.
                            if (jsonObject.getInteger("result") == 0) {
                                String message = jsonObject.getString("message");
                                // message holds JSON as a string and is parsed twice. For example,
                                // a message of {"account":{"id":42}} yields 42, which is passed on
                                // as "42".
                                int id = JSON.parseObject(JSON.parseObject(message).getString(
                                        "account")).getInteger("id");
                                Login_info(con, dialog, "" + id,
                                        thirdUserinfoForLogin.getType());
                            } else {
                                // no account linked to this third-party login yet
                                Intent intent = new Intent(con, BindPhoneActivity.class);
                                // The third-party info travels under the key "obj" so the binding
                                // screen starts from the same openId and type.
                                intent.putExtra("obj", thirdUserinfoForLogin);
                                ((Activity) con).startActivityForResult(intent, 34);
                                ((Activity) con).finish();
                            }
                            // Reached right after Login_info is called, not when its request ends,
                            // so the dialog closes before the second response arrives; Login_info
                            // dismisses it again in its own callbacks.
                            dialog.dismiss();
                        } catch (Exception e) {
                            dialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        dialog.dismiss();
                        ToastUtil.shortToast(con,
                                con.getResources().getString(R.string.net_error));
                    }
                });
    }

    /**
     * Expects a numeric account id as a string, and a login_type that is stored on the saved user.
     * dialog is dismissed on success and on transport failure.
     */
    public void Login_info(final Context con, final Dialog dialog, String id,
                               final String login_type) {
        HttpParams params = HttpParamsUtils.getParams();
        params.put("userId", id);

        httpUtils.post(BaseUrl.Login_getUserinfoById, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Dismissed before parsing, so the dialog closes on every success path, including
                // ones that later throw.
                dialog.dismiss();
                try {
                    JSONObject object = JSON.parseObject(t);
                    // Same handling as an unlinked account in loginForAll: go to BindPhoneActivity
                    // and close this activity.
                    if (object.getInteger("result") != 0) {
                        Intent intent = new Intent(con, BindPhoneActivity.class);
                        intent.putExtra("obj", thirdUserinfoForLogin);
                        ((Activity) con).startActivityForResult(intent, 34);
                        ((Activity) con).finish();
                    } else {
                        JSONObject jsonObject = object.getJSONObject("data");
                        String json_str = jsonObject.toString();
                        MessageUserSucc messageUserSucc = JSON.parseObject(json_str,
                                MessageUserSucc.class);
                        // The type is set on the parsed object before it is serialized again, so
                        // the saved JSON carries it.
                        messageUserSucc.setLogin_type(login_type);
                        String userinfo = JSON.toJSONString(messageUserSucc);

                        UserInfoUtils.saveUserInfo(con, userinfo);
                        // The user info is saved before the broadcast, so a receiver that reads it
                        // back finds the new login.
                        Intent intent = new Intent(action_Up_View);
                        con.sendBroadcast(intent);
                        ((Activity) con).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures show the same net_error toast as transport failures, and the
                    // activity stays open.
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                dialog.dismiss();
                ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
            }
        });
    }

}
