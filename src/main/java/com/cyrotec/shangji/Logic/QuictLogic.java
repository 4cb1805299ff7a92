/*
 * Logs the stored user out by posting their id and ticket to the logout endpoint. On result 0 it
 * deletes the stored user info, broadcasts the action held in action_Up_View and finishes the
 * calling screen. Any other result, a parse error or a network failure only shows a toast. The
 * Context passed in must be an Activity, because the success path casts it to send the broadcast
 * and to finish.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class QuictLogic {
    private KJHttp httpUtils;
    private ImgLoadUtils imgLoadUtils;
    /**
     * Intent action that is broadcast after a successful logout.
     */
    private final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";

    public QuictLogic() {
        httpUtils = new KJHttp();
        imgLoadUtils = new ImgLoadUtils();

    }


    /**
     * 退出登录
     *
     * @param con
     */
    public void loginOut(final Context con) {
        // The stored user is read when the call is made; its id and ticket identify the session
        // being ended.
        MessageUserSucc messageUserSucc = UserInfoUtils.getUserInfo(con);
        HttpParams params = HttpParamsUtils.getParams();
        params.put("userId", messageUserSucc.getId());
        params.put("rettype", "json");
        params.put("ticket", messageUserSucc.getTicket());
        httpUtils.post(BaseUrl.loginOut, params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {

                    JSONObject jsonObject = JSON.parseObject(t);
                    String message = jsonObject.getString("message");
                    int result = jsonObject.getInteger("result");

                    // Local user info is deleted only after the server answers 0, so a rejected
                    // request leaves the user logged in on the device.
                    if (result == 0) {
                        UserInfoUtils.deleteUserInfo(con);
                        Intent intent = new Intent(action_Up_View);
                        ((Activity) con).sendBroadcast(intent);
                        ((Activity) con).finish();
                    } else {
                        ToastUtil.shortToast(con, "退出失败，请稍后再试");
                    }
                } catch (Exception e) {
                    // Reached on malformed JSON, or when result is missing: getInteger then
                    // returns null, and unboxing it into an int throws.
                    ToastUtil.shortToast(con, "退出失败，请稍后再试");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport failures get a network toast instead of the logout-failed toast.
                ToastUtil.shortToast(con, "网络异常，请检查下网络");
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }

            @Override
            public void onPreStart() {
                super.onPreStart();
            }
        });
    }

}
