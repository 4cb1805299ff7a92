package com.cyrotec.shangji.Event;

/**
 * Whether the user follows the personage.
 */
public class CheckAttentionEvent {
    private boolean attention;

    /**
     * The event carries no personage id, only the follow state.
     */
    public CheckAttentionEvent(boolean attention) {
        this.attention = attention;
    }

    public boolean isAttention() {
        return attention;
    }
}
