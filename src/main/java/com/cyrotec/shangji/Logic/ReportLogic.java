/*
 * Submits a report against a question comment and broadcasts the outcome as a ReportEvent on
 * EventBus. The event carries status 0 with the server's message on success and status 1
 * otherwise. The object is its own callback, so the response to each submitReport call comes back
 * to onSuccess or onFailure here.
 */
package com.cyrotec.shangji.Logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.ReportEvent;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 评论举报数据逻辑处理
 */
public class ReportLogic extends HttpCallBack {

    private KJHttp kjhClient;

    public ReportLogic() {

        kjhClient = HttpUtils.getHttpUtils();

    }

    /**
     * 举报
     *
     * @param id      问答评论id
     * @param title   举报内容
     * @param user    用户信息
     * @param q_userid 被举报用户的ID
     */
    public void submitReport(long id, String title, MessageUserSucc user,long q_userid) {

        //参数设置
        CustomHttpParams customHttpParams = new CustomHttpParams(ModuleName.question.name());
        // user must be non-null; the reporter id and nickname are read from it.
        customHttpParams.put("userid", user.getId());//用户id
        customHttpParams.put("username", user.getNick_name());//用户昵称
        customHttpParams.put("object_id", id + "");//举报对象ID
        // The same title text is sent both as title and as reason.
        customHttpParams.put("title", title + "");//举报标题
        customHttpParams.put("accuseUserid", q_userid + "");//被举报用户的ID
        customHttpParams.put("reason", title);//举报原因
        kjhClient.post(BaseUrl.ReportSubmit, customHttpParams, this);

    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtils.showLog("举报", "json==" + t.toString());
        JSONObject respMsg = JSON.parseObject(t.toString());
        // status
        int result = respMsg.getIntValue("result");
        // 0 请求成功
        if (result == 0) {
            EventBus.getDefault().post(new ReportEvent(0, respMsg.getString("message")));
        } else {
            // A non-zero result forwards the server's message field, so listeners can show the
            // server's own text.
            EventBus.getDefault().post(new ReportEvent(1, respMsg.getString("message")));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // A network failure uses fixed report-failed text with status 1.
        EventBus.getDefault().post(new ReportEvent(1, "举报失败"));
    }

}
