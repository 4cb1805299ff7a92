/*
 * Holds one course record as plain mutable fields: ids, title, start and end times, address,
 * price, enrollment quantities, counters, description and personage details. Each setter stores
 * its argument unchanged and each getter returns the stored value, which is 0 or null until set.
 * Nothing is validated, derived or cross-checked between fields.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

public class Order_course implements Serializable{
    private String cover_img_detail;
    private String title;
    private int id;
    private int category_id;

    public String getCover_img_detail() {
        return cover_img_detail;
    }

    public void setCover_img_detail(String cover_img_detail) {
        this.cover_img_detail = cover_img_detail;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setCategory_id(int category_id){
        this.category_id = category_id;
    }

    /**
     * course_time and course_time_end are independent ints, and nothing checks that the end is not
     * before the start. Both read 0 until set.
     */
    public void setCourse_time(int course_time){
        this.course_time = course_time;
    }

    public void setCourse_time_end(int course_time_end){
        this.course_time_end = course_time_end;
    }

    public void setCourse_address(String course_address){
        this.course_address = course_address;
    }

    /**
     * An int price, so a fractional amount such as 19.5 cannot be stored and must be converted by
     * the caller first.
     */
    public void setPrice(int price){
        this.price = price;
    }

    /**
     * enrollment_quantity and enrolled_quantity are stored separately and never compared. For
     * example, 30 and 35 are both accepted, leaving enrolled above enrollment with no error
     * raised.
     */
    public void setEnrollment_quantity(int enrollment_quantity){
        this.enrollment_quantity = enrollment_quantity;
    }

    public void setEnrolled_quantity(int enrolled_quantity){
        this.enrolled_quantity = enrolled_quantity;
    }

    public void setNote(String note){
        this.note = note;
    }

    /**
     * share_count and comment_count are replaced by their setters, never incremented, so the
     * caller supplies the full new count.
     */
    public void setShare_count(int share_count){
        this.share_count = share_count;
    }

    public void setComment_count(int comment_count){
        this.comment_count = comment_count;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setPersonage_id(int personage_id){
        this.personage_id = personage_id;
    }

    public void setPersonage_name(String personage_name){
        this.personage_name = personage_name;
    }

    public void setPersonage_career(String personage_career){
        this.personage_career = personage_career;
    }

    public void setPersonage_head_img(String personage_head_img){
        this.personage_head_img = personage_head_img;
    }

    public int getId(){
        return this.id;
    }

    public String getTitle(){
        return this.title;
    }

    public int getCategory_id(){
        return this.category_id;
    }

    public int getCourse_time(){
        return this.course_time;
    }

    public int getCourse_time_end(){
        return this.course_time_end;
    }

    public String getCourse_address(){
        return this.course_address;
    }

    public int getPrice(){
        return this.price;
    }

    public int getEnrollment_quantity(){
        return this.enrollment_quantity;
    }

    public int getEnrolled_quantity(){
        return this.enrolled_quantity;
    }

    public String getNote(){
        return this.note;
    }

    public int getShare_count(){
        return this.share_count;
    }

    public int getComment_count(){
        return this.comment_count;
    }

    public String getDescription(){
        return this.description;
    }

    public int getPersonage_id(){
        return this.personage_id;
    }

    public String getPersonage_name(){
        return this.personage_name;
    }

    public String getPersonage_career(){
        return this.personage_career;
    }

    public String getPersonage_head_img(){
        return this.personage_head_img;
    }

    /**
     * These fields are declared after the methods that use them. Java resolves field names inside
     * method bodies regardless of textual order, so moving this block elsewhere in the class
     * changes nothing.
     */
    private int course_time;
    private int course_time_end;
    private String course_address;
    private int price;
    private int enrollment_quantity;
    private int enrolled_quantity;
    private String note;
    private int share_count;
    private int comment_count;
    private String description;
    private int personage_id;
    private String personage_name;
    private String personage_career;
    private String personage_head_img;

}
