/*
 * Sends a question from one user to another to the ask-question endpoint. It posts
 * AskQuestionEvent with code 0 on success, or code 1 on a nonzero result or a network failure.
 */
package com.cyrotec.shangji.Logic;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.Event.AskQuestionEvent;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class AskQuestionLogic  extends HttpCallBack {
    private KJHttp kjhClient;

    public AskQuestionLogic() {
        kjhClient = HttpUtils.getHttpUtils();
    }

    public void askQuestionLogic(long a_userid, String title,String content,String q_userid){
        CustomHttpParams customHttpParams = new CustomHttpParams(ModuleName.question.name());
        customHttpParams.put("q_userid", q_userid);
        // The long id and the text fields become strings by concatenation, so null text is sent as
        // "null".
        customHttpParams.put("a_userid", "" +a_userid);
        customHttpParams.put("title", "" + title);
        customHttpParams.put("content", "" + content);
        kjhClient.post(BaseUrl.AskQuestion, customHttpParams, this);
    }

    @Override
    public void onSuccess(String objectResult) {
        super.onSuccess(objectResult);
        LogUtils.showLog("提问", "json==" + objectResult.toString());
        // Only the result code is read; the server's message is not passed on.
        int result = JSON.parseObject(objectResult.toString()).getIntValue("result");
        if (result == 0) {
            EventBus.getDefault().post(new AskQuestionEvent(0));
        } else {
            EventBus.getDefault().post(new AskQuestionEvent(1));
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // Failures reuse code 1, so subscribers see them the same as a refused question.
        EventBus.getDefault().post(new AskQuestionEvent(1));
    }
}
