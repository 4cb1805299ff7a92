package com.cyrotec.shangji.Event;

import com.cyrotec.shangji.Bean.Comment;

/**
 * Result of commenting on a question: 0 carries the new comment, anything else the error text.
 */
public class AddCommentEvent {
    private int result;
    private Comment comment;
    private String message;

    /**
     * Success form: message stays null.
     */
    public AddCommentEvent(int result, Comment comment) {
        this.result = result;
        this.comment = comment;
    }

    /**
     * Failure form: comment stays null, and message holds the text to show.
     */
    public AddCommentEvent(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public Comment getComment() {
        return comment;
    }

    public String getMessage() {
        return message;
    }
}
