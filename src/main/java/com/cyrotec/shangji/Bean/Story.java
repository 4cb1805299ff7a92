/*
 * Serializable story with its title, content and cover, its personage's user id, name, career and
 * head image, and share, comment and goods counts.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * A story (interview) of a personage; user_id is the personage's user id.
 */
public class Story implements Serializable {
    private String id;
    /**
     * A String like SearchResultBean.userid, so the two can be compared with equals without
     * conversion.
     */
    private String user_id;
    private String title;
    private String content;
    private String cover_img;
    /**
     * pname, career and head_img describe the personage, not the story; PersonageStory carries the
     * same three for list rows.
     */
    private String pname;
    private String career;
    private String head_img;
    /**
     * The three counts are ints that default to 0, so a story whose counts were never set reads as
     * zero shares, comments and goods.
     */
    private int share_count;
    private int comment_count;
    private int goods_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }
}
