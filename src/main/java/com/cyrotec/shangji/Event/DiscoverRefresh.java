package com.cyrotec.shangji.Event;

/**
 * A page of the discover list arrived; empty means no rows came back, hasMore that a full page did.
 */
public class DiscoverRefresh {
    /**
     * DiscoverFragmentLogic sets hasMore only when exactly 10 rows, its page size, came back.
     */
    private boolean empty;
    private boolean hasMore;

    public DiscoverRefresh(boolean empty, boolean hasMore) {
        this.empty = empty;
        this.hasMore = hasMore;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
