/*
 * Sends like and unlike requests for a comment, keyed by the device id rather than a user, and
 * hands the server's new like count back to AllCommentActivity. Both public methods funnel into
 * submitZan with their own URL and a flag telling whether the comment is now liked. On result 0
 * the activity's fixZan gets the comment id, that flag and the count. Any other result shows the
 * server's message as a toast, and a transport failure shows a fixed toast.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.AllCommentActivity;
import com.cyrotec.shangji.Application.SJapplication;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Description:评论点赞（按设备）
 * Context is cast to AllCommentActivity when a like or unlike succeeds, so this logic class must be
 * built with that activity.
 */
public class DianZanLogic {

    private Context context;
    private KJHttp kjhClient;

    public DianZanLogic(Context context) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
    }

    /**
     * 点赞
     */
    public void addZan(String commentId, int type, int position) {
        submitZan(BaseUrl.AddZan, commentId, true);
    }

    /**
     * 取消点赞
     */
    public void deleteZan(String commentId, int type) {
        submitZan(BaseUrl.DelZan, commentId, false);
    }

    /**
     * hasLiked is true from addZan and false from deleteZan, and it is passed through unchanged so
     * the activity knows which way the count moved.
     */
    private void submitZan(String url, final String commentId, final boolean hasLiked) {
        // Clears the client's cache first, so the count comes from this request rather than an
        // earlier stored reply.
        kjhClient.cleanCache();
        // Params are built for the evaluate module, named by the ModuleName enum constant.
        CustomHttpParams params = new CustomHttpParams(ModuleName.evaluate.name());
        params.put("object_id", commentId);
        // device_no identifies who liked, so likes are counted per device.
        params.put("device_no", SJapplication.DEVICE_ID);
        kjhClient.post(url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject respMsg = JSON.parseObject(t);
                if (respMsg.getIntValue("result") == 0) {
                    // "message" holds the comment's like count after the change.
                    ((AllCommentActivity) context).fixZan(commentId, hasLiked, respMsg.getIntValue("message"));
                } else {
                    ToastUtil.shortToast(context, respMsg.getString("message"));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ToastUtil.shortToast(context, "点赞失败，请重新点赞");
            }
        });
    }
}
