/*
 * Loads the home screen's story list and its top advertisements. Story requests use this object as
 * their HttpCallBack. Its onSuccess fills the caller's list and posts HomeRefresh, or posts
 * HomeRefreshError on a non-zero result or a parse error; onFailure posts HomeRefreshNetWorkError.
 * Ad requests use a separate anonymous callback that writes straight into the given BannerView and
 * posts no events. Every ad failure is swallowed, leaving the banner as it was.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.AdEntity;
import com.cyrotec.shangji.Bean.PersonageStory;
import com.cyrotec.shangji.CustomView.BannerView;
import com.cyrotec.shangji.Event.HomeRefresh;
import com.cyrotec.shangji.Event.HomeRefreshError;
import com.cyrotec.shangji.Event.HomeRefreshNetWorkError;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HomeFragmentLogic extends HttpCallBack {

    private Context context;
    private KJHttp httpUtils;
    private List<PersonageStory> personageStoryList;
    private boolean isRefresh;

    public HomeFragmentLogic(Context context, List<PersonageStory> personageStoryList) {
        this.context = context;
        this.personageStoryList = personageStoryList;
        httpUtils = HttpUtils.getHttpUtils();
    }

    public void getStoryList(int page, int pagesize, boolean isRefresh) {
        this.isRefresh = isRefresh;
        httpUtils.cleanCache();
        HttpParams params = HttpParamsUtils.getParams();
        // The page argument goes to the server as recordIndex, unlike the pagenumber key used for
        // ads.
        params.put("recordIndex", String.valueOf(page));
        params.put("pageSize", String.valueOf(pagesize));
        httpUtils.post(BaseUrl.Story_List, params, this);
    }

    /**
     * bannerView is captured by the callback, so it is updated later on success, and only when the
     * list is non-empty.
     */
    public void getAdList(int page, int pagesize, final BannerView bannerView) {
        httpUtils.cleanCache();
        HttpParams params = HttpParamsUtils.getParams();
        params.put("pagenumber", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        params.put("istop", "1");
        httpUtils.post(BaseUrl.Ad_List, params, new HttpCallBack() {

            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONObject respMsg = JSON.parseObject(responseInfo.toString());
                    int result = respMsg.getIntValue("result");

                    if (result == 0) {
                        // Ads are nested at data.list. A missing data object throws inside the try
                        // and is only printed.
                        JSONObject data = respMsg.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        if ((list != null) && (list.size() != 0)) {

                            List<AdEntity> adEntities = JSON.parseArray(list.toJSONString(),
                                    AdEntity.class);
                            // The entities and the URL list built below share one order, so the
                            // i-th image comes from the i-th AdEntity.
                            bannerView.setIsNeedClick(true, adEntities);
                            List<String> strings = new ArrayList<>();
                            for (AdEntity ad : adEntities) {
                                strings.add(ad.getImg_url());
                            }
                            bannerView.setPagerData(strings, false, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Left empty: a failed ad request neither notifies anyone nor changes the banner.
            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    @Override
    public void onSuccess(String responseInfo) {
        try {
            JSONObject respMsg = JSON.parseObject(responseInfo);
            int result = respMsg.getIntValue("result");

            if (result == 0) {
                JSONArray messageArr = respMsg.getJSONArray("stories");
                // The clear runs before the empty check, so a refresh that returns no stories
                // empties the list and then posts HomeRefresh(true, false).
                if (isRefresh) {
                    personageStoryList.clear();
                }
                if ((messageArr != null) && (messageArr.size() != 0)) {
                    List<PersonageStory> personageStories = JSON.parseArray(
                            messageArr.toJSONString(), PersonageStory.class);
                    personageStoryList.addAll(personageStories);

                    // a full page of 5 means more stories may follow
                    if (messageArr.size() == 5) {
                        // Example: 5 stories gives HomeRefresh(false, true), 2 gives
                        // HomeRefresh(false, false), and an empty or missing stories array gives
                        // HomeRefresh(true, false).
                        EventBus.getDefault().post(new HomeRefresh(false, true));
                    } else {
                        EventBus.getDefault().post(new HomeRefresh(false, false));
                    }
                } else {
                    EventBus.getDefault().post(new HomeRefresh(true, false));
                }
            } else {
                EventBus.getDefault().post(new HomeRefreshError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new HomeRefreshError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // super.onFailure is not called here, unlike the other callbacks in these classes.
        EventBus.getDefault().post(new HomeRefreshNetWorkError());
    }

}
