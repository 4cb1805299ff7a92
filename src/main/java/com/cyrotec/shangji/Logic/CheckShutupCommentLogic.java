/*
 * Asks the server whether a user is muted and reports the answer as a CheckShutupCommentEvent on
 * the default EventBus. The instance is its own HTTP callback. checkShutup clears the client cache
 * and posts userId under the figure module. onSuccess parses the whole body as an integer code,
 * and onFailure reports code 1.
 */
package com.cyrotec.shangji.Logic;

import com.cyrotec.shangji.Event.CheckShutupCommentEvent;
import com.cyrotec.shangji.Utils.CustomHttpParams;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 查询用户是否被禁言
 */
public class CheckShutupCommentLogic  extends HttpCallBack{
	private KJHttp kjhClient = HttpUtils.getHttpUtils();
	@Override
	public void onSuccess(String t) {
		kjhClient.cleanCache();
		super.onSuccess(t);
		LogUtils.showLog("查询是否被禁言", t);
		// Integer.valueOf throws NumberFormatException if the body is not a plain integer; nothing
		// here catches it.
		EventBus.getDefault().post(new CheckShutupCommentEvent(Integer.valueOf(t)));
	}
	
	@Override
	public void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		// A network failure is reported with the same code 1 that the server could return.
		EventBus.getDefault().post(new CheckShutupCommentEvent(1));
	}
	
	public void checkShutup(String userid){
		kjhClient.cleanCache();
		CustomHttpParams customHttpParams  = new CustomHttpParams(ModuleName.figure.name());
		LogUtils.showLog("查询是否被禁言==userid====", userid);
		customHttpParams.put("userId", userid);
		kjhClient.post(BaseUrl.checkShutupid, customHttpParams, this);
	}

}
