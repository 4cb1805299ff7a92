/*
 * Groups one goods detail page's info with its banner images and comments in a single object.
 */
package com.cyrotec.shangji.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail page: info, banner images and comments; the lists start empty.
 */
public class GoodsDetails {
    /**
     * Starts null until set.
     */
    private GoodsInfo goodsInfo;
    /**
     * Because the lists start as empty ArrayLists, a fresh object returns no null lists, though a
     * setter can still store null.
     */
    private List<Banner> bannerList = new ArrayList<>();
    private List<Comment> comments = new ArrayList<>();

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
