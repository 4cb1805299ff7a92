/*
 * Mutable record for one goods item: title, price, stock, category, note, counts, description,
 * linked person details, a detail cover image, a putaway value and a user ID, each with a plain
 * getter and setter.
 */
package com.cyrotec.shangji.Bean;

/**
 * It does not implement Serializable, so it cannot be put into an Intent as a Serializable extra
 * as it stands.
 */
public class GoodsInfo {
	
	private String id;
    private String title;
    /**
     * Boxed Double, so it is null until set and unboxing it throws NullPointerException.
     */
    private Double price;
    /**
     * Held as a String, so arithmetic on it needs parsing first, and a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String amount;//库存
    private String category_id;
    private String note;
    private String share_count;
    private String description;
    private String personage_id;
    private String personage_name;
    private String personage_career;
    private String personage_head_img;
    private String cover_img_detail;
    /**
     * Both Integer fields are null until set.
     */
    private Integer putaway;
    private Integer user_id;
    /**
     * Named in camelCase while the other fields use underscores; its accessors follow the same
     * spelling.
     */
    private String commentCount;
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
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
	public String getPersonage_id() {
		return personage_id;
	}
	public void setPersonage_id(String personage_id) {
		this.personage_id = personage_id;
	}
	public String getPersonage_name() {
		return personage_name;
	}
	public void setPersonage_name(String personage_name) {
		this.personage_name = personage_name;
	}
	public String getPersonage_career() {
		return personage_career;
	}
	public void setPersonage_career(String personage_career) {
		this.personage_career = personage_career;
	}
	public String getPersonage_head_img() {
		return personage_head_img;
	}
	public void setPersonage_head_img(String personage_head_img) {
		this.personage_head_img = personage_head_img;
	}
	public Integer getPutaway() {
		return putaway;
	}
	public void setPutaway(Integer putaway) {
		this.putaway = putaway;
	}
	public Integer getUser_id() {
		return user_id;
	}
	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}
	public String getCover_img_detail() {
		return cover_img_detail;
	}
	public void setCover_img_detail(String cover_img_detail) {
		this.cover_img_detail = cover_img_detail;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

    
}
