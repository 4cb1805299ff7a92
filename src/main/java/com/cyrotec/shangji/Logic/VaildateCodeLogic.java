/*
 * Asks the server to send a verification code to a phone number and reports the outcome with
 * toasts. The request uses one static KJHttp shared by all callers. Its callback resets the
 * caller's countdown button only when the number is already registered.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;
import android.widget.Button;

import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.ViewInject;

public class VaildateCodeLogic {
    /**
     * A separate client created here rather than the one HttpUtils returns. Being static, it is
     * shared by every call.
     */
    public  static KJHttp httpTools = new KJHttp();

    public static void sendVaildateCode(final Context con, String phonenum, String fuc, final Button bt, final PhoneCheckLogic.Timer timer){
        HttpParams params=HttpParamsUtils.getParams();
        params.put("regTel", phonenum);
        params.put("func", fuc);
        params.put("sq", "1");
        httpTools.post(BaseUrl.getVaildateCode, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(t);
                    int status=jsonObject.getInt("result");
                    // Result 1 shows the send-failure string, and 3 stops the countdown and
                    // restores the button. Any other value, including 0, shows the success string.
                    if (status==1){
                        ViewInject.toast(con,con.getResources().getString(R.string.code_send_fail));
                    }
                    else if (status==3){
                        ViewInject.toast(con,"该手机已经注册过");
                        // Cancels the countdown and restores the button to enabled, with its
                        // background colour and label, so the user can request a code again.
                        timer.cancel();
                        bt.setEnabled(true);
                        bt.setBackgroundResource(R.color.bt_comment);
                        bt.setText("获取验证码");
                    }else{
                        ToastUtil.shortToast(con,con.getResources().getString(R.string.code_send_succ));
                    }
                }catch (Exception e){
                    // A malformed reply is only logged, and the user sees no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);//error:未请求到数据
                // A transport failure shows the generic network-error string and leaves the
                // countdown running.
                ToastUtil.shortToast(con, con.getResources().getString(R.string.net_error));
            }

            @Override
            public void onPreStart() {
                super.onPreStart();
            }
        });
    }
}
