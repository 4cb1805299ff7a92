package com.cyrotec.shangji.Event;

/**
 * Mute check from the order list; flag 0 means the user may post.
 */
public class CheckShutupMyOrderEvent {
    private int flag;

    /**
     * Same shape as the other mute checks; only the class tells which screen asked.
     */
    public CheckShutupMyOrderEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
