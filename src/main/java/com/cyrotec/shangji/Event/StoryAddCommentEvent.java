package com.cyrotec.shangji.Event;

/**
 * Result of commenting on a story; 0 means success.
 */
public class StoryAddCommentEvent {
    /**
     * Zero means the story comment was saved; otherwise it failed.
     */
    private int result;

    public StoryAddCommentEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
