/*
 * Posts a user's review of an ordered item. When the server accepts it, a second request marks the
 * order as commented. addComment takes the user from UserInfoUtils and the item from the order,
 * and rejects blank text with a toast before anything is sent. When the review reply has result 0,
 * it calls ChangeOrderCommentStatus. That method posts the order id and, on result 0, broadcasts
 * the comment_succ action and finishes the context, which must therefore be an Activity. Each of
 * the two requests shows and dismisses its own loading dialog.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class CommentLogic {
	private KJHttp httpUtils;
	private ImgLoadUtils imgLoadUtils;
	/**
	 * The broadcast action sent after the order status change succeeds.
	 */
	private final String comment_succ = "com.cyrotec.shangji.COMMENT_SUCC";
	public CommentLogic(){
		httpUtils = HttpUtils.getHttpUtils();
		imgLoadUtils = new ImgLoadUtils();
	}
	/**
	 * 评价
	 */
	public void addComment(final Context con,final MyOrder myOrder,EditText et_comment){
		// The nickname, avatar and id in the request come from the stored user info for this
		// context.
		final MessageUserSucc messageUserSucc = UserInfoUtils.getUserInfo(con);
		final Dialog dialog = LoadingUtils.getLoadingDialog(con);
		HttpParams params = HttpParamsUtils.getParams();
		// module_name is set only for "commodity" or "course"; for any other module the request
		// carries no module_name.
		if(myOrder.getModule_name().equals("commodity")){
			params.put("module_name", "commodity");
		}
		if(myOrder.getModule_name().equals("course")){
			params.put("module_name", "course");
		}
		params.put("userid", ""+messageUserSucc.getId());
		params.put("username", ""+messageUserSucc.getNick_name());
		params.put("userPicture",  messageUserSucc.getHead_img());
		params.put("object_id", ""+myOrder.getObject_id());
		// Parameters are filled before this check, but they are only posted when the comment is
		// not blank.
		if(StringUtil.isBlank(et_comment.getText().toString())){
			ToastUtil.shortToast(con, "评价不能为空");
		}else{
			params.put("content", ""+et_comment.getText().toString());
			httpUtils.post(BaseUrl.addComment, params, new HttpCallBack() {
				
				@Override
				public void onPreStart() {
					super.onPreStart();
					dialog.show();
				}
				
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					dialog.dismiss();
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The dialog closes before parsing, so it is gone even if the reply is
					// malformed.
					dialog.dismiss();
					int result;
					try {
						// A nonzero result or a JSONException only logs or ends quietly; the user
						// gets no toast on that path.
						result = JSON.parseObject(t).getInteger("result");
						if (result == 0) {
							ChangeOrderCommentStatus(con, myOrder);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
					
				}
			});
		}
		
	
	}
	/**
	 * 评价成功，改变订单显示状态
	 */
	public void ChangeOrderCommentStatus(final Context con,final MyOrder myOrder){
		UserInfoUtils.getUserInfo(con);
		final Dialog dialog = LoadingUtils.getLoadingDialog(con);
		HttpParams params = HttpParamsUtils.getParams();
		// Only the order id is sent; the server identifies the order from it alone.
		params.put("order_id", ""+myOrder.getOrder_id());
		httpUtils.post(BaseUrl.checkComment, params, new HttpCallBack() {
			
			@Override
			public void onPreStart() {
				super.onPreStart();
				dialog.show();
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				dialog.dismiss();
				// This step shows a toast on network failure, unlike the review request, which
				// only closes its dialog.
				ToastUtil.shortToast(con, "网络异常，请稍后再试");
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				int result;
				try {
					result = JSON.parseObject(t).getInteger("result");
					if (result == 0) {
						// The broadcast goes out before the Activity finishes, so receivers
						// registered elsewhere learn of the new review.
						Intent intent = new Intent(comment_succ);
						con.sendBroadcast(intent);
						((Activity) con).finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		});
	
	}
}
