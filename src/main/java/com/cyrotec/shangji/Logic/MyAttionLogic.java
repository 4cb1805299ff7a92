/*
 * Loads pages of the current user's follow list into a list owned by the caller and reports each
 * page through EventBus; the object is its own KJHttp callback. getMyAttionList stores pagesize,
 * clears the client cache and posts. onPreStart shows the list and hides the status image.
 * onSuccess appends the parsed entries and posts MyAttionRefresh. Every error route ends in
 * onFailure.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MyAttion;
import com.cyrotec.shangji.Event.MyAttionRefresh;
import com.cyrotec.shangji.Event.MyAttionRefreshError;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 我的关注列表，逐页追加到调用方的列表中
 */
public class MyAttionLogic extends HttpCallBack {

    private Context context;
    private KJHttp kjhClient;
    private ListView lv;
    private ImageView iv_status;
    /**
     * The caller's list: pages are appended to it and nothing here clears it, so a refresh needs
     * the caller to empty it first.
     */
    private List<MyAttion> myAttionList;
    /**
     * Kept so onSuccess can tell whether the returned page was full.
     */
    private int pagesize;

    public MyAttionLogic(Context context, List<MyAttion> myAttionList, ImageView iv_status, ListView lv) {
        this.context = context;
        this.myAttionList = myAttionList;
        kjhClient = HttpUtils.getHttpUtils();
        this.iv_status = iv_status;
        this.lv = lv;
    }

    public void getMyAttionList(int page, int pagesize) {
        this.pagesize = pagesize;
        // Cache is cleared before each post so the page is not answered from KJHttp's cache.
        kjhClient.cleanCache();
        HttpParams params = HttpParamsUtils.getParams("figure");
        params.put("pageNumber", String.valueOf(page));
        params.put("pageSize", String.valueOf(pagesize));
        // The user id is read from stored user info on each call.
        params.put("userid", "" + UserInfoUtils.getUserInfo(context).getId());
        kjhClient.post(BaseUrl.attention_list_url, params, this);
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
        lv.setVisibility(View.VISIBLE);
        iv_status.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t);
            if (respMsg.getIntValue("result") != 0) {
                // A non-zero result goes through onFailure so it gets the same error event and
                // retry image.
                onFailure(respMsg.getIntValue("result"), respMsg.getString("message"));
                return;
            }
            JSONArray messageArr = respMsg.getJSONObject("data").getJSONArray("list");
            if (messageArr != null && messageArr.size() != 0) {
                myAttionList.addAll(JSON.parseArray(messageArr.toJSONString(), MyAttion.class));
                // The second argument is true only for a full page: with pagesize 10, 10 entries
                // give true and 7 give false. An empty or missing list posts (true, false).
                EventBus.getDefault().post(new MyAttionRefresh(false, messageArr.size() == pagesize));
            } else {
                EventBus.getDefault().post(new MyAttionRefresh(true, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are reported with code -1 and the exception message.
            onFailure(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // The error event is posted in every case. The list is hidden only while it is empty, so
        // pages already shown stay visible when a later page fails.
        EventBus.getDefault().post(new MyAttionRefreshError());
        // 没有数据时显示网络错误图片，点击重试
        if (myAttionList.size() == 0) {
            lv.setVisibility(View.GONE);
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.net_error);
        }
    }
}
