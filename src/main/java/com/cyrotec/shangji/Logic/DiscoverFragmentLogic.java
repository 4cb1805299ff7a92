/*
 * Loads the discover list ten rows per page and fills the list the caller passed in, reporting
 * through EventBus. getDiscoverList records whether the request is a refresh. onSuccess, running
 * as the same object's callback, clears the list only on a refresh that brought rows, so an empty
 * refresh keeps the old rows. A non-zero result or a parse error posts DiscoverRefreshError, and a
 * transport failure posts DiscorverNetError.
 */
package com.cyrotec.shangji.Logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Discover;
import com.cyrotec.shangji.Event.DiscorverNetError;
import com.cyrotec.shangji.Event.DiscoverRefresh;
import com.cyrotec.shangji.Event.DiscoverRefreshError;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 获取发现列表
 */
public class DiscoverFragmentLogic extends HttpCallBack {
    private List<Discover> mDiscoverList;
    private KJHttp kjhClient;
    /**
     * onSuccess reads this when the reply arrives, so the last call to getDiscoverList decides its
     * value.
     */
    private boolean isRefresh;

    public DiscoverFragmentLogic(List<Discover> discoverList) {
        mDiscoverList = discoverList;
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void getDiscoverList(int page, boolean isRefresh) {
        this.isRefresh = isRefresh;
        HttpParams params = HttpParamsUtils.getParams();
        params.put("pageNumber", String.valueOf(page));
        // The page size is fixed at 10, and onSuccess compares against the same 10 for hasMore, so
        // the two must change together.
        params.put("pageSize", String.valueOf(10));
        kjhClient.post(BaseUrl.Discover_List, params, this);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t);
            if (respMsg.getIntValue("result") != 0) {
                EventBus.getDefault().post(new DiscoverRefreshError());
                return;
            }
            // Rows sit under data.list; a missing data object throws here and is reported as
            // DiscoverRefreshError.
            JSONArray messageArr = respMsg.getJSONObject("data").getJSONArray("list");
            if (messageArr == null || messageArr.size() == 0) {
                EventBus.getDefault().post(new DiscoverRefresh(true, false));
            } else {
                List<Discover> discovers = JSON.parseArray(messageArr.toJSONString(), Discover.class);
                if (isRefresh) {
                    // Clearing waits until parsing has succeeded, so a bad reply leaves the shown
                    // rows in place.
                    mDiscoverList.clear();
                }
                mDiscoverList.addAll(discovers);
                EventBus.getDefault().post(new DiscoverRefresh(false, messageArr.size() == 10));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new DiscoverRefreshError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new DiscorverNetError());
    }
}
