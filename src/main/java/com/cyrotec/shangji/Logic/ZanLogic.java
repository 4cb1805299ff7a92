/*
 * Sends a like or unlike for one object and reports the outcome on the EventBus as a ZanEvent.
 * submitZan stores the flag, the view and the adapter position in fields, then posts to the add or
 * delete endpoint with this object as the callback. The callbacks read those same fields, so each
 * call overwrites what the previous request would report. Code 0 means the server's result was 0,
 * and only that event carries the view and position; otherwise the code is 1.
 */
package com.cyrotec.shangji.Logic;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.Event.ZanEvent;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Description:点赞功能
 *
 */
public class ZanLogic extends HttpCallBack {

    /**
     * HttpUtils.getHttpUtils builds a new client and also clears the shared KJHttp cache, once per
     * ZanLogic instance.
     */
    private KJHttp kjhClient = HttpUtils.getHttpUtils();
    private boolean flag;
    private CustomTextView zan;
    private int position;

    /**
     *
     * @param id
     * @param flag
     * @param refererUid
     * @param messageUserSucc
     * @param view
     * @param position adapter中的位置
     */
    public void submitZan(String id, boolean flag, String refererUid, MessageUserSucc messageUserSucc, CustomTextView view,int position) {
        this.flag = flag;
        this.zan = view;
        this.position = position;
        CustomHttpParams params = new CustomHttpParams(ModuleName.evaluate.name());
        params.put("userid", messageUserSucc.getId());
        params.put("object_id", "" + id);
        // Only the add request sends refererUid; the delete request sends just userid and
        // object_id.
        if (flag) {
            params.put("refererUid", "" + refererUid);
            kjhClient.post(BaseUrl.AddZan, params, this);
        } else {
            kjhClient.post(BaseUrl.DelZan, params, this);
        }
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        // The cache is cleared after every response so a later like or unlike is not answered from
        // a cached reply.
        kjhClient.cleanCache();
        LogUtils.showLog("点赞", "json==" + t.toString());
        int result = JSON.parseObject(t.toString()).getIntValue("result");
        if (0 == result) {

            EventBus.getDefault().post(new ZanEvent(0, flag,zan,position));
        } else {
            // For a nonzero result the event has only the code and the flag, so listeners cannot
            // tell which row it belongs to.
            EventBus.getDefault().post(new ZanEvent(1, flag));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new ZanEvent(1, flag));
        kjhClient.cleanCache();
    }
}
