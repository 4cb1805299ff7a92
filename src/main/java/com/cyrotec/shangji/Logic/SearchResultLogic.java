/*
 * Fetches one page of people-search results for a fixed keyword and appends them to a list owned
 * by the caller, reporting each outcome through EventBus events. The instance is its own HTTP
 * callback, so every getSearchResultList call routes its reply to onSuccess or onFailure. The
 * caller's list is shared state: it grows with each non-empty page. When an error leaves the list
 * empty, the ListView is hidden and the status ImageView shows a network-error picture instead.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.SearchResultBean;
import com.cyrotec.shangji.Event.SearchResultRefresh;
import com.cyrotec.shangji.Event.SearchResultRefreshError;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class SearchResultLogic extends HttpCallBack{
    /**
     * Caller-owned list that pages are appended to in place, so the caller sees each new page
     * through the same reference.
     */
    private List<SearchResultBean> searchResultList;
    private KJHttp kjhClient;
    private ImageView iv_status;
    private ListView lv;
    private String keyname;
    public  SearchResultLogic(Activity mActivity,String keyname,List<SearchResultBean> searchResultList, ImageView iv_status, ListView lv){
        this.searchResultList=searchResultList;
        kjhClient= HttpUtils.getHttpUtils();
        this.iv_status=iv_status;
        this.lv=lv;
        this.keyname=keyname;

    }

    /**
     * page is sent as recordIndex and pagesize as pagesSize, both as decimal strings; for example,
     * page 2 with pagesize 10 sends recordIndex=2 and pagesSize=10.
     */
    public void getSearchResultList(int page, int pagesize){
        HttpParams params= HttpParamsUtils.getParams();
        params.put("key",keyname);
        params.put("recordIndex",String.valueOf(page));
        params.put("pagesSize",String.valueOf(pagesize));
        // The HTTP cache is cleared before posting, so the reply is fetched again rather than
        // served from an earlier cached response.
        kjhClient.cleanCache();
        kjhClient.post(BaseUrl.people_search, params, this);
    }
    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg=JSON.parseObject(t.toString());
            // A result other than 0 posts no event and leaves the list unchanged.
            int result=respMsg.getIntValue("result");
            if(result==0) {
                JSONArray messageArr=respMsg.getJSONArray("persons");
                // A missing or empty persons array is reported as SearchResultRefresh(true,
                // false).
                if (messageArr != null && messageArr.size() != 0) {
                    String list_str = messageArr.toJSONString();
                    List<SearchResultBean> personages = JSON.parseArray(list_str, SearchResultBean.class);
                    searchResultList.addAll(personages);
                    // Exactly 10 rows counts as a full page, so the second flag is true and more
                    // may follow; 7 rows gives (false, false). The comparison is with 10, not with
                    // the pagesize that was requested.
                    if (messageArr.size() == 10) {
                        EventBus.getDefault().post(new SearchResultRefresh(false, true));
                    }else {
                        EventBus.getDefault().post(new SearchResultRefresh(false, false));
                    }
                } else {
                    EventBus.getDefault().post(new SearchResultRefresh(true, false));
                }
            }
        }catch (Exception e){
            // A parse or mapping failure posts SearchResultRefreshError. The error picture
            // replaces the list only when no rows have been loaded yet, so earlier pages stay
            // visible.
            e.printStackTrace();
            EventBus.getDefault().post(new SearchResultRefreshError());
            if(searchResultList.size()==0) {
                lv.setVisibility(View.GONE);
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.mipmap.net_error);
            }
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // The list is emptied before the size check, so after a network failure the check below
        // always passes and the error picture is shown.
        searchResultList.clear();
        Log.e("TSSDassaasDS",strMsg);
        EventBus.getDefault().post(new SearchResultRefreshError());
        if(searchResultList.size()==0){
            lv.setVisibility(View.GONE);
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.net_error);
        }
    }
}
