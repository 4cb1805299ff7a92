/*
 * Mutable record for one advertisement entry, holding image and link URLs, title, description, a
 * referenced object's type and ID, and flag and time fields, each exposed by a plain getter and
 * setter with no checks.
 */
package com.cyrotec.shangji.Bean;

public class AdEntity {

	/**
	 * Plain int fields such as this one read 0 when never set, so an unset value cannot be told
	 * from a real 0.
	 */
	private int createtime;
	private int istop;
	private String img_url;
	private String object_type;
	private int id;
	private String title;
	private String description;
	/**
	 * Boxed Long, so it stays null until set and unboxing a null value into a long throws
	 * NullPointerException.
	 */
	private Long object_id;
	private String link_url;
	private int isdel;
	private String module_name;
	
	public int getCreatetime() {
		return createtime;
	}
	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}
	public int getIstop() {
		return istop;
	}
	public void setIstop(int istop) {
		this.istop = istop;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getObject_type() {
		return object_type;
	}
	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Long getObject_id() {
		return object_id;
	}
	public void setObject_id(Long object_id) {
		this.object_id = object_id;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public int getIsdel() {
		return isdel;
	}
	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}
	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	
}
