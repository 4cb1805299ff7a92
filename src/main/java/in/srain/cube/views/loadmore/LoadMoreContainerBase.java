package in.srain.cube.views.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a list (its first child) and asks the LoadMoreHandler for the next page when the list is
 * scrolled to its end. Nothing is asked before the first page has been reported through
 * loadMoreFinish, so the first page is left to the pull-to-refresh.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    /**
     * The app's listener. The list's own listener slot is taken by this container, which forwards
     * events to it.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private TextView mEndView;
    private String mEmptyText;
    private String mNoMoreText;

    private boolean mAutoLoadMore = true;
    private boolean mLoading;
    private boolean mLoadError;
    /**
     * Starts false, so onScroll asks for nothing until a loadMoreFinish call with hasMore true.
     */
    private boolean mHasMore;

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list exists only after inflation. Any listener set directly on the list is replaced;
        // use setOnScrollListener here instead.
        retrieveAbsListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // the last item (the footer) is on screen
                if (mAutoLoadMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // onScroll fires repeatedly while the end is visible. The guards in
                    // tryToLoadMore keep this to one request at a time.
                    tryToLoadMore();
                }
            }
        });
    }

    /**
     * The list's own scroll events are passed on to this listener.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    public void useDefaultFooter(String endText) {
        useDefaultFooter(endText, endText);
    }

    /**
     * Adds the loading footer; once no more pages are left, emptyText (the last page was empty)
     * or noMoreText is shown in its place.
     */
    public void useDefaultFooter(String emptyText, String noMoreText) {
        mEmptyText = emptyText;
        mNoMoreText = noMoreText;
        // The footer starts hidden; showing it is left to the footer's own handler methods.
        LoadMoreDefaultFooterViewCustom footerView = new LoadMoreDefaultFooterViewCustom(getContext());
        footerView.setVisibility(GONE);
        mLoadMoreUIHandler = footerView;

        mEndView = new TextView(getContext());
        mEndView.setGravity(Gravity.CENTER);
        // 12 dp in pixels. For example, density 3.0 gives 36.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mEndView.setPadding(padding, padding, padding, padding);
        mEndView.setVisibility(GONE);

        LinearLayout footer = new LinearLayout(getContext());
        footer.setOrientation(VERTICAL);
        footer.addView(footerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.addView(mEndView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // a tap loads the next page when waiting for a tap or after an error
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoading && (mLoadError || mHasMore)) {
                    loadMore();
                }
            }
        });
        // Uses the list found in onFinishInflate, so call this after inflation.
        addFooterView(footer);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoading = false;
        // A finished page clears an earlier error, so auto loading resumes.
        mLoadError = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
            // With auto loading off, the footer waits for a tap.
            if (hasMore && !mAutoLoadMore) {
                mLoadMoreUIHandler.onWaitToLoadMore(this);
            }
        }
        if (mEndView != null) {
            String text = emptyResult ? mEmptyText : mNoMoreText;
            mEndView.setText(text);
            // The end text shows only when no more pages remain and the text is not empty. Without
            // useDefaultFooter, mEndView is null and this is skipped.
            mEndView.setVisibility(hasMore || TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mLoading = false;
        // Auto loading stays blocked until the footer is tapped or loadMoreFinish is called.
        // mHasMore is left unchanged.
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    private void tryToLoadMore() {
        if (mLoading || mLoadError || !mHasMore) {
            return;
        }
        loadMore();
    }

    private void loadMore() {
        // The flags are set before the handler runs, so a handler that calls loadMoreFinish
        // synchronously leaves the final state correct.
        mLoading = true;
        mLoadError = false;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * The list this container watches, taken from its children after inflation.
     */
    protected abstract AbsListView retrieveAbsListView();

    /**
     * Adds view at the end of the list.
     */
    protected abstract void addFooterView(View view);
}
