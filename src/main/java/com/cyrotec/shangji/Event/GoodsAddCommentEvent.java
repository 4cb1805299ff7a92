package com.cyrotec.shangji.Event;

/**
 * Result of commenting on goods; 0 means success.
 */
public class GoodsAddCommentEvent {
    /**
     * Zero means the comment was saved; any other value is a failure.
     */
    private int result;

    public GoodsAddCommentEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
