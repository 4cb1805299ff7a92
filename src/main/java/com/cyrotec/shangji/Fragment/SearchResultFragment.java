/*
 * Shows paged search results for the text passed in the fragment arguments. initView registers on
 * the event bus and creates one list that both SearchResultLogic and SearchResultAdapter hold.
 * initBindData then requests the first page and installs a load-more handler that requests each
 * later one. Results come back as SearchResultRefresh or SearchResultRefreshError events, whose
 * handlers advance the offset, redraw the list and close the footer's loading state. initView must
 * run before initBindData, since the list view, container and logic it builds are used there.
 */
package com.cyrotec.shangji.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrotec.shangji.Adapter.SearchResultAdapter;
import com.cyrotec.shangji.Bean.SearchResultBean;
import com.cyrotec.shangji.Event.SearchResultRefresh;
import com.cyrotec.shangji.Event.SearchResultRefreshError;
import com.cyrotec.shangji.Logic.SearchResultLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    /**
     * Records asked for per request; also the step that page advances by after each successful
     * load.
     */
    private final int pagesize = 10;
    private List<SearchResultBean> searchResultList;
    private SearchResultLogic searchResultLogic;
    private SearchResultAdapter adapter;
    private ListView lv_list;
    /**
     * Offset sent with each request, not a page index: 0 for the first load, then 10, 20 and so
     * on. It moves forward only in the success handler.
     */
    private int page = 0;

    private LoadMoreListViewContainer llmvc;
    private Activity mActivity;
    private ImageView iv_status;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Registers for SearchResultRefresh and SearchResultRefreshError events; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
        mActivity = (Activity) context;
        // SearchResultLogic fills this one list and the adapter reads it, so new results appear
        // after notifyDataSetChanged without copying data between them.
        searchResultList = new ArrayList<>();
        View view = inflater.inflate(R.layout.search_result, container, false);
        Bundle bundle = getArguments();
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        llmvc = (LoadMoreListViewContainer) view.findViewById(R.id.llmvc);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        if (bundle != null) {
            String keyname = bundle.getString("inputText");
            // The search text comes from the argument key inputText; the logic object is built
            // only when arguments are present.
            searchResultLogic = new SearchResultLogic(mActivity, keyname, searchResultList, iv_status, lv_list);
        }
        adapter = new SearchResultAdapter(mActivity, searchResultList);
        return view;
    }

    @Override
    public void initBindData() {
        initListView();
    }

    /**
     * 初始化加载列表数据
     */
    private void initListView() {
        // The first request uses offset 0.
        searchResultLogic.getSearchResultList(page, pagesize);
        llmvc.setAutoLoadMore(true);
        View headerMarginView = new View(mActivity);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                LocalDisplay.dp2px(20)));
        // A blank 20dp header gives top spacing; it is added before setAdapter, which older
        // Android versions require for header views.
        lv_list.addHeaderView(headerMarginView);
        // 设置加载更多的样式（可自定义）
        llmvc.useDefaultFooter("没有了，程序猿只能帮到这了", "没有了，程序猿只能帮到这了");
        lv_list.setAdapter(adapter);
        // 加载更多
        llmvc.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // Asks again with the current offset, which the success handler has already moved
                // past the rows on screen.
                searchResultLogic.getSearchResultList(page, pagesize);
            }
        });
    }

    public void onEvent(SearchResultRefresh searchResultRefresh) {
        // Advances by pagesize even when the response was empty; e.g. after two successful loads
        // page is 20.
        page += pagesize;
        adapter.notifyDataSetChanged();
        // The two flags tell the footer whether this load was empty and whether to offer another.
        llmvc.loadMoreFinish(searchResultRefresh.isEmpty(), searchResultRefresh.isHasMore());
        if(searchResultRefresh.isEmpty()){
            // The empty view is added to the list's parent so that setEmptyView can show it in
            // place of the empty list.
            View emptyView = mActivity.getLayoutInflater().inflate(R.layout.order_liset_empty_view,null);
            ((ViewGroup) lv_list.getParent()).addView(emptyView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            lv_list.setEmptyView(emptyView);
        }
    }

    /**
     * Ends the load as failed: page is not advanced, and a tap on the footer asks for the same
     * page again.
     */
    public void onEvent(SearchResultRefreshError searchResultRefreshError) {
        llmvc.loadMoreError(0, null);
        ToastUtil.shortToast(mActivity, "网络请求失败，请稍候再试");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each search replaces this fragment with a new one; the old one leaves the event bus.
        EventBus.getDefault().unregister(this);
    }
}
