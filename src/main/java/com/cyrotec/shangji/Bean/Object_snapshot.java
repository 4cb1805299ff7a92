/*
 * Groups an optional course, an optional commodity and a list of images into one serializable
 * snapshot; it only stores values.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Object_snapshot implements Serializable{
    private Order_course course;
    /**
     * Starts as an empty ArrayList, so getImgs is non-null unless setImgs is given null. The list
     * is shared by reference, not copied.
     */
    private List<Order_img> imgs = new ArrayList<>();
    private Order_commodity commodity;

    public Order_commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Order_commodity commodity) {
        this.commodity = commodity;
    }

    public Order_course getCourse() {
        return course;
    }

    public void setCourse(Order_course course) {
        this.course = course;
    }

    public List<Order_img> getImgs() {
        return imgs;
    }

    public void setImgs(List<Order_img> imgs) {
        this.imgs = imgs;
    }
}
