/*
 * Creates a crowdfunding pre-payment order through xUtils and reports the result on the event bus.
 * create_order sends the buyer's details and prices with this object as callback. onSuccess posts
 * CreatecCFOrderEvent carrying the server's result code and message, plus order info when the code
 * is 0. Parse errors and network failures post CreateCFOrderErrorEvent.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Event.CreateCFOrderErrorEvent;
import com.cyrotec.shangji.Event.CreatecCFOrderEvent;
import com.cyrotec.shangji.Utils.XutilsParams;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

public class CFConfirmOrderLogic  extends RequestCallBack<String> {
    private Context context;
    private HttpUtils httpUtils;

    public CFConfirmOrderLogic(Context context) {
        this.context = context;
        httpUtils = new HttpUtils();
        // A cache size of 0 leaves no room to cache responses, and requests time out after 8000
        // ms.
        httpUtils.configHttpCacheSize(0);
        httpUtils.configTimeout(8000);
    }

    public void create_order(String user_id, String object_id, String ticket_current, String objTitle,
                             String cf_univalence, String payPrice, String custom_name, String phone_number, String custom_remark, String address_string) {
        RequestParams params = XutilsParams.getRequestParams(ModuleName.crowdfunding.name());
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("object_id", object_id);
        params.addBodyParameter("object_total", ticket_current);
        params.addBodyParameter("object_description", objTitle);
        // cf_univalence is already a String, so String.valueOf leaves it unchanged except that
        // null becomes "null".
        params.addBodyParameter("unit_price", String.valueOf(cf_univalence));
        // payPrice goes through Double.parseDouble, so "12" is sent as "12.0"; non-numeric or null
        // text throws from create_order before anything is sent.
        params.addBodyParameter("total_price", String.valueOf(Double.parseDouble(String.valueOf(payPrice))));
        params.addBodyParameter("custom_name", custom_name);
        params.addBodyParameter("custom_phone", phone_number);
        params.addBodyParameter("custom_remark", custom_remark);
        params.addBodyParameter("custom_address", address_string);
        httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.beforehand_pay_order, params, this);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject respMsg = JSON.parseObject(responseInfo.result);
            int result = respMsg.getIntValue("result");
            String message = respMsg.getString("message");
            CreatecCFOrderEvent createcCFOrderEvent = new CreatecCFOrderEvent();
            createcCFOrderEvent.setResult(result);
            createcCFOrderEvent.setMessage(message);
            // Order details are parsed only on result 0; otherwise the event carries just the code
            // and message.
            if (result == 0) {
                String dataObj = respMsg.getString("data");
                CreatecCFOrderEvent.OrderInfo orderInfo = JSON.parseObject(dataObj, CreatecCFOrderEvent.OrderInfo.class);
                createcCFOrderEvent.setOrderInfo(orderInfo);
            }
            // Subscribers must check the result code, since refusals by the server also arrive as
            // this event.
            EventBus.getDefault().post(createcCFOrderEvent);
        }catch (Exception e){
            e.printStackTrace();
            // Bad JSON, including order data that cannot be mapped, posts the error event instead.
            EventBus.getDefault().post(new CreateCFOrderErrorEvent());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Network failures post the same error event, without the error details.
        EventBus.getDefault().post(new CreateCFOrderErrorEvent());
    }
}
