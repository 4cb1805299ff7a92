/*
 * Loads pages of questions into a list owned by the caller and reports each outcome with
 * CircleRefresh events. getCircleList records whether the call is a refresh and posts the page
 * number with a fixed page size of 15. This instance is the callback, so onSuccess fills the
 * shared list and onFailure posts CircleNetError. Because the refresh flag is a field, the reply
 * handled uses the flag from the most recent call.
 */
package com.cyrotec.shangji.Logic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.Event.CircleNetError;
import com.cyrotec.shangji.Event.CircleRefresh;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 *   获取问题列表
 */
public class CircleFragmentLogic extends HttpCallBack {
	/**
	 * The caller's list, mutated in place; the caller sees new items without any return value.
	 */
	private List<Question> mQuestionList;
	private KJHttp kjhClient;
	/**
	 * Set by getCircleList and read later in onSuccess to decide whether to clear the list first.
	 */
	private boolean isRefresh ;

	public CircleFragmentLogic(List<Question> questionList) {

		mQuestionList = questionList;
		kjhClient = HttpUtils.getHttpUtils();
	}

	/**
	 * 获取问答列表
	 * 
	 * @param page
	 */
	public void getCircleList(int page, boolean isRefresh) {
		this.isRefresh = isRefresh;
		CustomHttpParams customHttpParams = new CustomHttpParams(
				ModuleName.figure.name());
		customHttpParams.put("pagenumber", String.valueOf(page));
		// The size 15 here must match the full-page test in onSuccess.
		customHttpParams.put("pagesize", String.valueOf(15));
		kjhClient.post(BaseUrl.QuestionList, customHttpParams, this);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtils.showLog("圈子列表", "json==" + t.toString());
		JSONObject respMsg = JSON.parseObject(t.toString());
		int result = respMsg.getIntValue("result");
		respMsg = respMsg.getJSONObject("data");
		// A nonzero result posts no event, so listeners get no reply for that request.
		if (result == 0) {
			JSONArray messageArr = respMsg.getJSONArray("list");
			// An empty or missing list posts CircleRefresh(true, false) and leaves the existing
			// items, even on a refresh.
			if (messageArr == null || messageArr.size() == 0) {
				EventBus.getDefault().post(new CircleRefresh(true, false));
			} else {
				List<Question> questions = JSON.parseArray(
						messageArr.toJSONString(), Question.class);
				if (isRefresh) {
					mQuestionList.clear();
				}
				mQuestionList.addAll(questions);
				// A full page suggests more may follow: 15 items posts (false, true), while a
				// short page of 9 posts (false, false).
				if (messageArr.size() == 15) {
					EventBus.getDefault().post(new CircleRefresh(false, true));
				} else {
					EventBus.getDefault().post(new CircleRefresh(false, false));
				}
			}
		}
	}

	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		// A network failure posts CircleNetError and leaves the list unchanged.
		EventBus.getDefault().post(new CircleNetError());
	}

}
