/*
 * Fetches the goods that belong to one story and appends them to a list the caller owns, with this
 * object acting as its own HttpCallBack. A zero result always posts GoodsListRefresh(false,
 * false), whether or not any goods came back. A non-zero result, a parse exception or a transport
 * failure posts GoodsListRefreshError.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Goods;
import com.cyrotec.shangji.Event.GoodsListRefresh;
import com.cyrotec.shangji.Event.GoodsListRefreshError;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class GoodsListActivityLogic extends HttpCallBack {

    private List<Goods> goodsList;
    private Context context;
    private KJHttp kjhClient;

    public GoodsListActivityLogic(Context context, List<Goods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void getGoodsList(String storyId) {
        // Base parameters come from HttpParamsUtils.getParams() with no module name, and storyId
        // is added on top.
        HttpParams params = HttpParamsUtils.getParams();
        params.put("storyId", storyId);
        kjhClient.post(BaseUrl.Goods_List_Story, params, this);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t);
            int result = respMsg.getIntValue("result");

            if (result == 0) {
                // The items are in a top-level goods array, not under data.
                JSONArray messageArr = respMsg.getJSONArray("goods");
                if ((messageArr != null) && (messageArr.size() != 0)) {

                    List<Goods> goodses = JSON.parseArray(messageArr.toJSONString(), Goods.class);
                    // Items are never cleared here, so calling again with the same storyId appends
                    // duplicates unless the caller empties the list first.
                    goodsList.addAll(goodses);
                }
                // Posted after both an empty and a non-empty goods array, so subscribers cannot
                // tell an empty story from a populated one by this event.
                EventBus.getDefault().post(new GoodsListRefresh(false, false));
            } else {
                EventBus.getDefault().post(new GoodsListRefreshError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new GoodsListRefreshError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new GoodsListRefreshError());
    }
}
