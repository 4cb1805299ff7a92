/*
 * Wraps one hot search key string in a Serializable bean.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * One hot search key.
 */
public class HotSearchBean implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
