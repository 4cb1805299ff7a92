/*
 * Keeps the logged-in user's record as a JSON string in its own private preferences file, apart
 * from the one SharePreferenceUtil uses, and parses it back into MessageUserSucc with fastjson on
 * read.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cyrotec.shangji.Bean.MessageUserSucc;

public class UserInfoUtils {
    /**
     * Serves as both the preferences file name and the key inside it.
     */
    private static String userinfo = "userinfo";

    public static MessageUserSucc getUserInfo(Context context) {
        MessageUserSucc succ = null;
        try {
            String str_info = context.getSharedPreferences(userinfo, Context.MODE_PRIVATE).getString(userinfo, "");
            // Empty text means no user, and text that fails to parse is caught below, so both
            // cases return null and callers must check for it.
            succ = str_info.equals("") ? null : JSON.parseObject(str_info, MessageUserSucc.class);
        } catch (Exception e) {

        }
        return succ;
    }

    public static void saveUserInfo(Context context, String messageUserSucc) {
        context.getSharedPreferences(userinfo, Context.MODE_PRIVATE).edit().putString(userinfo, messageUserSucc).commit();
    }

    public static void deleteUserInfo(Context context) {
        // Writes an empty string rather than removing the key, which getUserInfo reads as no user.
        context.getSharedPreferences(userinfo, Context.MODE_PRIVATE).edit().putString(userinfo, "").commit();
    }
}
