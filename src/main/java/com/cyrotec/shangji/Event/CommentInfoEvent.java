package com.cyrotec.shangji.Event;

import com.cyrotec.shangji.Bean.Question;

/**
 * A question loaded for a push message; result 0 means success.
 */
public class CommentInfoEvent {
    /**
     * Check this is 0 before reading mQuestion; the event carries no other failure detail.
     */
    private int result;
    private Question mQuestion;

    public CommentInfoEvent(int result, Question mQuestion) {
        this.result = result;
        this.mQuestion = mQuestion;
    }

    public int getResult() {
        return result;
    }

    public Question getmQuestion() {
        return mQuestion;
    }
}
