/*
 * Shows a paged list of MyOrder items with pull-to-refresh and automatic load-more. A pull, a tap
 * on the status image or a COMMENT_SUCC broadcast each empties the shared list, resets the page to
 * 1 and asks MyOrderLogic for the first page. Scrolling to the end asks for the current page
 * without clearing. Results come back as EventBus events: success advances the page counter and
 * redraws the list, while failure only ends the refresh and shows a toast. The receiver and
 * EventBus subscription made in setRootView are released in onDestroy.
 */
package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.shangji.Adapter.MyOrderAdapter;
import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.LoadingHeadView;
import com.cyrotec.shangji.Event.MyOrderRefresh;
import com.cyrotec.shangji.Event.MyOrderRefreshError;
import com.cyrotec.shangji.Logic.MyOrderLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;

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

public class MyOrderActivity extends BaseActivity {
    private List<MyOrder> myOrderList;
    private MyOrder myOrder;
    private Dialog mDialog;
    private MyOrderAdapter adapter;
    /**
     * pagesize is the number of items asked for per request, and mPage is the first page number
     * that every reset starts from.
     */
    private final int pagesize = 10, mPage = 1;
    /**
     * Holds the next page to request: 0 until the first reset sets it to 1, then each successful
     * result adds one, so after page 1 loads a load-more asks for page 2. A failed request leaves
     * it unchanged, so the next load-more retries the same page.
     */
    private int page = 0;
    private MyOrderLogic logic;
    /**
     * 标题
     */
    @BindView(click = true, id = R.id.tv_name)
    private TextView tv_name;
    /**
     * 下拉布局
     */
    @BindView(click = true, id = R.id.pcf)
    private PtrFrameLayout pcf;
    /**
     * 数据列表
     */
    @BindView(click = true, id = R.id.lv_list)
    private ListView lv_list;
    /**
     * 加载更多
     */
    @BindView(click = true, id = R.id.llmvc)
    private LoadMoreListViewContainer llmvc;
    /**
     * Looked up by hand in setRootView and used only to hide the back button there.
     */
    private ImageView iv_back;
    @BindView(id = R.id.v_line)
    private View v_line;
    @BindView(click = true, id = R.id.iv_status)
    private ImageView iv_status;

    @Override
    public void setRootView() {
        // Subscribes the onEvent methods below to MyOrderRefresh and MyOrderRefreshError.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_order);
        lv_list = (ListView) findViewById(R.id.lv_list);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        setBroadcast();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(R.string.order);
        Typeface tf = TypefaceCache.get(this, getString(R.string.font));
        if (tf != null) {
            tv_name.setTypeface(tf);
        }
        v_line.setVisibility(View.GONE);
        initListView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_status:  //重新刷新
                // Starts the pull-to-refresh flow from code after 150 ms, so onRefreshBegin clears
                // the list and reloads page 1.
                pcf.postDelayed(new Runnable() {
                    public void run() {
                        if (pcf != null) {
                            pcf.autoRefresh(false);
                        }
                    }
                }, 150);
                break;
            default:
                break;
        }
    }

    /**
     * 接收需要更新本类的广播
     */
    private void setBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyrotec.shangji.COMMENT_SUCC");
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        // Stays registered until onDestroy, so the broadcast reloads the list even while this
        // screen is not in front.
        registerReceiver(updateBroadcastReceiver, intentFilter);
    }

    private UpdateBroadcastReceiver updateBroadcastReceiver;

    //更新订单列表信息
    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the reset done in onRefreshBegin, but without showing the pull-down header.
            if (intent.getAction().toString().equals("com.cyrotec.shangji.COMMENT_SUCC")) {
                myOrderList.clear();
                adapter.notifyDataSetChanged();
                page = mPage;
                logic.getMyOrderList(page, pagesize, true);
            }
        }
    }

    private void initListView() {
        // 下拉刷新
        pcf.setLoadingMinTime(1000);
        LoadingHeadView loadingHeadView = new LoadingHeadView(this);
        pcf.setHeaderView(loadingHeadView);
        pcf.addPtrUIHandler(loadingHeadView);
        pcf.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when lv_list is scrolled to its top, so pulling in the middle
                // of the list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clear the list and reset to the first page before requesting, so fresh results
                // replace the old ones instead of being appended. The adapter is told at once, or
                // a tap or scroll on the old rows before the answer throws.
                myOrderList.clear();
                adapter.notifyDataSetChanged();
                page = mPage;
                logic.getMyOrderList(page, pagesize, true);
            }
        });
        // 开启加载更多功能
        llmvc.setAutoLoadMore(true);
        View view = new View(this);
        // A 20 dp blank header row above the orders; it takes list position 0, which is why the
        // item click handler subtracts one.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20));
        view.setLayoutParams(params);
        lv_list.addHeaderView(view);
        llmvc.useDefaultFooter("没有了，程序猿只能帮到这了", "没有了，程序猿只能帮到这了"); // 使用默认的加载更多视图
        llmvc.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Unlike a refresh, nothing is cleared here, and the page number is the one
                // advanced by the last success.
                logic.getMyOrderList(page, pagesize, false);
            }
        });
        // Loads the first page automatically once the list is set up; if pcf is null, page 1 is
        // requested directly without the header animation.
        pcf.postDelayed(new Runnable() {
            public void run() {
                if (pcf != null) {
                    pcf.autoRefresh(false);
                } else {
                    page = mPage;
                    logic.getMyOrderList(page, pagesize, true);
                }
            }
        }, 150);
    }

    @Override
    public void initData() {
        super.initData();
        myOrderList = new ArrayList<>();
        // The logic, the adapter and this activity all share the same myOrderList instance.
        // Clearing it here is seen by both, and the adapter is notified after each clear and after
        // the logic fills it.
        logic = new MyOrderLogic(this, myOrderList, iv_status, lv_list);
        adapter = new MyOrderAdapter(this, myOrderList);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions count the header spacer, so position 1 maps to index 0; tapping
                    // the spacer gives index -1, whose exception is caught below.
                    MyOrder mo = myOrderList.get(position - 1);
                    Intent intent = new Intent(MyOrderActivity.this,
                            MyOrderDetailActivity.class);
                    intent.putExtra("myorder", mo);
                    // Opens the detail screen with the chosen order as the "myorder" extra and
                    // request code 13.
                    startActivityForResult(intent, 13);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取服务器下发的信息列表
     */
    public void onEvent(MyOrderRefresh orderRefresh) {
        // Advanced first so that the next load-more asks for the following page; for example,
        // loading page 1 leaves page at 2.
        page++;
        pcf.refreshComplete();
        // Tells the load-more footer whether this result was empty and whether more pages remain,
        // which decides if reaching the end triggers another request.
        llmvc.loadMoreFinish(orderRefresh.isEmpty(), orderRefresh.isHasMore());
        adapter.notifyDataSetChanged();
        // 空列表提示视图只添加一次
        if (lv_list.getEmptyView() == null) {
            // Inflated with no parent and given full-size layout params when added beside lv_list,
            // so it fills the list area while the adapter has no rows.
            View emptyView = getLayoutInflater().inflate(R.layout.order_liset_empty_view, null);
            CustomTextView tv = (CustomTextView) emptyView.findViewById(R.id.tv_name);
            tv.setText("亲，你还没有订单哦！");
            ((ViewGroup) lv_list.getParent()).addView(emptyView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lv_list.setEmptyView(emptyView);
        }
    }

    /**
     * 错误
     */
    public void onEvent(MyOrderRefreshError error) {
        // Ends the pull-down animation without touching page or the list, so the rows already
        // shown stay and a retry asks for the same page.
        pcf.refreshComplete();
        ToastUtil.shortToast(this, "网络请求失败，请稍候再试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver and EventBus registration in setRootView, so no broadcast or
        // event reaches this destroyed activity.
        unregisterReceiver(updateBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }
}
