/*
 * Footer that shows load-more progress: it is shown while a page loads and when waiting for a
 * click. It is hidden when a load finishes with no more pages. Its text changes for the loading,
 * waiting and error states.
 */
package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.R;

/**
 * build-in implementation for LoadMoreUIHandler
 */
public class LoadMoreDefaultFooterViewCustom extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private View ll_footer_layout;

    public LoadMoreDefaultFooterViewCustom(Context context) {
        // The one- and two-argument constructors chain to the three-argument one, so setupViews
        // runs once whichever is used.
        this(context, null);
    }

    public LoadMoreDefaultFooterViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreDefaultFooterViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        // The footer layout is inflated into this view, so the text view is found among this
        // view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.cube_views_load_more_default_footer_custom, this);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        ll_footer_layout=findViewById(R.id.ll_footer_layout);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        // Loading sets a fixed message from a literal string, not from a resource.
        mTextView.setText("正在加载下一页");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // When the load has finished, visibility follows hasMore alone; the empty flag is not used
        // and the text is left as it was.
        if (hasMore) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // An error only changes the text; visibility stays as the previous state left it.
        mTextView.setText(R.string.cube_views_load_more_error);
    }
}
