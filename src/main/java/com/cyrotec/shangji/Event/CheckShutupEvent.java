package com.cyrotec.shangji.Event;

/**
 * Mute check before asking a question; flag 0 means the user may post.
 */
public class CheckShutupEvent {
    private int flag;

    /**
     * Same shape as the other mute checks; only the class tells which screen asked.
     */
    public CheckShutupEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
