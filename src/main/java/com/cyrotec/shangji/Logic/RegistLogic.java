/*
 * Validates a phone registration form and submits it to the registration endpoint. regist reads
 * the three fields and checks them in a fixed order, stopping with a toast at the first failure.
 * Only a form that passes every check gets a loading window, an MD5-hashed password and a request.
 * The callback shows the window in onPreStart and hides it on every path of onSuccess and
 * onFailure. On result 0 it parses the ticket and account from the message field, opens
 * RegistInfoActivity with both and finishes the current screen; other result codes map to toasts.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.RegistInfoActivity;
import com.cyrotec.shangji.Bean.Account;
import com.cyrotec.shangji.Bean.Login_sso_ret;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.MD5Util;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 注册逻辑代码
 *
 */
public class RegistLogic {
    private KJHttp httpUtils;
    private ImgLoadUtils imgLoadUtils;

    public RegistLogic() {
        httpUtils = HttpUtils.getHttpUtils();
        imgLoadUtils = new ImgLoadUtils();

    }

    /**
     * The Context must be an Activity, because the success path casts it to start the next screen
     * and to finish. Each field read is wrapped, so a failed read leaves its string null, and the
     * emptiness checks below then reject it.
     */
    public void regist(final Context con, final EditText et_phone, EditText et_password, EditText et_code) {
        String str_phone = null;
        try {
            str_phone = et_phone.getText().toString();
        } catch (Exception e) {

        }
        String str_password = null;
        try {
            str_password = et_password.getText().toString();
        } catch (Exception e) {

        }
        String str_code = null;
        try {
            str_code = et_code.getText().toString();
        } catch (Exception e) {

        }
        // Checks run in order: phone present, phone format, code present, password present,
        // password length. Only the first failing check shows a toast.
        if (TextUtils.isEmpty(str_phone)
                ) {
            ToastUtil.shortToast(con, con.getString(R.string.forget_phonenum));
        } else if (!StringUtil.isPhone(str_phone)) {
            ToastUtil.shortToast(con, con.getString(R.string.error_phonenum));
        } else if (StringUtils.isEmpty(str_code)) {
            ToastUtil.shortToast(con, "验证码有误，请重新输入");
        } else if (StringUtils.isEmpty(str_password)) {
            ToastUtil.shortToast(con, "请输入密码");
        } else if (et_password.getText().length() < 6 || et_password.getText().length() > 24) {
            ToastUtil.shortToast(con, "请输入6-24位的密码");
        } else {
            // Created here but shown only when the request actually starts, in onPreStart.
            final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(con);
            HttpParams params = HttpParamsUtils.getParams();
            params.put("regtype", "phone");
            params.put("mobile", str_phone);
            // Only the MD5 hash of the password goes into the request, never the typed text.
            String str_password_md5 = MD5Util.getMD5Str(str_password);
            params.put("password", str_password_md5);
            params.put("valicode", str_code);
            httpUtils.post(BaseUrl.userRegist, params, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        Login_sso_ret obj_ret = new Login_sso_ret();
                        JSONObject obj = JSON.parseObject(t);
                        // Any exception while reading the response, including a missing result,
                        // ends in the outer catch, which hides the window and shows the user-lost
                        // message.
                        obj_ret.setResult(obj.getInteger("result"));

                        int ret = obj_ret.getResult();
                        if (ret == 0) {
                            try {
                                // The window is hidden before parsing the message, so it is gone
                                // whether parsing succeeds or falls into the inner catch.
                                windowLodingUtil.hideSimpleProgress();
                                String str_message = obj.getString("message");
                                // The message field holds a nested JSON string carrying a ticket
                                // and an account object; if it does not, the inner catch shows the
                                // host error.
                                JSONObject jsonObject = JSON.parseObject(str_message);
                                String ticket = jsonObject.getString("ticket");
                                Account account = JSON.parseObject(jsonObject
                                        .getJSONObject("account").toJSONString(), Account.class);
                                //跳转完善个人信息页面
                                Intent intent = new Intent(con, RegistInfoActivity.class);
                                //将账号信息，以及ticket值传递过去
                                intent.putExtra("ticket", ticket);
                                intent.putExtra("account", account);
                                ((Activity) con).startActivityForResult(intent, 11);
                                ((Activity) con).finish();
                                MobclickAgent.onEvent(con,"regist");
                            } catch (Exception e) {
                                windowLodingUtil.hideSimpleProgress();
                                ToastUtil.shortToast(con, R.string.error_host);
                            }
                            // 用户名不存在
                        } else if (ret == 6) {
                            windowLodingUtil.hideSimpleProgress();
                            ToastUtil.shortToast(
                                    con,
                                    con.getResources().getString(
                                            R.string.Error_loginname));
                            // 密码错误
                        } else if (ret == 7) {
                            windowLodingUtil.hideSimpleProgress();
                            ToastUtil.shortToast(con, con.getResources()
                                    .getString(R.string.Error_password));
                            // 用户已被删除
                        } else if (ret == 5) {
                            windowLodingUtil.hideSimpleProgress();
                            ToastUtil.shortToast(con, con.getResources()
                                    .getString(R.string.Error_user_lose));
                        } else if (ret == 1) {
                            windowLodingUtil.hideSimpleProgress();
                            String str_message = obj.getString("message");
                            // For result 1 the message field carries a code: "17" gets the expired
                            // toast, while "16" and any other value get the invalid-code toast. A
                            // missing message throws and reaches the outer catch.
                            if (str_message.equals("16")) {
                                ToastUtil.shortToast(con, "验证码有误，请重新输入");
                            } else if (str_message.equals("17")) {
                                ToastUtil.shortToast(con, "验证码过期");
                            } else {
                                ToastUtil.shortToast(con, "验证码有误，重新输入");
                            }
                            // 用户已存在
                        } else if (ret == 3) {
                            windowLodingUtil.hideSimpleProgress();
                            ToastUtil.shortToast(con, "用户已存在");
                        } else {
                            // Result codes not handled above only hide the window and show no
                            // toast.
                            windowLodingUtil.hideSimpleProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        windowLodingUtil.hideSimpleProgress();
                        ToastUtil.shortToast(con, con.getResources().getString(
                                R.string.Error_user_lose));
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // On a network failure the window is hidden and the net_error text is shown.
                    windowLodingUtil.hideSimpleProgress();
                    ToastUtil.shortToast(con, con.getResources().getString(
                            R.string.net_error));
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);

                }

                @Override
                public void onPreStart() {
                    super.onPreStart();
                    // The loading window becomes visible only once the request begins.
                    windowLodingUtil.showSimpleProgress("提交中");
                }
            });
        }
    }
}
