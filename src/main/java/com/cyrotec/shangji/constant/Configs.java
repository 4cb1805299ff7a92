/*
 * Holds the app identifiers and OAuth redirect and scope settings for QQ, Weibo and WX sign-in as
 * constants.
 */
package com.cyrotec.shangji.constant;

/** Third-party app keys (placeholders, in the style of thirdpartlogin.Constant). */
public class Configs {
    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String WEIBO_SCOPE = "all";
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_AppSecret = "YOUR_WX_APPSECRET";
}
