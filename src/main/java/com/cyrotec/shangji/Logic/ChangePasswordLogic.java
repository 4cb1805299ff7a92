/*
 * Checks a change-password form and then sends MD5 digests of the old and new passwords, with the
 * account id, to the change-password endpoint. The checks run in a fixed order, and only the first
 * one that fails shows a toast. No request is made unless every check passes. A loading dialog is
 * built before the request, shown in onPreStart and dismissed in each reply path. A zero "result"
 * shows a success toast and finishes the calling context, so `con` must be an Activity.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.Bean.Login_sso_ret;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.MD5Util;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.constant.BaseUrl;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class ChangePasswordLogic {
	/**
	 * Shared client from HttpUtils.getHttpUtils(); every request from this class goes through it.
	 */
	private KJHttp httpUtils;
	private ImgLoadUtils imgLoadUtils;
	private final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";
	
	public ChangePasswordLogic(){
		httpUtils = HttpUtils.getHttpUtils();
		imgLoadUtils = new ImgLoadUtils();
	}
	/**
	 * 修改密码
	 */
	public void changPassword(final Context con,EditText et_old_password,
			EditText et_new_password,EditText et_new_password_again,MessageUserSucc messageUserSucc){
		// Each field is read in its own try block, so a read that throws leaves its string null,
		// and the blank checks below reject it.
		String str_old_password = null;
		try {
			str_old_password = et_old_password.getText().toString();
		} catch (Exception e) {
		}
		String str_password = null;
		try {
			str_password = et_new_password.getText().toString();
		} catch (Exception e) {
		}
		String str_password_new = null;
		try {
			str_password_new = et_new_password_again.getText().toString();
		} catch (Exception e) {
		}
		
		if(StringUtil.isBlank(str_old_password)){
			ToastUtil.shortToast(con, "请输入旧密码");
		}else if(StringUtil.isBlank(str_password)){
			ToastUtil.shortToast(con, "请输入密码");
		}else if(StringUtil.isBlank(str_password_new)){
			ToastUtil.shortToast(con, "请输入密码");
		}else if(!str_password_new.equals(str_password)){
			ToastUtil.shortToast(con, R.string.different_two_code);
		}else if(et_new_password.getText().length()<6 || et_new_password.getText().length()>24){
			ToastUtil.shortToast(con, "请输入6-24位的密码");
		}else if(et_new_password_again.getText().length()<6 || et_new_password_again.getText().length()>25){
			ToastUtil.shortToast(con, "两次输入不一致");
		}else{
			// The dialog is created here but shown only when the request actually starts, in
			// onPreStart.
			final Dialog dialog = LoadingUtils.getLoadingDialog(con);
			HttpParams params = HttpParamsUtils.getParams();
			// Only the digests are put in the request; the plain-text passwords are not sent.
			String str_old_password_md5 = MD5Util.getMD5Str(str_old_password);
			String str_password_md5 = MD5Util.getMD5Str(str_password);
			params.put("srcPassword", str_old_password_md5);
			params.put("password", str_password_md5);
			params.put("accountId", messageUserSucc.getId());
			params.put("action", "changepass");
			httpUtils.post(BaseUrl.changePassword, params,new HttpCallBack() {
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Login_sso_ret obj_ret = new Login_sso_ret();
						// A reply that cannot be parsed or read as a result code throws, and the
						// catch below handles it.
						obj_ret.setResult(JSON.parseObject(t).getInteger("result"));
						int ret = obj_ret.getResult();
						if(ret ==0){
							ToastUtil.shortToast(con, "修改成功");
							((Activity) con).finish();
						}else{
							ToastUtil.shortToast(con, R.string.change_password_error);
						}
						// The dialog is dismissed after either toast, so it closes whatever the
						// result code is.
						dialog.dismiss();
					} catch (Exception e) {
						// A parse failure dismisses the dialog and shows the
						// R.string.Error_user_lose message instead of the change-password error.
						e.printStackTrace();
						dialog.dismiss();
						ToastUtil.shortToast(con, con.getResources().getString(R.string.Error_user_lose));
					}
				
				}
				
				@Override
				public void onPreStart() {
					super.onPreStart();
					dialog.show();
				}
				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					dialog.dismiss();
					// Network-level failures only dismiss the dialog and toast; the form stays
					// open for another try.
					ToastUtil.shortToast(con, "网络出问题，大师也无能为力啊");
				}
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}
			});
		}
	}




}
