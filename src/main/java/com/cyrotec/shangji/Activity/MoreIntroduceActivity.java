/*
 * Shows one Personage taken from the starting intent: its name as the title and its HTML
 * description rendered as styled text. It also offers a share board built from the same object.
 * setRootView inflates the layout and binds the views. initData then needs those views and the
 * "personage" extra, which it stores for shareUrl. The lifecycle overrides report each step to the
 * tracing agent before handing on to the base class.
 */
package com.cyrotec.shangji.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.Bean.Personage;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.CustomShareBoard;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class MoreIntroduceActivity extends BaseActivity  implements TraceFieldInterface{

    @Bind(R.id.tv_more_introduce_activity_title)
    TextView tvMoreIntroduceActivityTitle;
    @Bind(R.id.tv_more_introduce_activity_describe)
    TextView tvMoreIntroduceActivityDescribe;
    @Bind(R.id.btn_share)
    ImageView btnCourseDetaisShare;
    private Personage personage;

    @Override
    public void setRootView() {
        setContentView(R.layout.more_introduce_activity);
        // Binding must follow setContentView, because it looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initListener() {
    }

    private void initView() {
    }

    @Override
    public void initData() {
        // The extra must be present; a missing one leaves personage null and the next line throws.
        personage = (Personage) getIntent().getSerializableExtra("personage");
        tvMoreIntroduceActivityTitle.setText(personage.getPname());
        tvMoreIntroduceActivityDescribe.setText(Html.fromHtml(personage.getDescription()));
    }

    @OnClick(R.id.btn_share)
    public void shareUrl(View view){
        // The share board reads these keys. des is capped at 25 characters: a 40-character
        // description sends only characters 0 to 24, while one of 25 or fewer goes whole.
        Map<String, String> map = new HashMap<>();
        map.put("id", personage.getId());
        map.put("img", personage.getCover_img());
        map.put("recommendation", personage.getRecommendation());
        map.put("pname", personage.getPname());
        String des = personage.getDescription();
        if (des.length() > 25) {
            map.put("des", des.substring(0, 25));
        } else {
            map.put("des", des);
        }
        // For an id of 12 this yields BASIC_URL followed by share_person.html?pid=12.
        map.put("url", BaseUrl.BASIC_URL + "share_person.html?pid=" + personage.getId());
        CustomShareBoard mCustomShareBoard = new CustomShareBoard(this, map, ModuleName.figure);
        // Anchored to the decor view so the board shows over the whole window; no gravity, at
        // offset 0,0.
        mCustomShareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
