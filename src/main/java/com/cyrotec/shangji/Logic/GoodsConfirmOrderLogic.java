/*
 * Sends one goods order request through xUtils and acts as its own callback, so replies become
 * EventBus events rather than return values. create_order fills the commodity module's params with
 * buyer, item and price fields and posts them. onSuccess posts a CreateGoodsOrderEvent with the
 * server's result code and message, and with order info only when result is 0. A parse error or a
 * transport failure posts CreateGoodsOrderErrorEvent instead.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Event.CreateGoodsOrderErrorEvent;
import com.cyrotec.shangji.Event.CreateGoodsOrderEvent;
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

/**
 * Creates a goods pre-payment order and reports the outcome as a CreateGoodsOrderEvent or
 * CreateGoodsOrderErrorEvent.
 */
public class GoodsConfirmOrderLogic extends RequestCallBack<String> {
    private Context context;
    private HttpUtils httpUtils;

    public GoodsConfirmOrderLogic(Context context) {
        this.context = context;
        // Each instance gets its own client, with the HTTP cache size set to 0 and an 8000 ms
        // timeout.
        httpUtils = new HttpUtils();
        httpUtils.configHttpCacheSize(0);
        httpUtils.configTimeout(8000);
    }

    public void create_order(String user_id, String object_id, String ticket_current, String objTitle,
                             String goods_univalence, String payPrice, String custom_name, String phone_number, String custom_remark, String address_string) {
        RequestParams params = XutilsParams.getRequestParams(ModuleName.commodity.name());
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("object_id", object_id);
        // The ticket_current argument is sent under the key object_total.
        params.addBodyParameter("object_total", ticket_current);
        params.addBodyParameter("object_description", objTitle);
        params.addBodyParameter("unit_price", String.valueOf(goods_univalence));
        // payPrice goes through Double and back to text, so "12" is sent as "12.0". A non-numeric
        // or null value throws NumberFormatException before any request is sent.
        params.addBodyParameter("total_price", String.valueOf(Double.parseDouble(String.valueOf(payPrice))));
        params.addBodyParameter("custom_name", custom_name);
        params.addBodyParameter("custom_phone", phone_number);
        params.addBodyParameter("custom_remark", custom_remark);
        params.addBodyParameter("custom_address", address_string);
        // Passing this makes onSuccess and onFailure below receive the reply.
        httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.beforehand_pay_order, params, this);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject respMsg = JSON.parseObject(responseInfo.result);
            int result = respMsg.getIntValue("result");
            CreateGoodsOrderEvent createGoodsOrderEvent = new CreateGoodsOrderEvent();
            createGoodsOrderEvent.setResult(result);
            createGoodsOrderEvent.setMessage(respMsg.getString("message"));
            // Non-zero results still post the event, with the order info left unset, so
            // subscribers branch on the result code.
            if (result == 0) {
                createGoodsOrderEvent.setOrderInfo(JSON.parseObject(respMsg.getString("data"), CreateGoodsOrderEvent.OrderInfo.class));
            }
            EventBus.getDefault().post(createGoodsOrderEvent);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a missing "data" object is reported the same way as a network
            // failure.
            EventBus.getDefault().post(new CreateGoodsOrderErrorEvent());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        EventBus.getDefault().post(new CreateGoodsOrderErrorEvent());
    }
}
