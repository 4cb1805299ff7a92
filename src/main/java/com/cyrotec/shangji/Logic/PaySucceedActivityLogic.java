/*
 * Fetches the details of one order and delivers them to EventBus subscribers as a MyOrder object.
 * getOrderInfo builds the parameters from the given module name plus the user and order ids, then
 * posts with this object as the callback. Only a zero result code produces an event. Any other
 * code, and any transport failure, posts nothing, so subscribers get no signal in those cases.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PaySucceedActivityLogic extends HttpCallBack {

    private Context context;
    private KJHttp kjhClient;

    public PaySucceedActivityLogic(Context context) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void getOrderInfo(String moduleName, String user_id, String order_id) {
        kjhClient.cleanCache();
        HttpParams params = HttpParamsUtils.getParams(moduleName);
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        kjhClient.post(BaseUrl.OrderInfo, params, this);
    }


    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        JSONObject respMsg = JSON.parseObject(t.toString());
        int result = respMsg.getIntValue("result");
        if (result == 0) {
            JSONObject dataObj = respMsg.getJSONObject("data");
            // The "data" object is serialised back to a string and parsed again to bind its fields
            // to MyOrder.
            MyOrder myOrder = JSON.parseObject(dataObj.toJSONString(), MyOrder.class);
            EventBus.getDefault().post(myOrder);
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
    }
}
