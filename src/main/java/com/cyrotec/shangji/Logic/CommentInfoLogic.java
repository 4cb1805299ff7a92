/*
 * Fetches a single question by id under the question module and reports it as a CommentInfoEvent
 * on the default EventBus. The instance is the request's callback. A zero "result" posts code 0
 * with the Question parsed from "data". A nonzero result or a network failure posts code 1 with a
 * null question, so subscribers must check the code before using the question.
 */
package com.cyrotec.shangji.Logic;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.Event.CommentInfoEvent;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 *   问答详情
 */
public class CommentInfoLogic  extends HttpCallBack{
	public CommentInfoLogic( ) {
		kjhClient = HttpUtils.getHttpUtils();
	}
	private KJHttp kjhClient;
	public void getQuestionById(String id) {
		// Logs at error level on every call, which helps count how often the lookup fires.
		Log.e("执行次数", "dsfads");
		CustomHttpParams customHttpParams = new CustomHttpParams(
				ModuleName.question.name());
		customHttpParams.put("id", id);

		kjhClient.post(BaseUrl.getQuestionById, customHttpParams, this);
	}
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtils.showLog("获取问答详情", "json==" + t.toString());
		JSONObject respMsg = JSON.parseObject(t.toString());
		int result = respMsg.getIntValue("result");
		if(result == 0){
			Question question = JSON.parseObject(
					respMsg.getString("data"), Question.class);
			EventBus.getDefault().post(new CommentInfoEvent(0, question));
		}else{
			// A server-side error is reported the same way as a network failure, as code 1 with no
			// question.
			EventBus.getDefault().post(new CommentInfoEvent(1, null));
		}

	}
	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		EventBus.getDefault().post(new CommentInfoEvent(1, null));
	}

}
