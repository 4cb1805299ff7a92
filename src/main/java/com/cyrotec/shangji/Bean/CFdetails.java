/*
 * Mutable holder for one detail record with amounts, times, counts, images and a list of CFitem
 * entries; every field is reached only through a plain getter and setter.
 */
package com.cyrotec.shangji.Bean;

import java.util.ArrayList;
import java.util.List;

public class CFdetails {
	
	private String id;
	private String story_id;
	private String cover_img;
	private String title;
	/**
	 * Money and time fields are boxed Double, so each is null until set and unboxing it into a
	 * double throws NullPointerException.
	 */
	private Double free;
	private Double target_price;
	private Double raised_price;
	/**
	 * int fields default to 0 when never set.
	 */
	private int support_number;
	private Double begin_time;
	private Double end_time;
	private String backup;
	private String size_img;
	private int remain_days;//剩余天数
	/**
	 * Starts at -1 rather than 0, so an object whose setter never ran reports -1.
	 */
	private int is_begin = -1;//是否已经开始
	/**
	 * Starts as an empty list with room for 10 items, so the getter never returns null unless
	 * setcFitemList(null) is called.
	 */
	private List<CFitem> cFitemList = new ArrayList<>(10);
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStory_id() {
		return story_id;
	}
	public void setStory_id(String story_id) {
		this.story_id = story_id;
	}
	public String getCover_img() {
		return cover_img;
	}
	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Double getFree() {
		return free;
	}
	public void setFree(Double free) {
		this.free = free;
	}
	public Double getTarget_price() {
		return target_price;
	}
	public void setTarget_price(Double target_price) {
		this.target_price = target_price;
	}
	public Double getRaised_price() {
		return raised_price;
	}
	public void setRaised_price(Double raised_price) {
		this.raised_price = raised_price;
	}
	public int getSupport_number() {
		return support_number;
	}
	public void setSupport_number(int support_number) {
		this.support_number = support_number;
	}
	public Double getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(Double begin_time) {
		this.begin_time = begin_time;
	}
	public Double getEnd_time() {
		return end_time;
	}
	public void setEnd_time(Double end_time) {
		this.end_time = end_time;
	}
	public String getBackup() {
		return backup;
	}
	public void setBackup(String backup) {
		this.backup = backup;
	}
	public String getSize_img() {
		return size_img;
	}
	public void setSize_img(String size_img) {
		this.size_img = size_img;
	}
	public int getRemain_days() {
		return remain_days;
	}
	public void setRemain_days(int remain_days) {
		this.remain_days = remain_days;
	}
	public int getIs_begin() {
		return is_begin;
	}
	public void setIs_begin(int is_begin) {
		this.is_begin = is_begin;
	}
	/**
	 * Returns the live list, so items a caller adds change this object.
	 */
	public List<CFitem> getcFitemList() {
		return cFitemList;
	}
	public void setcFitemList(List<CFitem> cFitemList) {
		// Stores the given reference without copying it.
		this.cFitemList = cFitemList;
	}

	
}
