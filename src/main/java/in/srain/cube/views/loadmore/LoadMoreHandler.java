package in.srain.cube.views.loadmore;

/**
 * Asked for the next page; the answer comes back through LoadMoreContainer.loadMoreFinish or
 * loadMoreError.
 */
public interface LoadMoreHandler {

    /**
     * Must end in loadMoreFinish or loadMoreError. Until then the container stays loading and asks
     * for nothing more.
     */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
