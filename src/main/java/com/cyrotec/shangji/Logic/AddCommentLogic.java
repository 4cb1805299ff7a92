/*
 * Sends a new comment on a question to the comment-add endpoint and reports the server's answer as
 * an AddCommentEvent on the event bus. submitComment comments on the question itself, with the
 * question's author as referer. submitCommentByUser replies to an existing comment and names that
 * comment and its author instead. Both pass this object as the HTTP callback, so onSuccess and
 * onFailure handle either kind of request the same way.
 */
package com.cyrotec.shangji.Logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.Event.AddCommentEvent;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class AddCommentLogic extends HttpCallBack {
    private KJHttp kjhClient;

    public AddCommentLogic() {
        kjhClient = HttpUtils.getHttpUtils();
    }

    /**
     * 提交评论
     * @param mQuestion
     * @param title
     * @param messageUserSucc
     */
    public void submitComment(Question mQuestion,String title,MessageUserSucc messageUserSucc){
        // Params are built for the question module; the "" + prefixes turn ids and text into
        // strings, so a null title is sent as the text "null".
        CustomHttpParams customHttpParams = new CustomHttpParams(ModuleName.question.name());
        customHttpParams.put("userid", messageUserSucc.getId());
        customHttpParams.put("object_id", "" + mQuestion.getId());
        customHttpParams.put("content", "" + title);
        customHttpParams.put("username", messageUserSucc.getNick_name());
        customHttpParams.put("userPicture", messageUserSucc.getHead_img());
        customHttpParams.put("refererUid",""+mQuestion.getQ_userid());
        customHttpParams.put("objectTitle",mQuestion.getTitle());
        // Needs the question's user info, since the referer name is read from it.
        customHttpParams.put("refererUName",mQuestion.getQ_userinfo().getNick_name());
        kjhClient.post(BaseUrl.CommentAdd, customHttpParams, this);
    }

    public void submitCommentByUser(Comment comment, String title, MessageUserSucc messageUserSucc,Question mQuestion){
        CustomHttpParams customHttpParams = new CustomHttpParams(ModuleName.question.name());
        customHttpParams.put("userid", messageUserSucc.getId());
        customHttpParams.put("object_id", "" + mQuestion.getId());
        customHttpParams.put("content", "" + title);
        customHttpParams.put("username", messageUserSucc.getNick_name());
        customHttpParams.put("userPicture", messageUserSucc.getHead_img());
        // A reply adds refererId, the id of the comment being answered, which submitComment does
        // not send.
        customHttpParams.put("refererId", "" + comment.getId());
        customHttpParams.put("refererUid", "" + comment.getUserid());
        customHttpParams.put("objectTitle", mQuestion.getTitle());
        customHttpParams.put("refererUName", comment.getUsername());
        kjhClient.post(BaseUrl.CommentAdd, customHttpParams, this);
    }

    @Override
    public void onSuccess(String objectResult) {
        super.onSuccess(objectResult);
        LogUtils.showLog("添加评论", "json==" + objectResult.toString());
        JSONObject respMsg = JSON.parseObject(objectResult.toString());
        int result = respMsg.getIntValue("result");
        // Result 0 means the server accepted the comment and returned it under message.
        if (result == 0) {
            // The saved comment is parsed from message and handed to subscribers with code 0.
            Comment comment = JSON.parseObject(respMsg.getString("message"), Comment.class);
            EventBus.getDefault().post(new AddCommentEvent(0,comment));
        } else {
            // Any other result passes the server's message text along with code 1.
            EventBus.getDefault().post(new AddCommentEvent(1,respMsg.getString("message")));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // Network failures also use code 1, with a fixed retry prompt instead of a server message.
        EventBus.getDefault().post(new AddCommentEvent(1,"评论失败，请重新提交"));
    }
}
