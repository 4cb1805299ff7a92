/*
 * Shows the discover list of people with pull-to-refresh at the top and automatic load-more at the
 * bottom. initView binds views, sets up the title, the refresh header and the load-more footer,
 * then starts the first refresh after a short delay. Requests go through DiscoverFragmentLogic,
 * which was given the same discoverList the adapter reads. Results come back as DiscoverRefresh,
 * DiscoverRefreshError or DiscorverNetError events, which end the refresh animation and switch the
 * two error images. Tapping a row opens that person's page and logs an analytics event.
 */
package com.cyrotec.shangji.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.cyrotec.shangji.Activity.PersonalActivity;
import com.cyrotec.shangji.Adapter.DiscoverListAdapter;
import com.cyrotec.shangji.Bean.Discover;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.LoadingHeadView;
import com.cyrotec.shangji.Event.DiscorverNetError;
import com.cyrotec.shangji.Event.DiscoverRefresh;
import com.cyrotec.shangji.Event.DiscoverRefreshError;
import com.cyrotec.shangji.Logic.DiscoverFragmentLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class DiscoverFragment extends BaseFragment {

    private View view;
    private List<Discover> discoverList;
    private DiscoverListAdapter mDiscoverListAdapter;
    private DiscoverFragmentLogic mDiscoverFragmentLogic;
    /**
     * Last page number requested: reset to 1 on refresh or retry, and raised by one each time a
     * load-more request is sent.
     */
    private int page = 1;
    public static String TAG = "discoverfragment";

    @Bind(R.id.discover_list)
    ListView mDiscoverList;
    @Bind(R.id.discover_fragment_load_more_list_view_container)
    LoadMoreListViewContainer mDiscoverFragmentLoadMoreListViewContainer;
    @Bind(R.id.discover_fragment_load_more_list_view_ptr_frame)
    PtrClassicFrameLayout mDiscoverFragmentLoadMoreListViewPtrFrame;

    //去掉返回按钮
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.network_error)
    ImageView network_error;
    @Bind(R.id.no_catch_error)
    ImageView no_catch_error;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the activity as context here, before initView and the listeners use it.
        context = activity;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        EventBus.getDefault().register(this);
        Fresco.initialize(getActivity());

        discoverList = new ArrayList<>();
        view = inflater.inflate(R.layout.discover_fragment, container, false);
        // Every @Bind field is null until this call, so the title, frame and list setup below must
        // come after it.
        ButterKnife.bind(this, view);

        //设置标题属性
        tvName.setText("发现");
        // When the cache returns null, the title keeps its default typeface.
        Typeface typeface = TypefaceCache.get(context, context.getString(R.string.font));
        if (typeface != null)
            tvName.setTypeface(typeface);
        //去掉返回按钮
        ivBack.setVisibility(View.INVISIBLE);

        mDiscoverFragmentLogic = new DiscoverFragmentLogic(discoverList);

        final LoadingHeadView loadingHeadView = new LoadingHeadView(context);
        mDiscoverFragmentLoadMoreListViewPtrFrame.setHeaderView(loadingHeadView);
        mDiscoverFragmentLoadMoreListViewPtrFrame.addPtrUIHandler(loadingHeadView);
        // The refresh header stays for at least 1000 ms, even if the result arrives sooner.
        mDiscoverFragmentLoadMoreListViewPtrFrame.setLoadingMinTime(1000);
        mDiscoverFragmentLoadMoreListViewPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, that is,
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mDiscoverList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtils.showLog(TAG, "onRefreshBegin");
                page = 1;
                // The true flag marks a first-page reload, unlike the false flag load-more passes.
                mDiscoverFragmentLogic.getDiscoverList(page, true);
            }
        });

        // Load-more fires by itself when the list reaches its end, with no tap on the footer
        // needed.
        mDiscoverFragmentLoadMoreListViewContainer.setAutoLoadMore(true);

        View headerMarginView = new View(context);
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        mDiscoverList.addHeaderView(headerMarginView);
        mDiscoverFragmentLoadMoreListViewContainer.useDefaultFooter("小编已累瘫，暂无更多内容");
        mDiscoverFragmentLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                LogUtils.showLog(TAG, "onLoadMore");
                // With page = 3 this requests page 4 and then sets page to 4. The counter moves
                // when the request is sent, not when a result arrives.
                mDiscoverFragmentLogic.getDiscoverList(page + 1, false);
                page++;
            }
        });
        // The first load runs through the pull header after 150 ms. The null check covers the case
        // where onDestroyView has already unbound the frame before the runnable runs.
        mDiscoverFragmentLoadMoreListViewPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverFragmentLoadMoreListViewPtrFrame != null) {
                    mDiscoverFragmentLoadMoreListViewPtrFrame.autoRefresh(false);
                }
            }
        }, 150);
        return view;
    }

    @Override
    public void initBindData() {
        mDiscoverListAdapter = new DiscoverListAdapter(context, discoverList);
        mDiscoverListAdapter.setRound(25);
        mDiscoverList.setAdapter(mDiscoverListAdapter);
    }

    /**
     * A successful load hides both error images, stops the pull header and hands isEmpty and
     * hasMore to the load-more container, which uses them to show its end footer or allow another
     * load.
     */
    public void onEvent(DiscoverRefresh discoverRefresh) {
        network_error.setVisibility(View.GONE);
        no_catch_error.setVisibility(View.GONE);
        mDiscoverFragmentLoadMoreListViewPtrFrame.refreshComplete();
        mDiscoverFragmentLoadMoreListViewContainer.loadMoreFinish(discoverRefresh.isEmpty(), discoverRefresh.isHasMore());
        mDiscoverListAdapter.notifyDataSetChanged();
        // The empty view is inflated and added to the parent only once, on the first successful
        // refresh.
        if (mDiscoverList.getEmptyView() == null) {
            View emptyView = getActivity().getLayoutInflater()
                    .inflate(R.layout.order_liset_empty_view, null);
            ((TextView) emptyView.
                    findViewById(R.id.tv_name)).setText("小编偷懒，已被警告，请浏览其他内容。");
            ((ViewGroup) mDiscoverList.getParent()).addView(emptyView, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
            mDiscoverList.setEmptyView(emptyView);
        }
    }

    /**
     * The two error events each stop the pull header and show one of the two error images while
     * hiding the other, so at most one is visible at a time.
     */
    public void onEvent(DiscoverRefreshError discoverRefreshError) {
        network_error.setVisibility(View.GONE);
        no_catch_error.setVisibility(View.VISIBLE);
        mDiscoverFragmentLoadMoreListViewPtrFrame.refreshComplete();
    }

    public void onEvent(DiscorverNetError discorverNetError) {
        mDiscoverFragmentLoadMoreListViewPtrFrame.refreshComplete();
        network_error.setVisibility(View.VISIBLE);
        no_catch_error.setVisibility(View.GONE);
    }

    @OnItemClick(R.id.discover_list)
    public void onItemEvent(int postion) {
        // The 20dp header row (position 0) maps to no person: its index falls outside
        // discoverList and the tap does nothing.
        try {
            Intent intent_to_Personal = new Intent(context, PersonalActivity.class);
            intent_to_Personal.putExtra("personalUserid",
                    Integer.valueOf(discoverList.get(postion - 1).getUser_id()).intValue());
            startActivityForResult(intent_to_Personal, 18);
            // The analytics event is sent only after the activity launch has been issued without
            // throwing. It records the same row's id and name.
            HashMap<String, String> map = new HashMap<>();
            map.put("id", "" + discoverList.get(postion - 1).getUser_id());
            map.put("name", "" + discoverList.get(postion - 1).getPname());
            MobclickAgent.onEvent(context, "discover_person", map);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Either error image retries from the first page, the same way a pull-to-refresh does.
     */
    @OnClick({R.id.network_error, R.id.no_catch_error})
    public void error() {
        page = 1;
        mDiscoverFragmentLogic.getDiscoverList(page, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so nothing references the destroyed view, and leaves the
        // event bus that initView joined.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
