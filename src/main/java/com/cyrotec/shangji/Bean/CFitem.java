/*
 * Serializable holder of one crowdfunding support tier: its text fields, price, supporters so far,
 * limit and start flag.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * One support tier of a crowdfunding; price 0 or less means a free amount, number_limit_count 0
 * means no limit.
 */
public class CFitem implements Serializable {
    /**
     * Unlike Answer's long id, this id is kept as text, so compare it with equals.
     */
    private String id;
    private String name;
    private String content;
    private String description;
    /**
     * Being a double, the free-tier test is a comparison with 0 using <=, not equality with a
     * parsed string.
     */
    private double price;
    private int supported_number;
    /**
     * Compare it with supported_number only when it is non-zero, because 0 stands for no limit
     * rather than a limit of zero.
     */
    private int number_limit_count;
    private int is_begin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getSupported_number() {
        return supported_number;
    }

    public void setSupported_number(int supported_number) {
        this.supported_number = supported_number;
    }

    public int getNumber_limit_count() {
        return number_limit_count;
    }

    public void setNumber_limit_count(int number_limit_count) {
        this.number_limit_count = number_limit_count;
    }

    public int getIs_begin() {
        return is_begin;
    }

    public void setIs_begin(int is_begin) {
        this.is_begin = is_begin;
    }
}
