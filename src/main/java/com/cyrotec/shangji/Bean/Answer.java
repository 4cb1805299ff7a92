/*
 * Plain serializable holder of one answered question: its title and content, creation time,
 * comment count, and the user ids and profiles of both sides. Being Serializable lets it be put
 * into an Intent or Bundle whole.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * A question answered by a personage; ids and times are long, like in Question.
 */
public class Answer implements Serializable {
    private long id;
    private String title;
    private String content;
    private long createtime;
    /**
     * q_userid goes with q_userinfo, the asker, and a_userid goes with a_userinfo, the person the
     * question was put to.
     */
    private long q_userid;
    private long a_userid;
    /**
     * An int that stays 0 when the field is never set.
     */
    private int comment_num;
    private QuestionUserInfo q_userinfo;
    /**
     * Typed as the subclass, which adds no fields, so both profiles carry only nick_name and
     * head_img.
     */
    private AskQuestionUserInfo a_userinfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getQ_userid() {
        return q_userid;
    }

    public void setQ_userid(long q_userid) {
        this.q_userid = q_userid;
    }

    public long getA_userid() {
        return a_userid;
    }

    public void setA_userid(long a_userid) {
        this.a_userid = a_userid;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public QuestionUserInfo getQ_userinfo() {
        return q_userinfo;
    }

    public void setQ_userinfo(QuestionUserInfo q_userinfo) {
        this.q_userinfo = q_userinfo;
    }

    public AskQuestionUserInfo getA_userinfo() {
        return a_userinfo;
    }

    public void setA_userinfo(AskQuestionUserInfo a_userinfo) {
        this.a_userinfo = a_userinfo;
    }
}
