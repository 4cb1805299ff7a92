/*
 * Adapts the login-time profile form to EditInfoLogic.submit, taking the user id from the login
 * message's account.
 */
package com.cyrotec.shangji.Logic;

import android.app.Activity;
import android.widget.EditText;

import com.cyrotec.shangji.Bean.Message;
import com.cyrotec.shangji.Bean.MessageUserSucc;

/**
 * 登录后完善个人资料（昵称、头像），账号来自登录返回的message
 */
public class LoginInfoLogic extends EditInfoLogic {

    public void editSubmit(Activity con, EditText et_nickname, MessageUserSucc user, Message message,
                           String ticket, String phone) {
        // The numeric account id becomes a string by concatenating an empty string.
        submit(con, et_nickname, user, message.getAccount().getId() + "", ticket, phone);
    }
}
