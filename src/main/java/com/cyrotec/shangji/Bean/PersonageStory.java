/*
 * Serializable row for the home list, holding a story's id, title and cover together with its
 * personage's name, career and head image.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Home list row: a story with its personage's name, career and head image.
 */
public class PersonageStory implements Serializable {
    /**
     * Every field is a String, the id included, so no number parsing happens here.
     */
    private String id;
    private String pname;
    private String career;
    private String title;
    /**
     * cover_img belongs to the story and head_img to the personage; a row that shows both must not
     * swap them.
     */
    private String cover_img;
    private String head_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
