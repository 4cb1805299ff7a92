/*
 * Lists the goods of one story. initData reads the STORYID extra and starts a load for it through
 * GoodsListActivityLogic. It passes the same goodsStoryList to that logic object and to
 * GoodsListStoryAdapter, which shows it below a header margin view. Either EventBus handler closes
 * the loading dialog. GoodsListRefresh also redraws the adapter from the shared list. A tap on an
 * item opens GoodsDetailsActivity with that goods' id and cover image.
 */
package com.cyrotec.shangji.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.cyrotec.shangji.Adapter.GoodsListStoryAdapter;
import com.cyrotec.shangji.Bean.Goods;
import com.cyrotec.shangji.Event.GoodsListRefresh;
import com.cyrotec.shangji.Event.GoodsListRefreshError;
import com.cyrotec.shangji.Logic.GoodsListActivityLogic;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GoodsListActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.lv_activity_goods_list_content)
    ListView mListView;
    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * A single list instance, created in initView and shared by the logic object and the adapter.
     * item_click indexes it with a one-row header offset.
     */
    private List<Goods> goodsStoryList;
    private GoodsListActivityLogic goodsListActivityLogic;
    private String story_id;
    private GoodsListStoryAdapter goodsListStoryAdapter;

    /**
     * initData passes goodsStoryList and uses mListView, so initView must run here first;
     * otherwise both objects would get a null list.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_goods_list);
        initView();
    }

    @Override
    public void initData() {
        story_id = getIntent().getStringExtra("STORYID");
        goodsListActivityLogic = new GoodsListActivityLogic(this, goodsStoryList);
        goodsListActivityLogic.getGoodsList(story_id);
        goodsListStoryAdapter = new GoodsListStoryAdapter(this, goodsStoryList);
        // Inflated with mListView as parent but not attached, so the header gets list layout
        // parameters. Adding it shifts every item's position by one.
        View heard_margin = LayoutInflater.from(this).inflate(R.layout.heard_margin_layout, mListView, false);
        mListView.addHeaderView(heard_margin);
        mListView.setAdapter(goodsListStoryAdapter);
        buildLoadingDialog();
    }

    private void initView() {
        goodsStoryList = new ArrayList<>();
        // The bind fills tv_title and mListView, so it must come before the setText below.
        ButterKnife.bind(this);
        // Registers for the two onEvent handlers.
        EventBus.getDefault().register(this);
        tv_title.setText("商品");
    }

    /**
     * Catches any exception from the lookup, such as a tap on the header (position 0 gives index
     * -1), and only prints it. Example: position 1 opens the first goods item, at index 0.
     */
    @OnItemClick(R.id.lv_activity_goods_list_content)
    void item_click(int position) {
        try {
            // position 0 is the header view
            Goods goods = goodsStoryList.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putString("GOODS_ID", goods.getId());
            bundle.putString("IMG_URL", goods.getCover_img());
            startNextActivity(bundle, GoodsDetailsActivity.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog and redraws the rows from goodsStoryList.
     */
    public void onEvent(GoodsListRefresh goodsListRefresh) {
        cancelLoadingDialog();
        goodsListStoryAdapter.notifyDataSetChanged();
    }

    public void onEvent(GoodsListRefreshError goodsListRefreshError) {
        cancelLoadingDialog();
    }

    /**
     * The four lifecycle overrides report the class's simple name to the trace engine or the state
     * monitor, then call super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
