/*
 * Shows a list of personage stories under an ad banner, with pull-to-refresh from cube-ptr and
 * automatic load-more at the bottom. initView wires the refresh frame, the load-more container and
 * two header views, then starts a refresh 250 ms later. A refresh resets the offset to 0 and asks
 * HomeFragmentLogic, which holds the list shared with the adapter, for stories and banner ads.
 * Results arrive as EventBus events. These advance the offset, close the refresh header, update
 * the load-more footer and choose between the list and two error images. Scrolling also hides
 * MainActivity's bottom bar and shows it again later.
 */
package com.cyrotec.shangji.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyrotec.shangji.Activity.MainActivity;
import com.cyrotec.shangji.Activity.StoryDetailsActivity;
import com.cyrotec.shangji.Adapter.PersonageStoryAdapter;
import com.cyrotec.shangji.Bean.PersonageStory;
import com.cyrotec.shangji.CustomView.BannerView;
import com.cyrotec.shangji.CustomView.LoadingHeadView;
import com.cyrotec.shangji.Event.HomeRefresh;
import com.cyrotec.shangji.Event.HomeRefreshError;
import com.cyrotec.shangji.Event.HomeRefreshNetWorkError;
import com.cyrotec.shangji.Logic.HomeFragmentLogic;
import com.cyrotec.shangji.PagerAnim.JazzyViewPager;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {


    /**
     * Set in onAttach to the host Activity. The scroll listener casts it to MainActivity, so this
     * fragment must live in MainActivity.
     */
    private Context context;
    private View view;
    private ListView mListView;
    private PersonageStoryAdapter personageStoryAdapter;
    private HomeFragmentLogic homeFragmentLogic;
    private BannerView bannerView;

    private List<PersonageStory> personageStoryList;

    /**
     * An item offset, not a page number: each successful result adds 5, matching the 5 rows
     * requested. For example, after a refresh it is 5, so the next load-more calls getStoryList(5,
     * 5, false).
     */
    private int page = 0;
    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    @Bind(R.id.no_catch_error)
    ImageView no_catch_error;
    @Bind(R.id.network_error)
    ImageView network_error;


    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 不是隐藏的才刷新
        if (hidden == false) {
            // A banner pager with no child views is taken to mean the banner has not loaded.
            JazzyViewPager jazzyViewPager = (JazzyViewPager) bannerView.findViewById(R.id.vp_binner_view_binner);
            int count_view = jazzyViewPager.getChildCount();
            // 没有子view 或者数据空了
            if (count_view == 0 || personageStoryList.size() == 0) {

                // 自动刷新数据
                mPtrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The field is checked again because the task runs 150 ms after it was
                        // posted.
                        if (mPtrFrameLayout != null) {
                            mPtrFrameLayout.autoRefresh(false);
                        }
                    }
                }, 150);

            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);

        personageStoryList = new ArrayList<>();

        homeFragmentLogic = new HomeFragmentLogic(context, personageStoryList);

        view = inflater.inflate(R.layout.home_fragment, container, false);
        // Binds no_catch_error and network_error before any result event can touch them.
        ButterKnife.bind(this, view);


        // ListHeard
        View listview_heard = inflater.inflate(R.layout.banner_view, null);

        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.home_fragment_load_more_list_view_ptr_frame);

        mListView = (ListView) view.findViewById(R.id.home_fragment_load_more_small_image_list_view);

        bannerView = (BannerView) listview_heard.findViewById(R.id.v_bannerView);
        bannerView.setloading(1);

        // The banner is the first header, at adapter position 0.
        mListView.addHeaderView(listview_heard);

        // loadingHeadView
        final LoadingHeadView loadingHeadView = new LoadingHeadView(context);
        mPtrFrameLayout.setHeaderView(loadingHeadView);
        mPtrFrameLayout.addPtrUIHandler(loadingHeadView);
        // The header stays in its loading state for at least 1000 ms and takes 1500 ms to close.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Offset back to 0. true is passed on every refresh path, and load-more passes
                // false.
                page = 0;
                homeFragmentLogic.getStoryList(page, 5, true);
                homeFragmentLogic.getAdList(1, 5, bannerView);

            }
        });
        // Horizontal drags, such as swiping the banner, do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.home_fragment_load_more_list_view_container);
        // 自动加载更多
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    // After 1.5s with no scrolling, ShowBottom is sent to MainActivity's handler;
                    // removing any pending one first restarts the 1.5s wait on every stop.
                    case SCROLL_STATE_IDLE:
                        // 1.5秒 没滚动
                        ((MainActivity) context).handler.removeMessages(((MainActivity) context).ShowBottom);
                        ((MainActivity) context).handler.sendEmptyMessageDelayed(((MainActivity) context).ShowBottom, 1500);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ((MainActivity) context).hideBottom();
                        break;
                    case SCROLL_STATE_FLING:

                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // 给listview加一个头部 20dp
        View headerMarginView = new View(context);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        // The second header, at adapter position 1, below the banner.
        mListView.addHeaderView(headerMarginView);

        // 设置footerView
        loadMoreContainer.useDefaultFooter("小编已累瘫，暂无更多内容", "小编已累瘫，暂无更多内容");

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                // Uses the current offset, which the last HomeRefresh advanced by 5.
                homeFragmentLogic.getStoryList(page, 5, false);

            }
        });

        // 自动刷新
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mPtrFrameLayout != null) {
                    // autoRefresh leads to onRefreshBegin, so the first load resets the offset and
                    // fetches both stories and ads.
                    mPtrFrameLayout.autoRefresh();
                } else {
                    // Used only when the frame is null: the first five stories are requested
                    // directly, without ads.
                    page = 0;

                    homeFragmentLogic.getStoryList(page, 5, true);
                }
            }
        }, 250);


        return view;
    }

    @Override
    public void initBindData() {
        personageStoryAdapter = new PersonageStoryAdapter(context, personageStoryList);

        mListView.setAdapter(personageStoryAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                try {
                    // The list has two headers (the banner and the 20dp margin), so adapter
                    // position 2 maps to personageStoryList index 0. A tap on a header maps outside
                    // the list and does nothing.
                    PersonageStory story = personageStoryList.get(position - 2);
                    Intent intent_to_Story = new Intent(context, StoryDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("STORYID", story.getId());
                    intent_to_Story.putExtras(bundle);
                    // Request code 18 identifies the result coming back from the story details
                    // screen.
                    startActivityForResult(intent_to_Story, 18);// 获取详情

                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });


    }

    /**
     * Takes a View so it can act as a click handler. It schedules the same delayed refresh that
     * onHiddenChanged uses.
     */
    public void restart_net(View view) {
        // 自动刷新数据
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh(false);
                }
            }
        }, 150);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the event bus that initView joined.
        EventBus.getDefault().unregister(this);
    }

    // 返回刷新数据
    public void onEvent(HomeRefresh homeRefresh) {
        LogUtils.showLog("fff", "homeRefresh");
        // Adds 5 even after a refresh, so a refresh that reset the offset to 0 leaves it at 5, the
        // start of the next batch.
        page = page + 5;

        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        } else {
            // Without a refresh frame, the offset returns to 0 and the first five are requested
            // again with the refresh flag.
            page = 0;

            homeFragmentLogic.getStoryList(page, 5, true);
        }

        // Tells the footer whether the result was empty and whether more exists; this decides
        // whether load-more fires again.
        loadMoreContainer.loadMoreFinish(homeRefresh.isEmpty(), homeRefresh.isHasMore());

        personageStoryAdapter.notifyDataSetChanged(); // 更新数据

        // Any successful result hides both error images.
        network_error.setVisibility(View.GONE);
        no_catch_error.setVisibility(View.GONE);

    }

    // 失败
    public void onEvent(HomeRefreshError homeRefreshError) {

        // The offset is not advanced, so the next load-more asks for the same rows. An error image
        // appears only when no stories are on screen, so a failed load-more keeps the rows already
        // shown.
        mPtrFrameLayout.refreshComplete(); // 结束刷新
        if (personageStoryList == null || personageStoryList.size() == 0) {

            network_error.setVisibility(View.GONE);
            no_catch_error.setVisibility(View.VISIBLE); // 无数据显示

        }
    }

    // 网络失败
    public void onEvent(HomeRefreshNetWorkError homeRefreshNetWorkError) {
        mPtrFrameLayout.refreshComplete();
        if (personageStoryList == null || personageStoryList.size() == 0) {

            // Works like the general failure handler, but shows the network error image instead of
            // the no-data one.
            network_error.setVisibility(View.VISIBLE);
            no_catch_error.setVisibility(View.GONE);

        }
    }

}
