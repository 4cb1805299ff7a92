/*
 * Loads pages of goods for a user and merges them into a list that the caller owns. The object is
 * its own HttpCallBack, so each response comes back to its onSuccess or onFailure. getGoodsList
 * sets GoodsFragment.isLoading, saves whether this call is a refresh, and sends the paging
 * parameters. onSuccess then fills the list and posts GoodsRefresh, or posts GoodsRefreshError.
 * isRefresh is one field shared by all calls, so its value from the latest call decides how any
 * later response is handled.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Goods;
import com.cyrotec.shangji.Event.GoodsRefresh;
import com.cyrotec.shangji.Event.GoodsRefreshError;
import com.cyrotec.shangji.Fragment.GoodsFragment;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class GoodsFragmentLogic extends HttpCallBack {

    private List<Goods> goodsList;
    private Context context;
    private KJHttp kjhClient;
    /**
     * Read in onSuccess to decide whether to empty goodsList before appending the new page.
     */
    private boolean isRefresh;

    public GoodsFragmentLogic(Context context, List<Goods> goodsList) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
        this.goodsList = goodsList;
    }

    public void getGoodsList(int personalUserid, int page, int pagesize, boolean isRefresh) {
        GoodsFragment.isLoading = true;
        this.isRefresh = isRefresh;
        HttpParams params = new HttpParams();
        params.put("pageNumber", String.valueOf(page));
        params.put("pageSize", String.valueOf(pagesize));
        params.put("userId", String.valueOf(personalUserid));
        kjhClient.post(BaseUrl.Goods_List, params, this);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t.toString());
            int result = respMsg.getIntValue("result");

            if (result == 0) {
                JSONArray messageArr = respMsg.getJSONArray("data");
                if ((messageArr != null) && (messageArr.size() != 0)) {

                    List<Goods> goodses = JSON.parseArray(messageArr.toJSONString(), Goods.class);
                    // The clear happens only inside the non-empty branch: a refresh that returns
                    // no items leaves the old items in place.
                    if (isRefresh) {
                        goodsList.clear();
                    }
                    goodsList.addAll(goodses);

                    // a full page of 5 means more items may follow
                    if (messageArr.size() == 5) {
                        // Example: 5 items gives GoodsRefresh(false, true) and 3 items gives
                        // GoodsRefresh(false, false). The page size checked is the literal 5, not
                        // the pagesize that was sent.
                        EventBus.getDefault().post(new GoodsRefresh(false, true));
                    } else {
                        EventBus.getDefault().post(new GoodsRefresh(false, false));
                    }

                } else {
                    // An empty or missing data array posts GoodsRefresh(true, false) and leaves
                    // goodsList untouched.
                    EventBus.getDefault().post(new GoodsRefresh(true, false));
                }
            } else {
                EventBus.getDefault().post(new GoodsRefreshError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new GoodsRefreshError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // Transport failures post the same GoodsRefreshError as a non-zero result or a parse
        // exception.
        EventBus.getDefault().post(new GoodsRefreshError());
    }
}
