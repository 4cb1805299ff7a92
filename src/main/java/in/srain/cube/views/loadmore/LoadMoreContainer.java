/*
 * A list container's contract: it switches auto-loading, takes the page handler and receives each
 * page's result or error.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreContainer {

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
