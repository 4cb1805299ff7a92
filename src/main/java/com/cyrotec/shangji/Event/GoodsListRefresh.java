package com.cyrotec.shangji.Event;

/**
 * A page of the story goods list arrived; empty means no rows came back, hasMore that a full page did.
 */
public class GoodsListRefresh {
    /**
     * Both flags false means rows came back, but fewer than a full page.
     */
    private boolean empty;
    private boolean hasMore;

    public GoodsListRefresh(boolean empty, boolean hasMore) {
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
