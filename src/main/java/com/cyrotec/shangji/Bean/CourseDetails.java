/*
 * Serializable holder for one course record: schedule, address, price, enrolment figures, share
 * and comment counts, the linked person's details, a cover image and a list of Banner items. Every
 * field is private and reached only through a plain getter and setter with no validation.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and adding or
 * removing fields stops older serialized objects from being read back.
 */
public class CourseDetails implements Serializable{
	
	private String id;
	 private String title;
	 private String type;
	 private String category_id;
	 /**
	  * Course times are kept as raw Strings; nothing here parses them or checks that the end
	  * follows the start.
	  */
	 private String course_time;
	 private String course_time_end;
	 private String course_address;
	 /**
	  * Boxed Double, so it is null until set.
	  */
	 private Double price;//课程价格
	 /**
	  * Both quantity fields are Strings, so a caller must parse them before comparing or adding
	  * them.
	  */
	 private String enrollment_quantity;
	 private String enrolled_quantity;//当前报名人数
	 private String note;
	 private String share_count;
	 private String comment_count;
	 private String description;
	 private String personage_id;
	 private String personage_name;
	 private String personage_career;
	 private String personage_head_img;
	 /**
	  * Integer fields are boxed, so null means never set and unboxing it throws
	  * NullPointerException.
	  */
	 private Integer putaway;
	 private Integer user_id;
	 private String cover_img;
	 /**
	  * Starts as an empty ArrayList with capacity 10, so getBannerList returns non-null until
	  * setBannerList(null); serializing succeeds only if every Banner in it is itself
	  * Serializable.
	  */
	 private List<Banner> bannerList = new ArrayList<>(10);
	public List<Banner> getBannerList() {
		// Returns the live list; additions by callers change this object.
		return bannerList;
	}

	public void setBannerList(List<Banner> bannerList) {
		// Keeps the caller's list reference without copying.
		this.bannerList = bannerList;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getCourse_time() {
		return course_time;
	}

	public void setCourse_time(String course_time) {
		this.course_time = course_time;
	}

	public String getCourse_time_end() {
		return course_time_end;
	}

	public void setCourse_time_end(String course_time_end) {
		this.course_time_end = course_time_end;
	}

	public String getCourse_address() {
		return course_address;
	}

	public void setCourse_address(String course_address) {
		this.course_address = course_address;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}


	public String getEnrollment_quantity() {
		return enrollment_quantity;
	}

	public void setEnrollment_quantity(String enrollment_quantity) {
		this.enrollment_quantity = enrollment_quantity;
	}

	public String getEnrolled_quantity() {
		return enrolled_quantity;
	}

	public void setEnrolled_quantity(String enrolled_quantity) {
		this.enrolled_quantity = enrolled_quantity;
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

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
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

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}
	public String getCover_img() {
		return cover_img;
	}


}
