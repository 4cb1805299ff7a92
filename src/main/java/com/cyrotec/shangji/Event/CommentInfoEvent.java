package com.cyrotec.shangji.Event;

import com.cyrotec.shangji.Bean.Question;

/**
 * A question loaded for a push message; i 0 means success.
 */
public class CommentInfoEvent {
    private int i;
    private Question mQuestion;

    public CommentInfoEvent(int i, Question mQuestion) {
        this.i = i;
        this.mQuestion = mQuestion;
    }

    public int getI() {
        return i;
    }

    public Question getmQuestion() {
        return mQuestion;
    }
}
