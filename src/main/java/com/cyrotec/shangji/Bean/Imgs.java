package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * One image of a personage's gallery ("imgs").
 */
public class Imgs implements Serializable {
    /**
     * Same shape as Banner: a single image address.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
