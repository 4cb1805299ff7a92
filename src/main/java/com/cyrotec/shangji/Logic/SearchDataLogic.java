/*
 * Fetches hot search keywords, appends them to a list supplied by the caller and then posts a
 * SearchReresh event for listeners. Nothing is cleared first, so calling getSearchDataLogin twice
 * adds the keywords twice. Failures, non-zero results and empty key arrays post no event.
 */
package com.cyrotec.shangji.Logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.HotSearchBean;
import com.cyrotec.shangji.Event.SearchReresh;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SearchDataLogic {
    private KJHttp httpUtils;
    /**
     * The caller's list, changed in place; new keywords are only ever appended.
     */
    private List<HotSearchBean> hotSearchBeanList;

    public SearchDataLogic(List<HotSearchBean> hotSearchBeanList) {
        this.hotSearchBeanList = hotSearchBeanList;
        httpUtils = HttpUtils.getHttpUtils();

    }

    /**
     * 获取热门搜索
     */
    public void getSearchDataLogin() {
        HttpParams params = new HttpParams();
        params.put("clientid", "YOUR_CLIENT_ID");
        params.put("token", "YOUR_TOKEN");
        httpUtils.post(BaseUrl.hot_search, params, new HttpCallBack() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure only calls the superclass, so listeners are not notified.
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.showLog(SearchDataLogic.class.getSimpleName(), "请求成功" + t);
                JSONObject jsonObject = JSON.parseObject(t.toString());
                int result = jsonObject.getIntValue("result");
                if (result == 0) {
                    JSONArray keys = jsonObject.getJSONArray("keys");
                    // A missing or empty keys array returns before the event, leaving the list as
                    // it was.
                    if (keys == null || keys.size() == 0) {
                        return;
                    }
                    List<HotSearchBean> hotSearchBeans = JSON.parseArray(keys.toString(), HotSearchBean.class);
                    // The list is filled before the event is posted, so listeners see the new
                    // entries when they react.
                    hotSearchBeanList.addAll(hotSearchBeans);
                    EventBus.getDefault().post(new SearchReresh());
                }
            }
        });
    }
}
