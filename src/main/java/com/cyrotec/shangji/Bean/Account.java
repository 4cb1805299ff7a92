package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Account part of the sign-up reply ("account" in message); travels to the profile screen as
 * the "account" extra.
 */
public class Account implements Serializable {
    /**
     * Serializable so it can travel in an Intent extra. The id is an int, unlike Answer's long
     * ids.
     */
    private int id;
    private String mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
