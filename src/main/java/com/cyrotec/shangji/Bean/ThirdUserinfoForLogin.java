/*
 * Serializable profile from a third-party sign-in: open id, nickname, picture URL, provider type
 * and gender.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Profile from a QQ or Weibo sign-in; type is "qq" or "weibo", gender 0 is male.
 */
public class ThirdUserinfoForLogin implements Serializable {
    private String openId;
    private String nickName;
    private String picture;
    /**
     * A String, so compare it with equals rather than ==.
     */
    private String type;
    /**
     * An int defaulting to 0, so an unset gender reads as male under the class's rule.
     */
    private int gender;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
