/*
 * Fetches a user's answers page by page into a caller-owned list and reports each load on the
 * event bus. getAnswersList stores whether the request is a refresh and sends it with this object
 * as callback. onSuccess reads that flag to decide whether to replace or extend the list, then
 * posts AnswersRefresh; errors post AnswersRefreshError.
 */
package com.cyrotec.shangji.Logic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Answer;
import com.cyrotec.shangji.Event.AnswersRefresh;
import com.cyrotec.shangji.Event.AnswersRefreshError;
import com.cyrotec.shangji.Fragment.AnswersFragment;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class AnswersFragmentLogic  extends HttpCallBack {
    private List<Answer> answerList;
    private Context context;
    private KJHttp kjhClient;
    /**
     * Set by each getAnswersList call and read in onSuccess, so it reflects the most recent
     * request.
     */
    private boolean isRefresh;

    public AnswersFragmentLogic(Context context, List<Answer> answerList) {
        this.context = context;
        kjhClient = HttpUtils.getHttpUtils();
        this.answerList = answerList;
    }

    /**
     * 获取用户主页回答接口
     */
    public void getAnswersList(int personageUserId, int page, int pagesize,boolean isRefresh) {
        this.isRefresh = isRefresh;
        HttpParams params = HttpParamsUtils.getParams();
        params.put("pagenumber", String.valueOf(page));
        params.put("module_name", "qa");
        params.put("pageSize", String.valueOf(pagesize));
        params.put("userid", String.valueOf(personageUserId));
        kjhClient.post(BaseUrl.personage_answers, params, this);
        // The fragment's static loading flag is set here; nothing in this class resets it.
        AnswersFragment.isLoading = true;
    }

    @Override
    public void onSuccess(String objectResult) {
        try {
            super.onSuccess(objectResult);
            JSONObject respMsg = JSON.parseObject(objectResult.toString());
            int result = respMsg.getIntValue("result");
            if (result == 0) {
                // Answers sit under data.list; a missing data object throws and is caught below as
                // an error.
                JSONArray messageArr = respMsg.getJSONObject("data").getJSONArray("list");
                if (messageArr == null || messageArr.size() == 0) {
                    EventBus.getDefault().post(new AnswersRefresh(true,false));
                } else {
                    List<Answer> arrayList = JSON.parseArray(messageArr.toJSONString(), Answer.class);
                    // A refresh clears old answers only once new ones have arrived, so an empty
                    // refresh keeps the current list.
                    if(isRefresh){
                        answerList.clear();
                    }
                    answerList.addAll(arrayList);
                    // Exactly 5 results signal another page; e.g. 3 results post (false, false).
                    if (messageArr.size() == 5) {
                        EventBus.getDefault().post(new AnswersRefresh(false,true));
                    }else{
                        EventBus.getDefault().post(new AnswersRefresh(false,false));
                    }
                }
            } else {
                EventBus.getDefault().post(new AnswersRefreshError());
            }
        }catch (Exception e){
            e.printStackTrace();
            // Parse and mapping errors post the same event as network failures.
            EventBus.getDefault().post(new AnswersRefreshError());
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        EventBus.getDefault().post(new AnswersRefreshError());
    }
}
