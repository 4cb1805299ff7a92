/*
 * Loads one page of comments for a question into a list owned by the caller and reports the
 * outcome on EventBus instead of returning it. getCommentList stores the refresh flag, builds the
 * request and posts it with this object as its own callback. The response then arrives in
 * onSuccess or onFailure, which read that stored flag. On success a refresh clears the list before
 * the page is appended, and a QuestionRefresh event tells listeners whether another page may
 * exist. On a network failure a QuestionRefreshError is posted.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.Event.QuestionRefresh;
import com.cyrotec.shangji.Event.QuestionRefreshError;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 问答页面数据逻辑处理
 */
public class QuestionFragmentLogic extends HttpCallBack {

    /**
     * Client from HttpUtils; every request made here passes this object as the callback.
     */
    private KJHttp kjhClient;
    /**
     * 是否刷新
     */
    private boolean isRefresh;
    /**
     * The caller's list, changed in place rather than replaced: refreshes clear it and each page
     * is appended to it.
     */
    private List<Comment> mCommentList;
    private Context mContext;
    MessageUserSucc messageUserSucc;

    public QuestionFragmentLogic(List<Comment> mCommentList, Context mContext) {

        this.mCommentList = mCommentList;
        kjhClient = HttpUtils.getHttpUtils();
        this.mContext = mContext;
    }

    /**
     * 获取问答详情列表
     *
     * @param page      当前页数
     * @param isRefresh 是否刷新
     * @param mQuestion 问答实体
     */
    public void getCommentList(int page, boolean isRefresh, Question mQuestion, boolean flag) {
        // Kept in a field because onSuccess has no other way to reach it; if two calls overlap,
        // the flag from the later call applies to both responses.
        this.isRefresh = isRefresh;
        //参数设置
        CustomHttpParams customHttpParams = new CustomHttpParams(ModuleName.question.name());
        customHttpParams.put("pageNumber", String.valueOf(page));
        // Page size is fixed at 15, and onSuccess compares the returned row count with the same
        // number to decide on load-more, so both must change together.
        customHttpParams.put("pageSize", String.valueOf(15));
        customHttpParams.put("object_id", String.valueOf(mQuestion.getId()));//问答id
        customHttpParams.put("status", "0");
        messageUserSucc = UserInfoUtils.getUserInfo(mContext);
        // The operator id is sent only when a stored user exists and has a non-empty id; without
        // one, the list is still requested.
        if (messageUserSucc != null && (!TextUtils.isEmpty(messageUserSucc.getId())))
            customHttpParams.put("operatorUserid", messageUserSucc.getId());//当前用户id
        // When flag is true, the question's a_userid is also sent as userid.
        if (flag) customHttpParams.put("userid", "" + mQuestion.getA_userid());
        kjhClient.post(BaseUrl.CommentList, customHttpParams, this);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        // The client's cache is cleared after every response, on success here and on failure
        // below.
        kjhClient.cleanCache();
        LogUtils.showLog("问答详情列表", "json==" + t.toString());
        // A result other than 0 posts no event at all, so listeners get neither a refresh nor an
        // error.
        JSONObject respMsg = JSON.parseObject(t.toString());
        // status
        int result = respMsg.getIntValue("result");
        // 0 请求成功
        if (result == 0) {
            //总行数
            int totalRow = respMsg.getIntValue("totalRow");
            //解析行的数据段
            JSONArray messageArr = respMsg.getJSONArray("message");

            // A missing or empty page still clears the list on refresh, so a refresh that finds no
            // comments leaves the view empty instead of stale; the first event argument marks this
            // no-data case.
            if (messageArr == null || messageArr.size() == 0) {
                if (isRefresh) {
                    mCommentList.clear();
                }
                //没有数据了
                EventBus.getDefault().post(new QuestionRefresh(true, false, totalRow));
                return;
            }
            //解析评论列表
            List<Comment> commentList = JSON.parseArray(messageArr.toJSONString(),
                    Comment.class);
            //判断是否刷新
            if (isRefresh) {
                mCommentList.clear();
            }
            // A full page of 15 rows means another page may exist, so load-more is shown; a page
            // of 9 rows means the end was reached and it is hidden.
            mCommentList.addAll(commentList);
            //判断是否显示加载更多
            if (messageArr.size() == 15) {
                //让加载更多试图显示
                EventBus.getDefault().post(new QuestionRefresh(false, true, totalRow));
            } else {
                //让加载更多试图隐藏
                EventBus.getDefault().post(new QuestionRefresh(false, false, totalRow));
            }
        }

    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // A network failure posts the error event and leaves the list untouched.
        EventBus.getDefault().post(new QuestionRefreshError());
        kjhClient.cleanCache();
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
