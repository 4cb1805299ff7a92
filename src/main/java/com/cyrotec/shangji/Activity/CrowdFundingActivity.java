/*
 * Shows one crowdfunding story. initData reads the STORYID extra and asks
 * CrowdFundingActivityLogic to load it, and the result comes back over EventBus as either
 * CFdetails or CrowdFundingError. The success handler fills an inflated header with cover, title,
 * target, raised amount, supporters and remaining days, sets the progress bar from the
 * raised/target ratio and hands the item list to CFListAdapter. Title, remark and the finished
 * flag are kept in fields and read through the public getters, and onEvent relies on setRootView
 * having already bound mListView. The lifecycle overrides report to the NetworkBench tracing agent
 * before delegating to BaseActivity.
 */
package com.cyrotec.shangji.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyrotec.shangji.Adapter.CFListAdapter;
import com.cyrotec.shangji.Bean.CFdetails;
import com.cyrotec.shangji.Bean.CFitem;
import com.cyrotec.shangji.CustomView.NumberProgressBar;
import com.cyrotec.shangji.Event.CrowdFundingError;
import com.cyrotec.shangji.Logic.CrowdFundingActivityLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.MyNumberFormat;
import com.cyrotec.shangji.Utils.NumberUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

@NBSInstrumented
public class CrowdFundingActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.all_cf_list_load_more_small_image_list_view)
    ListView mListView;
    @Bind(R.id.iv_gohome)
    ImageView goHome;

    private CrowdFundingActivityLogic crowdFundingActivityLogic;
    private CFListAdapter cfListAdapter;
    private NumberProgressBar progressBar;
    private String story_id;
    /**
     * Starts empty and is replaced only by a non-empty title, so getStoryTitle never returns null;
     * story_remark follows the same rule.
     */
    private String story_title = "";
    private String story_remark = "";
    /**
     * Becomes true only when the details report zero or fewer remaining days, and nothing in this
     * class sets it back.
     */
    private boolean isCFfinish ;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_crowd_funding);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        // Registered here so onEvent(CFdetails) and onEvent(CrowdFundingError) can receive
        // results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        goHome.setVisibility(View.GONE);
        tvTitle.setText("众筹");

        // Inflated twice because a single View can have only one parent, so it cannot serve as
        // both header and footer.
        View headerMarginView_heard = LayoutInflater.from(this).inflate(R.layout.heard_margin_layout, null);
        View headerMarginView_foot = LayoutInflater.from(this).inflate(R.layout.heard_margin_layout, null);
        mListView.addHeaderView(headerMarginView_heard);
        mListView.addFooterView(headerMarginView_foot);
    }

    @Override
    public void initData() {
        buildLoadingDialog();
        // Passed to the logic as read, including null when the caller sent no STORYID extra.
        story_id = getIntent().getStringExtra("STORYID");
        crowdFundingActivityLogic = new CrowdFundingActivityLogic(this);
        crowdFundingActivityLogic.getCrowdFundingInfo(story_id);
    }

    /**
     * Success handler for the story request. Its header is added after the margin header from
     * initView, so it appears below that margin at the top of the list.
     */
    public void onEvent(CFdetails cFdetails) {
        cancelLoadingDialog();

        View cf_heard = LayoutInflater.from(this).inflate(R.layout.crowd_funding_heard, null);
        mListView.addHeaderView(cf_heard);
        //添加进度条
        progressBar = (NumberProgressBar) cf_heard.findViewById(R.id.nb_crowd_funding_heard_progress);
        //布局初始化
        SimpleDraweeView iv_cover = (SimpleDraweeView) cf_heard.findViewById(R.id.iv_crowd_funding_heard_cover);
        TextView tv_title = (TextView) cf_heard.findViewById(R.id.tv_crowd_funding_heard_title);
        TextView tv_objective = (TextView) cf_heard.findViewById(R.id.tv_crowd_funding_heard_objective);
        TextView tv_already_money = (TextView) cf_heard.findViewById(R.id.tv_crowd_funding_heard_already_money);
        TextView tv_support = (TextView) cf_heard.findViewById(R.id.tv_crowd_funding_heard_support);
        TextView tv_day = (TextView) cf_heard.findViewById(R.id.tv_crowd_funding_heard_day);
        //封面
        String cover_img = cFdetails.getCover_img();
        iv_cover.setImageURI(Uri.parse(cover_img));
        //标题
        String title = cFdetails.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            story_title = title;
        }

        //备注
        String backup = cFdetails.getBackup();
        if (!TextUtils.isEmpty(backup)) {
            story_remark = backup;
        }
        //目标金额
        Double target_price = cFdetails.getTarget_price();
        // A zero target leaves the objective text as the layout default; only a non-zero target is
        // formatted through MyNumberFormat.
        if (target_price != 0) {

            tv_objective.setText("目标金额: ￥" + MyNumberFormat.formatFloatNumber(target_price));
        }
        //已筹金额
        Double raised_price = cFdetails.getRaised_price();
        // The raised amount is concatenated as a plain Double, so 1500 appears as 1500.0, unlike
        // the formatted target.
        tv_already_money.setText("已筹: ￥" + raised_price);
        //支持人数
        int support_number = cFdetails.getSupport_number();
        tv_support.setText(support_number + "人支持");
        //剩余天数
        int remain_days = cFdetails.getRemain_days();
        if (remain_days > 0) {
            tv_day.setText("剩余: " + remain_days + "天");
        } else {
            tv_day.setText("已结束");
            isCFfinish = true;
        }

        //是否开始
        int is_begin = cFdetails.getIs_begin();
        // Checked after the remaining-days branch, so a story that has not begun always shows 未开始.
        // isCFfinish keeps whatever value that branch set.
        if (is_begin == 0){
            tv_day.setText("未开始");
        }

        //进度条计算
        double div = NumberUtil.div(raised_price, target_price, 2);//保留两位小数
        deal_progressbar(progressBar, div);
        //适配数据
        deal_adapter(cFdetails.getcFitemList(), cFdetails.getSize_img());
    }

    /**
     * Failure handler: it hides the loading dialog and shows a generic server-error toast, and
     * leaves the list as it was.
     */
    public void onEvent(CrowdFundingError crowdFundingError) {
        cancelLoadingDialog();
        ToastUtil.shortToast(this, "服务器异常，请稍后再试");
    }

    /**
     * With a null or empty item list no adapter is set and cfListAdapter stays null.
     */
    private void deal_adapter(List<CFitem> cFitems, String size_img) {
        if (cFitems != null && cFitems.size() > 0) {
            cfListAdapter = new CFListAdapter(this, cFitems, size_img);
            mListView.setAdapter(cfListAdapter);
        }

    }

    /**
     * Scales the ratio to a 0–100 bar: 0.75 becomes progress 75. A ratio of 1.2 passes 120, above
     * the max of 100, and only in that case is the raw ratio also handed to setPercentText.
     */
    private void deal_progressbar(NumberProgressBar progressBar, double div) {
        progressBar.setMax(100);
        progressBar.setProgress((int)(div * 100));
        if (div > 1){
            progressBar.setPercentText(div);
        }
    }
    /**
     * Read by other code to get the story title, the remark and whether the campaign has ended,
     * once the details have loaded.
     */
    public String getStoryTitle(){
        return story_title;
    }
    public String getStoryRemark(){
        return story_remark;
    }
    public boolean isCFfinish(){
        return isCFfinish;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this activity stops receiving events after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the activity's simple class name to the tracing agent,
        // then calls the superclass method.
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
