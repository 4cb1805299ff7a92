/*
 * Binds a third-party account to a phone number and signs the resulting user in. getValidateCode
 * locks the button, starts a 60-second countdown on it and hands the sending to VaildateCodeLogic.
 * getUserinfoByPhhoneBind posts the openId, type, code and mobile number. On a zero result it
 * reads the account id and ticket and calls checkUserInfoById. That step either stores the
 * returned profile (zero result) or calls saveUserinfo to create one from the third-party nickname
 * and picture. Both successful endings save the user as JSON, broadcast the update action and
 * finish the activity. thirdUserinfoForLogin and regTel are set by the bind call and read by the
 * later steps, so those steps depend on it having run first.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.ThirdUserinfoForLogin;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PhoneCheckLogic {
    private KJHttp httpUtils;
    /**
     * Set by getUserinfoByPhhoneBind. The later callbacks read the login type, nickname and
     * picture from it.
     */
    ThirdUserinfoForLogin thirdUserinfoForLogin;
    /**
     * Phone number from the bind call. It is saved as consignee_tel and sent as regTel when the
     * profile is created.
     */
    private String regTel;
    private ImgLoadUtils imgLoadUtils;
    private String nickName;
    private String headImg;
    private String id;
    /**
     * Action of the broadcast sent once the user info has been saved locally.
     */
    private final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";
    private String ticket;

    public PhoneCheckLogic() {
        httpUtils = HttpUtils.getHttpUtils();
        imgLoadUtils = new ImgLoadUtils();
    }

    public void getValidateCode(Context con, Button bt_code, String phonenum, String fuc) {
        bt_code.setEnabled(false);//重复点击无用
        VaildateCodeLogic vaildateCodeLogic = new VaildateCodeLogic();
        // The countdown starts as soon as the button is pressed, before the code request has any
        // result. The timer is also handed to VaildateCodeLogic.
        Timer timer = new Timer(bt_code);//首先点击后出现60秒倒计时
        timer.start();
        vaildateCodeLogic.sendVaildateCode(con, phonenum, fuc, bt_code, timer);
    }


    /**
     * 通过绑定手机第三方账号生成商机账号
     *
     * @param con
     * @param phoneNum
     * @param code
     * @param thirdUserinfoForLogin
     */
    public void getUserinfoByPhhoneBind(final Context con, String phoneNum, String code, final ThirdUserinfoForLogin thirdUserinfoForLogin) {
        // One loading window per bind attempt. It is shown in onPreStart and, on the success path,
        // passed down the chain so the last request can hide it.
        final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(con);
        this.thirdUserinfoForLogin = thirdUserinfoForLogin;
        regTel = phoneNum;
        HttpParams params = HttpParamsUtils.getParams();
        params.put("openId", thirdUserinfoForLogin.getOpenId() + "");
        params.put("type", thirdUserinfoForLogin.getType());
        params.put("action", "connnectAccount");
        params.put("valicode", code);
        params.put("mobile", phoneNum);
        httpUtils.post(BaseUrl.bindPhoneUrl, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
                windowLodingUtil.showSimpleProgress("提交中");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = JSON.parseObject(t);
                    // getInteger returns an Integer. A missing "result" unboxes null into an NPE,
                    // which the outer catch turns into the network-error toast.
                    int result = object.getInteger("result");
                    // Any non-zero result is shown as "verification code is wrong, enter it again"
                    // and closes the loading window.
                    if (result != 0) {
                        windowLodingUtil.hideSimpleProgress();
                        try {
                            ToastUtil.shortToast(con, "验证码有误，重新输入");
                        } catch (Exception e) {
                            ToastUtil.shortToast(con, "验证码有误，重新输入");
                        }

                    } else {
                        // "message" holds a JSON string, not an object. It is parsed once for the
                        // ticket and the "account" text inside it is parsed again.
                        String str_message = object.getString("message");
                        JSONObject messageObject = JSON.parseObject(str_message);
                        String ticket = messageObject.getString("ticket");
                        JSONObject json_account = JSON.parseObject(messageObject.getString("account"));
                        int clientid = json_account.getInteger("clientid");
                        String email = json_account.getString("email");
                        String hash = json_account.getString("hash");
                        int id = json_account.getInteger("id");
                        String loginhash = json_account.getString("loginhash");
                        String loginname = json_account.getString("loginname");
                        String mobile = json_account.getString("mobile");
                        int regtime = json_account.getInteger("regtime");
                        int status = json_account.getInteger("status");
                        String username = json_account.getString("username");
                        // The progress window stays open across this second request and is closed
                        // by checkUserInfoById or saveUserinfo.
                        checkUserInfoById(con, windowLodingUtil, id + "", ticket);

                    }
                } catch (Exception e) {
                    // Parse failures show the same network-error toast as a transport failure.
                    e.printStackTrace();
                    windowLodingUtil.hideSimpleProgress();
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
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

    /**
     * 查询用户信息（查是否已经存储）
     *
     * @param con
     * @param dialog
     * @param id
     * @param ticket
     */
    private void checkUserInfoById(final Context con, final WindowLodingUtil dialog, final String id, final String ticket) {
        // A non-zero result hands off to saveUserinfo, which creates the profile and keeps the
        // dialog open. A zero result uses the returned "data" directly.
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
                try {
                    JSONObject object = JSON.parseObject(t);
                    int result = object.getInteger("result");
                    if (result != 0) {
                        saveUserinfo(con, dialog, id, ticket);
                    } else {
                        dialog.hideSimpleProgress();
                        JSONObject jsonObject = object.getJSONObject("data");
                        String json_str = jsonObject.toString();
                        MessageUserSucc messageUserSucc = JSON.parseObject(json_str, MessageUserSucc.class);
                        // The login type and phone number are not taken from the server data. They
                        // are filled from the fields set by the bind call before saving.
                        messageUserSucc.setLogin_type(thirdUserinfoForLogin.getType());
                        messageUserSucc.setConsignee_tel(regTel);
                        String userinfo = JSON.toJSONString(messageUserSucc);
                        UserInfoUtils.saveUserInfo(con, userinfo);
                        Intent intent = new Intent(action_Up_View);
                        con.sendBroadcast(intent);
                        ((Activity) con).finish();
                        // Records an analytics sign-in with the login type as provider and the
                        // user id, after the activity has been asked to finish.
                        MobclickAgent.onProfileSignIn(messageUserSucc.getLogin_type(), messageUserSucc.getId() + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.hideSimpleProgress();
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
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

    /**
     * 保存用户信息
     *
     * @param con
     * @param dialog
     * @param id
     * @param ticket
     */
    private void saveUserinfo(final Context con, final WindowLodingUtil dialog, String id, String ticket) {
        // Creates the profile from the ticket of the bind response, the third-party nickname and
        // picture, and the bound phone number.
        HttpParams params = HttpParamsUtils.getParams();
        params.put("userId", id);
        params.put("ticket", ticket);
        params.put("nickName", thirdUserinfoForLogin.getNickName());
        params.put("headImg", thirdUserinfoForLogin.getPicture());
        params.put("regTel", regTel);
        httpUtils.post(BaseUrl.saveUserInfo, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                super.onPreStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = JSON.parseObject(t);
                    int result = object.getInteger("result");

                    if (result != 0) {
                        // Hiding is guarded so that a failure there still lets the server's
                        // "message" text be shown as the toast.
                        try {
                            dialog.hideSimpleProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String message = object.getString("message");
                        ToastUtil.shortToast(con, message);

                    } else {
                        // Same save, broadcast and finish sequence as in checkUserInfoById, except
                        // that the dialog is hidden after finish and no analytics sign-in is
                        // recorded.
                        JSONObject jsonObject = object.getJSONObject("data");
                        String json_str = jsonObject.toString();

                        MessageUserSucc messageUserSucc = JSON.parseObject(json_str, MessageUserSucc.class);
                        messageUserSucc.setLogin_type(thirdUserinfoForLogin.getType());
                        messageUserSucc.setConsignee_tel(regTel);
                        String userinfo = JSON.toJSONString(messageUserSucc);
                        UserInfoUtils.saveUserInfo(con, userinfo);
                        Intent intent = new Intent(action_Up_View);
                        con.sendBroadcast(intent);
                        ((Activity) con).finish();
                        dialog.hideSimpleProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.hideSimpleProgress();
                    ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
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

    /**
     * Countdown bound to the code button. It runs 60000 ms in 1000 ms ticks and restores the
     * button when it ends.
     */
    public class Timer extends CountDownTimer//倒计时类
    {


        Button bt;

        public Timer(Button bt) {
            super(60000, 1000);
            this.bt = bt;

        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its normal background and the "get verification
            // code" label.
            bt.setEnabled(true);
            bt.setBackgroundResource(R.color.bt_comment);
            bt.setText("获取验证码");
        }

        @Override
        public void onTick(long remainMillseconds) {
            // Sets the grey background on every tick. The seconds use integer division, so 42300
            // ms remaining shows "42秒重新获取".
            bt.setBackgroundResource(R.color.gray_light);
            bt.setText((remainMillseconds / 1000) + "秒重新获取");
        }

    }

}
