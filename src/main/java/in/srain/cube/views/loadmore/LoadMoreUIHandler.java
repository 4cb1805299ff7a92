package in.srain.cube.views.loadmore;

/**
 * The footer's side of loading more: told when a page starts loading, arrives or fails.
 */
public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /**
     * Called after onLoadFinish when more pages remain but auto loading is off.
     */
    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
