package com.cyrotec.shangji.thirdpartlogin;

import com.cyrotec.shangji.constant.Configs;

/**
 * 存储appid、secret等常量字段
 * 
 */
public class Constant {

	// 微信 APP ID
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	
	// 填写自己的APP SECRET，可选
	public static final String WEIXIN_APP_SECRET = "自己的WEIXIN_APP_SECRET";
	
	// QQ APP ID
	public static final String QQ_APP_ID = Configs.QQ_APPID;
	
	// 微博 APP key
	public static final String WEIBO_APP_KEY = Configs.WEIBO_APP_KEY;

	/**
	 * 微博授权回调页
	 */
	public static final String REDIRECT_URL = Configs.WEIBO_REDIRECT_URL;

	/**
	 * 微博授权权限
	 */
	public static final String SCOPE = Configs.WEIBO_SCOPE;
	
}
