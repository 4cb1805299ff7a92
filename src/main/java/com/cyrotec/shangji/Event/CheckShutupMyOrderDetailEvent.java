package com.cyrotec.shangji.Event;

/**
 * Mute check from the order detail; flag 0 means the user may post.
 */
public class CheckShutupMyOrderDetailEvent {
    private int flag;

    /**
     * Same shape as the other mute checks; only the class tells which screen asked.
     */
    public CheckShutupMyOrderDetailEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
