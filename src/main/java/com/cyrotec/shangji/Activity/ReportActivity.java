/*
 * Lets a logged-in user report a question by picking one of five reasons. Each reason button keeps
 * a Boolean tag, and setTag keeps exactly one tag true after the first pick. onAction submits the
 * selected button's text through ReportLogic. The answer arrives as a ReportEvent on EventBus,
 * which is registered in setRootView and unregistered in onDestroy. A loading dialog shown before
 * the submit is dismissed when the event arrives.
 */
package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.Question;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomButton;
import com.cyrotec.shangji.Event.ReportEvent;
import com.cyrotec.shangji.Logic.ReportLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ReportActivity extends BaseActivity implements TraceFieldInterface{

    @Bind(R.id.eroticism)
    CustomButton eroticism;
    @Bind(R.id.harass)
    CustomButton harass;
    @Bind(R.id.ad)
    CustomButton ad;
    @Bind(R.id.reaction)
    CustomButton reaction;
    @Bind(R.id.other)
    CustomButton other;

    List<CustomButton> mButtonList;
    Question mQuestion;
    ReportLogic mReportLogic;
    MessageUserSucc messageUserSucc;
    private Dialog mDialog;

    @Override
    public void setRootView() {
        //订阅
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);

        mButtonList = new ArrayList<>();
        // Every tag starts as false so that the Boolean cast in onAction never meets a null tag.
        eroticism.setTag(false);
        harass.setTag(false);
        ad.setTag(false);
        reaction.setTag(false);
        other.setTag(false);

        mButtonList.add(eroticism);
        mButtonList.add(harass);
        mButtonList.add(ad);
        mButtonList.add(reaction);
        mButtonList.add(other);

        mReportLogic = new ReportLogic();
        // The question comes from the launching Intent; onAction reads its id and owner id.
        mQuestion = (Question) getIntent().getSerializableExtra("question");
    }

    protected void onResume() {
        super.onResume();
        // The user is reloaded on each resume, so a login done in LoginActivity counts once the
        // user comes back here.
        messageUserSucc = UserInfoUtils.getUserInfo(this);
    }

    // 取消订阅
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        super.onBackPressed();
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        String report = null;
        if (messageUserSucc != null && !TextUtils.isEmpty(messageUserSucc.getId())) {
            // The loop keeps the last button whose tag is true. Since setTag leaves at most one
            // true, that is the single selected reason.
            for (Button button: mButtonList) {
                if ((Boolean) button.getTag()) {
                    report = button.getText().toString();
                }
            }
            if (!TextUtils.isEmpty(report)) {
                mDialog = LoadingUtils.getLoadingDialog(this);
                mDialog.show();
                // The submit does not return a result here; the outcome comes back through
                // onEvent.
                mReportLogic.submitReport(mQuestion.getId(), report, messageUserSucc, mQuestion.getQ_userid());
            } else {
                ToastUtil.ShowToast(this, "请选择举报原因", true);
            }
        } else {
            ToastUtil.ShowToast(this, "请登录", true);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public void onEvent(ReportEvent reportEvent) {
        // A result of 0 means success and closes the screen. Any other result shows the event's
        // message and keeps the screen open so the user can retry.
        if (reportEvent.getResult() == 0) {
            ToastUtil.ShowToast(this, "举报成功", true);
            finish();
        } else {
            ToastUtil.ShowToast(this, reportEvent.getMessage(), true);
        }
        mDialog.dismiss();
    }

    public void onEroticism(View view) {
        setTag((Button)view);
    }

    public void onHarass(View view) {
        setTag((Button)view);
    }

    public void onAD(View view) {
        setTag((Button)view);
    }

    public void onReaction(View view) {
        setTag((Button)view);
    }

    public void onOther(View view) {
        setTag((Button)view);
    }

    /**
     * All five buttons are reset to the unselected style and a false tag before the tapped one is
     * highlighted. For example, tapping harass and then ad leaves only ad tagged true.
     */
    public void setTag(Button button) {
        for (CustomButton customButton: mButtonList) {
            customButton.setBackgroundResource(R.drawable.btn_report_bg);
            customButton.setTextColor(getResources().getColor(R.color.text_deep_grey));
            customButton.setTag(false);
        }
        button.setBackgroundColor(getResources().getColor(R.color.txt_yellow));
        button.setTextColor(getResources().getColor(R.color.white));
        button.setTag(true);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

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
