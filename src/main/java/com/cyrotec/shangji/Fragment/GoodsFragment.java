/*
 * Shows a user's goods in a ListView that loads five at a time on demand. initView reads the user
 * id from the host, gives one shared list to GoodsFragmentLogic and asks for page 1. Results come
 * back as EventBus events. These advance the page, refresh the adapter that initBindData builds
 * over the same list, and manage the footer and the empty view. Scrolling to the footer while idle
 * asks for the next page, unless the end was reached or the loading flag is set. Tapping a row
 * opens GoodsDetailsActivity with that item's id and cover image.
 */
package com.cyrotec.shangji.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.GoodsDetailsActivity;
import com.cyrotec.shangji.Adapter.GoodsListAdapter;
import com.cyrotec.shangji.Bean.Goods;
import com.cyrotec.shangji.CustomInterface.PersonalInterface;
import com.cyrotec.shangji.Event.GoodsRefresh;
import com.cyrotec.shangji.Event.GoodsRefreshError;
import com.cyrotec.shangji.Logic.GoodsFragmentLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment {

    private View mView;
    private ListView mListView;
    private List<Goods> goodsList;
    private GoodsFragmentLogic goodsFragmentLogic;
    private GoodsListAdapter goodsListAdapter;

    /**
     * Rows asked for per request. page is a 1-based page number that grows only on a successful
     * result, so after a failed load the next scroll asks for the same page again.
     */
    private final int pagesize = 5;
    private int page = 1;

    private View footView;  //ListView底部View
    private LinearLayout footlayout;
    private TextView foot_textView;
    /**
     * Static, so one flag is shared by every GoodsFragment instance. Both onEvent methods clear
     * it, and the scroll listener asks for nothing while it is set.
     */
    public static boolean isLoading = false;
    /**
     * Set from the last result's hasMore; once true, later scrolls to the bottom ask for nothing.
     */
    private boolean isLoadingFull = false;  //数据是否加载完毕
    private int personalUserid;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.answers_fragment, container, false);

        // The host Activity must implement PersonalInterface, or this cast throws
        // ClassCastException.
        personalUserid = ((PersonalInterface) context).getPersonalUserId();

        goodsList = new ArrayList<>(10);
        // The same list instance is given to GoodsListAdapter in initBindData, so the adapter
        // shows whatever this logic object puts into it; onEvent itself only calls
        // notifyDataSetChanged.
        goodsFragmentLogic = new GoodsFragmentLogic(context, goodsList);

        // Registration is required for the onEvent methods below to receive the load results;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);

        mListView = (ListView) mView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        // 给listview加一个头部 20dp
        View headerMarginView = new View(context);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));

        headerMarginView.setBackgroundColor(Color.WHITE);

        footView = LayoutInflater.from(context).inflate(R.layout.loading_foot_layout, null);
        footlayout = (LinearLayout) footView.findViewById(R.id.ll_loading_foot_layout_info);
        foot_textView = (TextView) footView.findViewById(R.id.tv_loading_foot_layout_info);

        // The header takes adapter position 0, which is why item clicks subtract one.
        mListView.addHeaderView(headerMarginView);
        mListView.addFooterView(footView);

        // The loading hint stays hidden until the first scroll to the bottom.
        footlayout.setVisibility(View.GONE);

        // 加载数据
        goodsFragmentLogic.getGoodsList(personalUserid, page, pagesize, false);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当listview滑动到了底部，底部显示加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadingFull && !isLoading) {
                    footlayout.setVisibility(View.VISIBLE);
                    foot_textView.setText("正在加载下一页...");
                    goodsFragmentLogic.getGoodsList(personalUserid, page, pagesize, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return mView;
    }

    @Override
    public void initBindData() {
        goodsListAdapter = new GoodsListAdapter(context, goodsList);
        mListView.setAdapter(goodsListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                try {
                    // Goods start at position 1. A tap on the header (index -1) or on the footer
                    // (index equal to the list size) throws and is caught below, so nothing opens.
                    Goods goods = goodsList.get(position - 1);
                    String id_goods = goods.getId();
                    String cover_img = goods.getCover_img();

                    Intent intent_to_GoodsDetails = new Intent(context, GoodsDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("GOODS_ID",id_goods);
                    bundle.putString("IMG_URL",cover_img);
                    intent_to_GoodsDetails.putExtras(bundle);
                    // Request code 20 identifies the result coming back from the details screen.
                    startActivityForResult(intent_to_GoodsDetails,20);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    private void setEmptyView() {
        View emptyView = mListView.getEmptyView();
        // The empty view is created once; later calls find the one already set on the list and do
        // nothing.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.order_liset_empty_view, null);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_name);
            textView.setText("小编已累瘫，暂无更多内容。");
            ((ViewGroup) mListView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added full size to the ListView's parent; the ListView then hides itself and shows
            // this view while its adapter reports no items.
            mListView.setEmptyView(emptyView);
        }
    }

    // 返回刷新数据
    public void onEvent(GoodsRefresh goodsRefresh) {

        // EventBus calls this by its onEvent name and GoodsRefresh parameter. The page advances
        // only here, so the next scroll asks for the following page.
        page++;
        footlayout.setVisibility(View.GONE);
        isLoading = false;
        // A result with no more data marks the list complete and stops further paging.
        isLoadingFull = !goodsRefresh.isHasMore();
        goodsListAdapter.notifyDataSetChanged();

        // Runs on every result, so an empty first page brings up the empty view.
        setEmptyView();

        // The footer, just hidden above, is shown again with the end-of-content text.
        if (isLoadingFull) {
            footlayout.setVisibility(View.VISIBLE);
            foot_textView.setText("小编已累瘫，暂无更多内容");

        }

    }

    // 返回刷新失败
    public void onEvent(GoodsRefreshError goodsRefreshError) {

        // page is left unchanged, so the next scroll to the bottom retries the same page.
        isLoading = false;
        // No load is running any more, so the loading hint goes.
        footlayout.setVisibility(View.GONE);
        ToastUtil.shortToast(context, "网络请求失败，请稍候再试");
        // The empty view appears only if nothing has loaded yet.
        setEmptyView();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers again when the view is created anew.
        EventBus.getDefault().unregister(this);
    }

}
