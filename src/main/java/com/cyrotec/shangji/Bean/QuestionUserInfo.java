/*
 * Serializable nickname and head-image pair for a question's asker, with an empty constructor and
 * one that sets both fields.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * The user who asked a question (q_userinfo).
 */
public class QuestionUserInfo implements Serializable {
    private String nick_name;
    private String head_img;

    /**
     * Leaves both fields null. AskQuestionUserInfo's empty constructor reaches it through the
     * implicit super call.
     */
    public QuestionUserInfo() {
    }

    /**
     * Stores both values as given, null included.
     */
    public QuestionUserInfo(String nick_name, String head_img) {
        this.nick_name = nick_name;
        this.head_img = head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
