/*
 * Requests the crowdfunding project tied to a story id and posts the parsed CFdetails to the
 * default EventBus. The instance is its own callback, so each reply arrives in onSuccess or
 * onFailure of the same object. A non-zero result, a parse exception and a transport failure all
 * post the same CrowdFundingError, so receivers cannot tell them apart.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.CFdetails;
import com.cyrotec.shangji.Event.CrowdFundingError;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import de.greenrobot.event.EventBus;

/**
 * Loads the crowdfunding project of a story and posts it as CFdetails, or CrowdFundingError.
 */
public class CrowdFundingActivityLogic extends HttpCallBack {

    private Context context;
    private KJHttp kjhClient;

    public CrowdFundingActivityLogic(Context context) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void getCrowdFundingInfo(String storyId) {
        HttpParams params = new HttpParams();
        params.put("storyId", storyId);
        // The story id is sent exactly as the caller gives it, as a string.
        kjhClient.post(BaseUrl.CrowdFunding_details, params, this);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t);
            if (respMsg.getIntValue("result") == 0) {
                // The data field is taken as raw text and parsed straight into CFdetails.
                CFdetails cFdetails = JSON.parseObject(respMsg.getString("data"), CFdetails.class);
                EventBus.getDefault().post(cFdetails);
            } else {
                EventBus.getDefault().post(new CrowdFundingError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new CrowdFundingError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new CrowdFundingError());
    }
}
