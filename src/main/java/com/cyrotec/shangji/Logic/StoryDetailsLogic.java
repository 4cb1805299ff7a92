/*
 * Drives the story details screen: it loads a story with its comments, reads and changes whether
 * the user follows a person, and posts comments. getStoryDetailsInfo uses this instance as its
 * callback, which turns the reply into a StoryDetails object posted on EventBus or posts an error
 * event. Every other request gets its own anonymous callback. Results come back as EventBus
 * events, as toasts shown through the stored context, or, for the follower count, by calling
 * StoryDetailsActivity directly. That last path needs the context to be that activity.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.StoryDetailsActivity;
import com.cyrotec.shangji.Application.SJapplication;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.Story;
import com.cyrotec.shangji.Bean.StoryDetails;
import com.cyrotec.shangji.Event.StoryAddCommentEvent;
import com.cyrotec.shangji.Event.StoryAttentionSuccessEvent;
import com.cyrotec.shangji.Event.StoryCheckAttentionEvent;
import com.cyrotec.shangji.Event.StoryDetailsError;
import com.cyrotec.shangji.Event.StoryDetailsNetWorkError;
import com.cyrotec.shangji.Event.StoryRemoveAttentionSuccessEvent;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * function: 神马故事界面处理逻辑类
 */
public class StoryDetailsLogic extends HttpCallBack {

    private KJHttp kjhClient;
    /**
     * Held for the life of this object. The callbacks read it for toasts and for the activity cast
     * in checkAttentionCount.
     */
    private  Context context;

    public StoryDetailsLogic(Context context) {
        this.context= context;
        kjhClient = HttpUtils.getHttpUtils();
    }

    /**
     * The device id is always sent. userId is added only when it is non-empty, so a viewer without
     * an id sends the same request without that key.
     */
    public void getStoryDetailsInfo(String id,String userId){
        HttpParams params= HttpParamsUtils.getParams();
        params.put("id",id);
        params.put("device_no",SJapplication.DEVICE_ID);
        if(!TextUtils.isEmpty(userId)){
            params.put("userId",userId);
        }
        kjhClient.post(BaseUrl.Story_Details_info, params, this);

    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        try {
            JSONObject respMsg = JSON.parseObject(t.toString());
            int result=respMsg.getIntValue("result");
            // Only result 0 builds a StoryDetails. Any other code, or an exception while parsing,
            // posts StoryDetailsError. Transport failures post the separate
            // StoryDetailsNetWorkError, so subscribers can tell the two cases apart.
            if(result==0) {
                StoryDetails storyDetails=new StoryDetails();
                // story and comments are separate fields of the reply, each parsed from its own
                // JSON string. The assembled object is itself the event, so subscribers listen for
                // StoryDetails.
                Story story=JSON.parseObject(respMsg.getString("story"),Story.class);
                List<Comment> comments=JSON.parseArray(respMsg.getString("comments"),Comment.class);
                storyDetails.setStory(story);
                storyDetails.setComments(comments);
                EventBus.getDefault().post(storyDetails);
            }else {
                EventBus.getDefault().post(new StoryDetailsError());
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new StoryDetailsError());
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new StoryDetailsNetWorkError());
    }
    /**
     * 获取关注数量
     */
    public void  checkAttentionCount(String personalUserid){
        // Reads the follower count for module figure, with the person's id as object_id. The reply
        // is parsed without a try block. Failures and non-zero results do nothing.
        HttpParams params= HttpParamsUtils.getParams();
        params.put("module_name","figure");
        params.put("object_id",personalUserid);
        kjhClient.post(BaseUrl.check_attention_count_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                JSONObject respMsg = JSON.parseObject(t.toString());
                int result=respMsg.getIntValue("result");
                if(result==0){
                    // getInteger yields null when message is absent, and that null is passed to
                    // fixAttentionCount as is.
                    Integer message=respMsg.getInteger("message");
                    ((StoryDetailsActivity)context).fixAttentionCount(message);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }


    /**
     * 检查是否已经关注
     */
    public void checkAttention(String personalUserid, int user_id){
        // Each result code and each transport failure ends in a StoryCheckAttentionEvent. Result 0
        // carries the server's boolean, and any other code or a failure carries false.
        HttpParams params= HttpParamsUtils.getParams();
        params.put("module_name", "figure");
        params.put("userid",user_id);
        params.put("object_id",personalUserid);
        kjhClient.post(BaseUrl.check_attention_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                JSONObject respMsg = JSON.parseObject(t.toString());
                int result=respMsg.getIntValue("result");
                if(result==0){
                    // getBooleanValue yields false when message is missing, so an incomplete
                    // success reply reads as not followed.
                    boolean message=respMsg.getBooleanValue("message");
                    StoryCheckAttentionEvent checkAttentionEvent=new StoryCheckAttentionEvent(message);
                    EventBus.getDefault().post(checkAttentionEvent);
                }else{
                    StoryCheckAttentionEvent checkAttentionEvent=new StoryCheckAttentionEvent(false);
                    EventBus.getDefault().post(checkAttentionEvent);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                StoryCheckAttentionEvent checkAttentionEvent=new StoryCheckAttentionEvent(false);
                EventBus.getDefault().post(checkAttentionEvent);
            }
        });
    }

    /**
     * 关注职人
     */
    public void attention(String personageUserId,int user_id,String title,String pictureUrl,String career){
        // Clears the cache first. Besides the ids, the request carries the person's title and
        // picture url, and the career value is sent under the summary key.
        kjhClient.cleanCache();
        HttpParams params= HttpParamsUtils.getParams();
        params.put("module_name", "figure");
        params.put("userid", user_id);
        params.put("object_id", personageUserId);
        params.put("title", title);
        params.put("pictureUrl", pictureUrl);
        params.put("summary", career);
        kjhClient.post(BaseUrl.attention_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                JSONObject respMsg = JSON.parseObject(t.toString());
                int result=respMsg.getIntValue("result");
                // Success both posts StoryAttentionSuccessEvent and shows a toast. Any other code
                // or a transport failure only shows the failure toast.
                if (result == 0) {
                    EventBus.getDefault().post(new StoryAttentionSuccessEvent());
                    ToastUtil.shortToast(context,"关注成功");

                }else {
                    ToastUtil.shortToast(context,"关注失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.shortToast(context,"关注失败");
            }
        });

    }

    /**
     * 取消关注
     */
    public void removeAttention(String personageUserId,String user_id){
        kjhClient.cleanCache();
        // Here the module name goes through getParams("figure") rather than a module_name entry.
        // user_id is a String here, while attention takes an int.
        HttpParams params= HttpParamsUtils.getParams("figure");
        params.put("userid",user_id);
        params.put("object_id",personageUserId);
        kjhClient.post(BaseUrl.remove_attention_url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject respMsg = JSON.parseObject(t.toString());
                int result=respMsg.getIntValue("result");
                // A non-zero result shows no toast and posts no event.
                if(result==0){
                    ToastUtil.shortToast(context, "取消成功");
                    EventBus.getDefault().post(new StoryRemoveAttentionSuccessEvent());

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ToastUtil.shortToast(context,"取消关注失败");
            }
        });
    }

    /**
     * 提交评论
     * @param objectId
     * @param content
     * @param messageUserSucc
     */
    public void submitComment(String objectId,String content,MessageUserSucc messageUserSucc){
        // Posts a comment for the story module. The commenter's id, nickname and avatar are read
        // from messageUserSucc, so a null argument throws before any request is made.
        kjhClient.cleanCache();
        HttpParams params= HttpParamsUtils.getParams(ModuleName.story.toString());
        params.put("userid", messageUserSucc.getId());
        params.put("object_id", objectId);
        params.put("content", content);
        params.put("username", messageUserSucc.getNick_name());
        params.put("userPicture", messageUserSucc.getHead_img());
        kjhClient.post(BaseUrl.CommentAdd, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                   JSONObject respMsg= JSON.parseObject(t.toString());
                    int result=respMsg.getIntValue("result");
                    // StoryAddCommentEvent carries 0 for success and 1 for every failure: a
                    // non-zero result, a parse exception or a transport failure.
                    if(result==0){
                        EventBus.getDefault().post(new StoryAddCommentEvent(0));
                    }else {
                        EventBus.getDefault().post(new StoryAddCommentEvent(1));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().post(new StoryAddCommentEvent(1));
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                EventBus.getDefault().post(new StoryAddCommentEvent(1));
            }
        });
    }
}
