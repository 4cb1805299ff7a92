package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * One image of a detail page banner ("imgs").
 */
public class Banner implements Serializable {
    /**
     * The image address as text, one per banner image.
     */
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
