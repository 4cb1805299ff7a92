/*
 * Serializable record for one entry: owner and client IDs, three new-item counters, module name,
 * object ID, title, summary, picture and link URLs and a creation time, each with a plain getter
 * and setter.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * All numeric fields are primitive int, so each reads 0 until set and an unset value cannot be
 * told from a real 0.
 */
public class MyAttion implements Serializable{
	private int id;
	private int clientid;
	/**
	 * The three counters use the accessor names getcNew, getqNew and getgNew, with a lower-case
	 * letter after get.
	 */
	private int cNew;
	private int qNew;
	private int gNew;
	public int getqNew() {
		return qNew;
	}
	public void setqNew(int qNew) {
		this.qNew = qNew;
	}
	public int getcNew() {
		return cNew;
	}
	public void setcNew(int cNew) {
		this.cNew = cNew;
	}
	public int getgNew() {
		return gNew;
	}
	public void setgNew(int gNew) {
		this.gNew = gNew;
	}
	/**
	 * These fields are declared after the counter accessors; their order has no effect on
	 * behaviour.
	 */
	private String moduleName;
	private int userid;
	private int objectId;
	private String title;
	private String summary;
	private String pictureUrl;
	private String linkUrl;
	private int createtime;
	public void setId(int id) {
		this.id = id;
	}
	public void setClientid(int clientid) {
		this.clientid = clientid;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}
	public int getId() {
		return id;
	}
	public int getClientid() {
		return clientid;
	}
	public String getModuleName() {
		return moduleName;
	}
	public int getUserid() {
		return userid;
	}
	public int getObjectId() {
		return objectId;
	}
	public String getTitle() {
		return title;
	}
	public String getSummary() {
		return summary;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public int getCreatetime() {
		return createtime;
	}

	
	
}
