/*
 * Holds one personage record in which nearly every value, including ids and counts, is a String,
 * with hasAttention the only int. Setters store their arguments unchanged and getters return them,
 * null or 0 until set. No parsing, conversion or checking happens here, so callers own any
 * interpretation.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

public class Personage implements Serializable{
    /**
     * The id is a String, so compare it with equals rather than ==, since two equal ids may be
     * different String objects.
     */
    private String id;
    private String user_id;
    private String pname;
    private String paddr;
    private String career;
    private String head_img;
    private String cover_img;
    private String cover_img_detail;
    private String desc_video;
    private String video_cover_img;
    /**
     * attention_count and share_count are Strings, so callers must parse them before doing
     * arithmetic. Ordering them as text misleads: "9".compareTo("10") is positive, which ranks 9
     * above 10. Integer.parseInt throws NumberFormatException on null or on non-digit text,
     * including an unset field.
     */
    private String attention_count;
    private String share_count;
    private String description;
    private String sub_desc;
    private String recommendation;
    /**
     * degree_heat is also a String, so the same parsing and ordering caveats as the counts above
     * apply to it.
     */
    private String degree_heat;
    /**
     * The one int field. It reads 0 until set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int hasAttention;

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

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPaddr() {
        return paddr;
    }

    public void setPaddr(String paddr) {
        this.paddr = paddr;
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

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getCover_img_detail() {
        return cover_img_detail;
    }

    public void setCover_img_detail(String cover_img_detail) {
        this.cover_img_detail = cover_img_detail;
    }

    public String getDesc_video() {
        return desc_video;
    }

    public void setDesc_video(String desc_video) {
        this.desc_video = desc_video;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public void setVideo_cover_img(String video_cover_img) {
        this.video_cover_img = video_cover_img;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(String attention_count) {
        this.attention_count = attention_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSub_desc() {
        return sub_desc;
    }

    public void setSub_desc(String sub_desc) {
        this.sub_desc = sub_desc;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getDegree_heat() {
        return degree_heat;
    }

    public void setDegree_heat(String degree_heat) {
        this.degree_heat = degree_heat;
    }

    public int getHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(int hasAttention) {
        this.hasAttention = hasAttention;
    }
}
