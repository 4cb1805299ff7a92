/*
 * Serializable record for one person entry: name, career, head image, intro video, counts,
 * description, recommendation and user ID, all as Strings with plain getters and setters; the
 * fields are declared after the accessors.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the JVM-derived one.
 */
public class Discover implements Serializable{

	public void setId(String id) {
		this.id = id;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public void setDesc_video(String desc_video) {
		this.desc_video = desc_video;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public void setAttention_count(String attention_count) {
		this.attention_count = attention_count;
	}

	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRecommendation(String recommendation) {
		this.recommendation = recommendation;
	}

	public String getId() {
		return id;
	}

	public String getPname() {
		return pname;
	}

	public String getCareer() {
		return career;
	}

	public String getDesc_video() {
		return desc_video;
	}

	public String getHead_img() {
		return head_img;
	}

	public String getAttention_count() {
		return attention_count;
	}

	public String getShare_count() {
		return share_count;
	}

	public String getDescription() {
		return description;
	}

	public String getRecommendation() {
		return recommendation;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}
	
	/**
	 * Every field is a String and null until its setter runs, including the counts and the user
	 * ID, so numeric use needs parsing first.
	 */
	private String id;
	private String pname;
	private String career;
	private String head_img;
	private String desc_video;
	private String attention_count;//关注数
	private String share_count;
	private String description;
	private String recommendation;
	private String user_id;
}
