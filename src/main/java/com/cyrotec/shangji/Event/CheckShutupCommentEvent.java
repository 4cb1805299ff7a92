package com.cyrotec.shangji.Event;

/**
 * Mute check before evaluating an order; flag 0 means the user may post.
 */
public class CheckShutupCommentEvent {
    private int flag;

    /**
     * Same shape as the other mute checks; only the class tells which screen asked.
     */
    public CheckShutupCommentEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
