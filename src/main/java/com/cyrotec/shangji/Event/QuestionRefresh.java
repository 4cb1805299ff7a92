package com.cyrotec.shangji.Event;

/**
 * A page of a question's comments arrived; totalRow is the comment count of the question.
 */
public class QuestionRefresh {
    private boolean empty;
    private boolean hasMore;
    /**
     * This is the count for the whole question, not this page; 35 comments at 10 per page still
     * gives 35.
     */
    private int totalRow;

    public QuestionRefresh(boolean empty, boolean hasMore, int totalRow) {
        this.empty = empty;
        this.hasMore = hasMore;
        this.totalRow = totalRow;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalRow() {
        return totalRow;
    }
}
