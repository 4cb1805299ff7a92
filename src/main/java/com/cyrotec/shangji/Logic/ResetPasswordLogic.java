/*
 * Validates a reset-password form and submits a new password for a phone number. regset reads the
 * phone, code and password fields, checks them in order and shows one toast for the first problem.
 * A valid form gets a loading dialog, an MD5-hashed password and a request carrying the code. The
 * callback shows the dialog on start and dismisses it on every response path. It finishes the
 * calling screen after result 0 and maps the other result codes to toasts.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Login_sso_ret;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.MD5Util;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class ResetPasswordLogic {
    private KJHttp httpUtils;
    private ImgLoadUtils imgLoadUtils;
    private final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";

    public ResetPasswordLogic() {
        httpUtils = HttpUtils.getHttpUtils();
        imgLoadUtils = new ImgLoadUtils();

    }

    /**
     * 设置密码
     *
     * @param con
     * @param et_phone
     * @param et_password
     * @param et_code
     */
    public void regset(final Context con, final EditText et_phone,
                       final EditText et_password, final EditText et_code) {
        // A field that fails to read leaves its string null, which the emptiness checks then
        // reject.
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
        if (TextUtils.isEmpty(str_phone)) {
            ToastUtil.shortToast(con, "请输入手机号");
        } else if (!StringUtil.isPhone(str_phone)) {
            ToastUtil.shortToast(con, con.getString(R.string.error_phonenum));
        } else if (TextUtils.isEmpty(str_code)) {
            ToastUtil.shortToast(con, "请输入验证码");
        } else if (StringUtils.isEmpty(str_code)) {
            ToastUtil.shortToast(con, con.getString(R.string.error_code));
        } else if (TextUtils.isEmpty(str_password)) {
            ToastUtil.shortToast(con, "请输入登录密码");
        } else if (StringUtils.isEmpty(str_password)) {
            ToastUtil.shortToast(con, con.getString(R.string.error_password));
        } else if (et_password.getText().length() < 6 || et_password.getText().length() > 24) {
            // Length is measured in characters: a 5-character password is rejected, 6 through 24
            // pass, and 25 is rejected.
            ToastUtil.shortToast(con, con.getString(R.string.error_password));
        } else {
            // The dialog is created now and shown only in onPreStart.
            final Dialog dialog = LoadingUtils.getLoadingDialog(con);
            HttpParams params = HttpParamsUtils.getParams();
            params.put("regtype", "phone");
            params.put("mobile", str_phone);
            // Only the MD5 hash of the new password is sent.
            String str_password_md5 = MD5Util.getMD5Str(str_password);
            params.put("password", str_password_md5);
            params.put("valicode", str_code);
            httpUtils.post(BaseUrl.reset_password, params, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        Login_sso_ret obj_ret = new Login_sso_ret();
                        JSONObject obj = JSON.parseObject(t);
                        obj_ret.setResult(obj.getInteger("result"));
                        int ret = obj_ret.getResult();
                        if (ret == 0) {
                            //设置密码完成
                            dialog.dismiss();
                            ((Activity) con).finish();
                            // The context must be an Activity: on success the dialog is dismissed,
                            // the screen is finished, and then the success toast is shown through
                            // the same context.
                            ToastUtil.shortToast(con, "设置成功");
                        } else if (ret == 6) {
                            dialog.dismiss();
                            ToastUtil.shortToast(
                                    con,
                                    con.getResources().getString(
                                            R.string.Error_loginname));
                        } else if (ret == 7) {
                            dialog.dismiss();
                            ToastUtil.shortToast(
                                    con,
                                    con.getResources().getString(
                                            R.string.Error_password));
                        } else if (ret == 5) {
                            dialog.dismiss();
                            ToastUtil.shortToast(con, con.getResources()
                                    .getString(R.string.Error_user_lose));
                        } else if (ret == 1) {
                            dialog.dismiss();
                            // The message field carries a code: "17" gets the expired toast, and
                            // every other value, "16" included, gets the invalid-code toast.
                            String str_message = obj.getString("message");
                            if (str_message.equals("16")) {
                                ToastUtil.shortToast(con, "验证码有误，重新输入");
                            } else if (str_message.equals("17")) {
                                ToastUtil.shortToast(con, "验证码已过期");
                            } else {
                                ToastUtil.shortToast(con, "验证码有误，重新输入");
                            }
                        } else if (ret == 3) {
                            dialog.dismiss();
                            ToastUtil.shortToast(con, "用户已存在");
                        } else if (ret == 8) {
                            dialog.dismiss();
                            // Result 8 tells the user that the phone number is not registered or
                            // has been closed.
                            ToastUtil.shortToast(con, "该手机号不存在或已注销");
                        } else {
                            // Any result code not handled above falls back to the invalid-code
                            // toast.
                            ToastUtil.shortToast(con, "验证码有误，重新输入");
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors, including a missing result or message, end here with the
                        // dialog dismissed and the user-lost text shown.
                        dialog.dismiss();
                        ToastUtil.shortToast(con, con.getResources().getString(
                                R.string.Error_user_lose));
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // On a network failure the dialog is dismissed and the net_error text is
                    // shown.
                    dialog.dismiss();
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
                    // The dialog is shown only once the request begins.
                    dialog.show();
                }
            });
        }
    }

}
