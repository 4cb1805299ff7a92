/*
 * Bundles one Personage with an image list and two fastjson JSONArray collections. The three
 * collections start empty, while personage starts null until set.
 */
package com.cyrotec.shangji.Bean;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonageDetails implements Serializable {
    private Personage personage;
    private List<Imgs> imgs = new ArrayList<Imgs>() ;
    /**
     * JSONArray entries are untyped Objects, so readers must cast or convert each element. The
     * setters replace a whole array by reference.
     */
    private JSONArray storyArray = new JSONArray();
    private JSONArray goodsArray = new JSONArray();

    public Personage getPersonage() {
        return personage;
    }

    public void setPersonage(Personage personage) {
        this.personage = personage;
    }

    public List<Imgs> getImgs() {
        return imgs;
    }

    public void setImgs(List<Imgs> imgs) {
        this.imgs = imgs;
    }

    public JSONArray getStoryArray() {
        return storyArray;
    }

    public void setStoryArray(JSONArray storyArray) {
        this.storyArray = storyArray;
    }

    public JSONArray getGoodsArray() {
        return goodsArray;
    }

    public void setGoodsArray(JSONArray goodsArray) {
        this.goodsArray = goodsArray;
    }
}
