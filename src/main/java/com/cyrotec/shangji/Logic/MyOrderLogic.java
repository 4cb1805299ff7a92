/*
 * Requests one page of the current user's orders, merges the parsed items into a list owned by the
 * caller, and reports the outcome on EventBus. getMyOrderList stores the refresh flag and posts
 * the request with this object as its callback. onPreStart, onSuccess and onFailure therefore
 * handle that response. In onSuccess the refresh flag decides whether the shared list is emptied
 * before new items are appended. On any error, if nothing has been loaded yet, the list view is
 * hidden and the status image shows the network-error picture. onPreStart undoes that before the
 * next request.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.Event.MyOrderRefresh;
import com.cyrotec.shangji.Event.MyOrderRefreshError;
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

public class MyOrderLogic extends HttpCallBack {

    private Context context;
    private KJHttp kjhClient;
    private boolean isReflash;
    private ListView lv;
    private ImageView iv_status;
    /**
     * Held by reference and changed in place, so the caller sees items added or cleared here
     * without any further call.
     */
    private List<MyOrder> myOrderList;

    public MyOrderLogic(Context context, List<MyOrder> myOrderList, ImageView iv_status, ListView lv) {
        this.context = context;
        this.myOrderList = myOrderList;
        kjhClient = HttpUtils.getHttpUtils();
        this.iv_status = iv_status;
        this.lv = lv;
    }

    public void getMyOrderList(int page, int pagesize, boolean isReflash) {
        // Kept in a field because it is only read when the response arrives; a second call made
        // before the first response returns overwrites it.
        this.isReflash = isReflash;
        kjhClient.cleanCache();
        HttpParams params = HttpParamsUtils.getParams();
        params.put("pageNumber", String.valueOf(page));
        params.put("pageSize", String.valueOf(pagesize));
        params.put("user_id", "" + UserInfoUtils.getUserInfo(context).getId());
        params.put("status", "0");
        kjhClient.post(BaseUrl.myOrderList, params, this);
    }

    /**
     * Runs before each request and reverses an earlier error state by showing the list again and
     * hiding the status image.
     */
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
            JSONObject respMsg = JSON.parseObject(t.toString());
            int result = respMsg.getIntValue("result");
            // A non-zero result code posts the error event.
            if (result == 0) {
                JSONObject data = respMsg.getJSONObject("data");
                JSONArray messageArr = data.getJSONArray("list");
                // A missing or empty "list" posts MyOrderRefresh(true, false) and leaves the
                // current items untouched, even when refreshing.
                if (messageArr != null && messageArr.size() != 0) {
                    if (isReflash) {
                        myOrderList.clear();
                    }
                    List<MyOrder> myOrders = JSON.parseArray(messageArr.toJSONString(), MyOrder.class);
                    myOrderList.addAll(myOrders);
                    // Compares against the literal 10, not the pagesize argument. For example, 10
                    // items post (false, true) and 7 items post (false, false).
                    if (messageArr.size() == 10) {
                        EventBus.getDefault().post(new MyOrderRefresh(false, true));
                    } else {
                        EventBus.getDefault().post(new MyOrderRefresh(false, false));
                    }
                } else {
                    EventBus.getDefault().post(new MyOrderRefresh(true, false));
                }
            } else {
                EventBus.getDefault().post(new MyOrderRefreshError());
            }
        } catch (Exception e) {
            // Any parse failure lands here, such as a body that is not JSON or a missing "data"
            // object. The error image is shown only while the list is still empty, so pages
            // already loaded stay visible.
            e.printStackTrace();
            EventBus.getDefault().post(new MyOrderRefreshError());
            if (myOrderList.size() == 0) {
                lv.setVisibility(View.GONE);
                iv_status.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.mipmap.net_error);
            }
        }
    }


    /**
     * A transport failure is handled the same way as a parse failure: the error event is always
     * posted, and the error image appears only for an empty list.
     */
    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new MyOrderRefreshError());
        if (myOrderList.size() == 0) {
            lv.setVisibility(View.GONE);
            iv_status.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.mipmap.net_error);
        }
    }
}
