package com.cyrotec.shangji.Event;

/**
 * Result of asking a question; 0 means success.
 */
public class AskQuestionEvent {
    private int result;

    /**
     * Only 0 means success; other values are passed on as given.
     */
    public AskQuestionEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
