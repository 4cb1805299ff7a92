/*
 * Stores the Weibo uid and token in a private preferences file and rebuilds an Oauth2AccessToken
 * from it, so a sign-in outlasts the process.
 */
package com.cyrotec.shangji.thirdpartlogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权得到的 uid 和 access token
 */
public class AccessTokenKeeper {

	/**
	 * The writer and the reader must share this file name and these two keys; changing any of them
	 * leaves already saved tokens unreadable.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// commit() writes before returning, so a readAccessToken call made right afterwards sees
		// the new values.
		editor.commit();
	}

	/**
	 * The saved token; with nothing saved yet it holds no token, so isSessionValid is false.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		return token;
	}
}
