/*
 * Shows the user's followed items as a paged list, ten per page, with pull-to-refresh and
 * automatic load-more. The list created in initData is handed to both MyAttionLogic and
 * MyAttionAdapter, so every reset clears it in place rather than replacing it. Requests go out
 * through the logic object, and results come back as EventBus events. MyAttionRefresh advances the
 * page, ends the refresh and load-more states and redraws; MyAttionRefreshError only stops the
 * spinner and shows a toast. A pull, a tap on iv_status and a COMMENT_SUCC broadcast all restart
 * from page 1.
 */
package com.cyrotec.shangji.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.shangji.Adapter.MyAttionAdapter;
import com.cyrotec.shangji.Bean.MyAttion;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.LoadingHeadView;
import com.cyrotec.shangji.Event.MyAttionRefresh;
import com.cyrotec.shangji.Event.MyAttionRefreshError;
import com.cyrotec.shangji.Logic.MyAttionLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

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

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的关注
 */
@NBSInstrumented
public class MyAttionActivity extends BaseActivity implements TraceFieldInterface {

    @BindView(id = R.id.v_line, click = true)
    private View v_line;

    @BindView(id = R.id.pcf, click = true)
    private PtrFrameLayout pcf;

    @BindView(id = R.id.lv_list, click = true)
    private ListView lv_list;

    @BindView(id = R.id.llmvc, click = true)
    private LoadMoreListViewContainer llmvc;
    private List<MyAttion> myAttionList;
    private final int pagesize = 10;
    /**
     * Next page to request. It starts at 1, is reset to 1 on every restart, and moves on by one
     * after each successful result, so after two loads it is 3.
     */
    private int page = 1;
    // 数据处理的类
    private MyAttionLogic logic;
    @BindView(id = R.id.iv_status, click = true)
    private ImageView iv_status;
    // 返回按钮
    private ImageView iv_back;
    private MyAttionAdapter adapter;
    private UpdateBroadcastReceiver updateBroadcastReceiver;
    @BindView(id = R.id.tv_name, click = true)
    private TextView tv_name;

    @Override
    public void setRootView() {
        // Registered before any request starts so no result event is missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_attion);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired.
        setBroadcast();
    }

    private void initListView() {
        v_line.setVisibility(View.GONE);
        // 下拉刷新
        pcf.setLoadingMinTime(1000);
        final LoadingHeadView loadingHeadView = new LoadingHeadView(this);
        pcf.setHeaderView(loadingHeadView);
        pcf.addPtrUIHandler(loadingHeadView);
        pcf.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when lv_list itself can be pulled down, that is, when it
                // is scrolled to its top; the content view passed in is not used for this check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh restarts from page 1 and empties the shared list first so old
                // items are not kept; the adapter is told at once, or a tap or scroll on the old
                // rows before the answer throws.
                myAttionList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                logic.getMyAttionList(page, pagesize);
            }
        });
        // Triggers the first load 150 ms after setup by starting an automatic refresh, which calls
        // onRefreshBegin and so requests page 1. The null check skips it if the frame field has
        // been cleared by then.
        pcf.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pcf != null) {
                    pcf.autoRefresh(false);
                }
            }
        }, 150);
        //加载更多
        llmvc.useDefaultFooter("没有了，程序猿只能帮到这了", "没有了，程序猿只能帮到这了");
        // With auto load-more on, reaching the end of the list calls onLoadMore without a tap.
        // Both footer texts given above are the same message.
        llmvc.setAutoLoadMore(true);// 自动加载更多
        //添加高度为20dp的头部间距
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        lv_list.addHeaderView(view);
        llmvc.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Asks for the current page, which the last MyAttionRefresh already moved past the
                // page it delivered. After an error page is unchanged, so the same page is asked
                // for again.
                logic.getMyAttionList(page, pagesize);
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(R.string.myattion);
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (null != typeface) {
            tv_name.setTypeface(typeface);
        }
        // Wires the pull and load-more handlers, which use logic, adapter and myAttionList from
        // initData; those must exist before the delayed first refresh fires.
        initListView();
    }

    @Override
    public void initData() {
        super.initData();
        myAttionList = new ArrayList<>();
        logic = new MyAttionLogic(this, myAttionList, iv_status, lv_list);
        adapter = new MyAttionAdapter(this, myAttionList);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_status:
                // Repeats the start-up refresh: the same delayed autoRefresh, which resets to page
                // 1 through onRefreshBegin.
                pcf.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pcf != null) {
                            pcf.autoRefresh(false);
                        }
                    }
                }, 150);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void onEvent(MyAttionRefresh myAttionRefresh) {
        // Advances the page first, so a first result on page 1 leaves page at 2 for the next
        // load-more.
        page++;
        if (pcf != null) {
            pcf.refreshComplete();
        } else {
            page = 1;
            logic.getMyAttionList(page, pagesize);
        }
        // Passes the event's empty and has-more flags to the container, which ends its loading
        // state and, when nothing more is left, shows the footer text set in initListView.
        llmvc.loadMoreFinish(myAttionRefresh.isEmpty(), myAttionRefresh.isHasMore());
        adapter.notifyDataSetChanged();
        // 空列表提示视图只添加一次
        if (lv_list.getEmptyView() == null) {
            // Inflated without a parent, then added to lv_list's parent at full size, so the
            // ListView can show it in place of the list while the adapter is empty.
            View emptyView = getLayoutInflater().inflate(R.layout.order_liset_empty_view, null);
            CustomTextView tv = (CustomTextView) emptyView.findViewById(R.id.tv_name);
            tv.setText("亲,你还没有关注,所以我只能空白.");
            ((ViewGroup) lv_list.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lv_list.setEmptyView(emptyView);
        }
    }

    public void onEvent(MyAttionRefreshError myAttionRefreshError) {
        // Only ends the pull spinner; page is left alone and the load-more footer is not finished
        // here.
        pcf.refreshComplete();
        ToastUtil.shortToast(this, "网络请求失败，请稍候再试");
    }

    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only COMMENT_SUCC, the one action its filter admits, by repeating the
            // pull-refresh reset: clear, notify, page 1, request.
            if (intent.getAction().toString().equals("com.cyrotec.shangji.COMMENT_SUCC")) {
                myAttionList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                logic.getMyAttionList(page, pagesize);
            }
        }
    }

    private void setBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyrotec.shangji.COMMENT_SUCC");// 只有持有相同的action的接受者才能接收此广播
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        registerReceiver(updateBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the class's simple name to the tracing agent before the
        // base class runs.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
