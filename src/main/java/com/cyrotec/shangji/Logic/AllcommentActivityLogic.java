/*
 * Loads pages of comments for one object into a caller-owned list and posts new comments,
 * reporting each outcome on the event bus. getCommentList uses this object as its callback.
 * onSuccess appends the parsed comments to the shared list and posts CommentRefresh, and errors
 * post CommentRefreshError. submitComment uses its own anonymous callback, so its results post
 * AddCommentSuccessEvent or AddCommentErrorEvent and do not touch the list.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Application.SJapplication;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.AddCommentErrorEvent;
import com.cyrotec.shangji.Event.AddCommentSuccessEvent;
import com.cyrotec.shangji.Event.CommentRefresh;
import com.cyrotec.shangji.Event.CommentRefreshError;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class AllcommentActivityLogic extends HttpCallBack {
    private Context context;
    /**
     * Owned by the caller; this class only appends to it and does not clear it, so a reload needs
     * the caller to empty it first.
     */
    private List<Comment> commentList;
    private KJHttp kjhClient;

    public AllcommentActivityLogic(Context context, List<Comment> commentList) {
        this.context = context;
        this.commentList = commentList;
        kjhClient = HttpUtils.getHttpUtils();
    }

    /**
     * 获取评论列表数据
     */
    public void getCommentList(int page, int pagesize, String objectId, String moduleName) {
        // The KJHttp cache is cleared before each request, here and in submitComment.
        kjhClient.cleanCache();
        HttpParams params = HttpParamsUtils.getParams();
        // Keys are sent as spelled here (pageNumber, pagesSize); status 0 and the device id go
        // with every list request.
        params.put("pageNumber", String.valueOf(page));
        params.put("module_name", moduleName);
        params.put("pagesSize", String.valueOf(pagesize));
        params.put("object_id", objectId);
        params.put("status", "0");
        params.put("device_no", SJapplication.DEVICE_ID);
        kjhClient.post(BaseUrl.comment_list, params, this);
    }

    /**
     * 提交评论
     *
     * @param objectId
     * @param title
     * @param messageUserSucc
     */
    public void submitComment(String objectId, final String title, MessageUserSucc messageUserSucc, String moduleName) {
        kjhClient.cleanCache();
        HttpParams params = HttpParamsUtils.getParams(moduleName);
        params.put("userid", messageUserSucc.getId());
        params.put("object_id", objectId);
        params.put("content", title);
        params.put("username", messageUserSucc.getNick_name());
        params.put("userPicture", messageUserSucc.getHead_img());
        // A separate callback keeps comment results out of onSuccess below, which parses responses
        // as a comment list.
        kjhClient.post(BaseUrl.CommentAdd, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    int resultStatus = JSON.parseObject(result.toString()).getIntValue("result");
                    if (resultStatus == 0) {
                        EventBus.getDefault().post(new AddCommentSuccessEvent());
                    } else {
                        EventBus.getDefault().post(new AddCommentErrorEvent());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // An unparsable response counts as a failed comment.
                    EventBus.getDefault().post(new AddCommentErrorEvent());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                EventBus.getDefault().post(new AddCommentErrorEvent());
            }
        });
    }

    @Override
    public void onSuccess(String objectResult) {
        super.onSuccess(objectResult);
        try {
            JSONObject respMsg = JSON.parseObject(objectResult.toString());
            int result = respMsg.getIntValue("result");
            // A nonzero result posts the error event.
            if (result == 0) {
                JSONArray messageArr = respMsg.getJSONArray("message");
                // A missing or empty message array means no more comments: CommentRefresh(true,
                // false).
                if (messageArr == null || messageArr.size() == 0) {
                    EventBus.getDefault().post(new CommentRefresh(true, false));
                } else {
                    List<Comment> arrayList = JSON.parseArray(messageArr.toJSONString(), Comment.class);
                    commentList.addAll(arrayList);
                    // More pages are assumed only when exactly 10 comments arrive, whatever
                    // pagesize was requested; e.g. 10 gives (false, true), 7 gives (false, false).
                    if (messageArr.size() == 10) {
                        EventBus.getDefault().post(new CommentRefresh(false, true));
                    } else {
                        EventBus.getDefault().post(new CommentRefresh(false, false));
                    }
                }
            } else {
                EventBus.getDefault().post(new CommentRefreshError());
            }
        }catch (Exception e){
            e.printStackTrace();
            // Bad JSON or a comment that fails to map also ends as CommentRefreshError, and the
            // list stays as it was because addAll was not reached.
            EventBus.getDefault().post(new CommentRefreshError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // Network failures post the same error event, so subscribers cannot tell them from server
        // errors.
        EventBus.getDefault().post(new CommentRefreshError());
    }
}
