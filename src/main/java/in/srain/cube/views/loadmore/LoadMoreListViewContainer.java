package in.srain.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The load-more container for a ListView, which must be its first child in the layout.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView mListView;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView retrieveAbsListView() {
        // Throws ClassCastException when the first child is not a ListView.
        mListView = (ListView) getChildAt(0);
        return mListView;
    }

    /**
     * Not selectable, so a tap on it never reaches the list's item click listener.
     */
    @Override
    protected void addFooterView(View view) {
        mListView.addFooterView(view, null, false);
    }
}
