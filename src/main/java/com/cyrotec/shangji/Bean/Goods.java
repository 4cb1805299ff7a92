/*
 * Serializable row of a person's goods: id, title, cover image URL, price, stock left and sale
 * flag.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Goods list row; amount is the stock left, putaway 1 means on sale (null is allowed).
 */
public class Goods implements Serializable {
    private String id;
    private String title;
    private String cover_img;
    private double price;
    /**
     * GoodsListAdapter shows 已售罄 whenever this is below 1.
     */
    private int amount;
    /**
     * Boxed, so null-check it before comparing it to 1; unboxing a null value throws.
     */
    private Integer putaway;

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

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Integer getPutaway() {
        return putaway;
    }

    public void setPutaway(Integer putaway) {
        this.putaway = putaway;
    }
}
