package com.cyrotec.shangji.Event;

/**
 * Whether the user follows the personage of a story.
 */
public class StoryCheckAttentionEvent {
    /**
     * True means the personage is already followed, so unfollow is the next action.
     */
    private boolean attention;

    public StoryCheckAttentionEvent(boolean attention) {
        this.attention = attention;
    }

    public boolean isAttention() {
        return attention;
    }
}
