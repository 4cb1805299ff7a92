package com.cyrotec.shangji.Bean;

/**
 * The person a question is put to (a_userinfo): the same fields as the asker's.
 */
public class AskQuestionUserInfo extends QuestionUserInfo {

    /**
     * Built empty and filled through the setters. It has no fields of its own.
     */
    public AskQuestionUserInfo() {
    }

    public AskQuestionUserInfo(String nick_name, String head_img) {
        super(nick_name, head_img);
    }
}
