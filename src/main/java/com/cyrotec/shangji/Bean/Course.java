/*
 * Serializable course list row with id, title, cover image, price, and start and end times.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Course list row; course_time and course_time_end are Unix seconds.
 */
public class Course implements Serializable {
    private int id;
    private String title;
    private String cover_img;
    /**
     * Price and both times are boxed, so any of them can be null and must be checked before
     * unboxing or arithmetic.
     */
    private Double price;
    /**
     * Seconds must be multiplied by 1000 before use with java.util.Date or
     * System.currentTimeMillis, which count milliseconds.
     */
    private Long course_time;
    private Long course_time_end;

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

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Long getCourse_time() {
        return course_time;
    }

    public void setCourse_time(Long course_time) {
        this.course_time = course_time;
    }

    public Long getCourse_time_end() {
        return course_time_end;
    }

    public void setCourse_time_end(Long course_time_end) {
        this.course_time_end = course_time_end;
    }
}
