/*
 * Serializable search hit holding the person's user id, title, summary and picture URL.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * One person found by a search; userid is the personage's user id.
 */
public class SearchResultBean implements Serializable {
    /**
     * A String here, while Answer keeps user ids as long, so matching across the two needs parsing
     * or formatting.
     */
    private String userid;
    private String title;
    private String summary;
    private String pictureUrl;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
