/*
 * Settings screen that reads the stored user once in initData and, from its login type, shows
 * either a change-password row or a row with the registered phone number. Tapping the
 * change-password row opens ChangePasswordActivity, and the quit button asks for confirmation in
 * an action sheet before calling QuictLogic.loginOut. A broadcast receiver registered in
 * setRootView and unregistered in onDestroy finishes the screen when the UP_VIEW action arrives. A
 * returned result code of 10 finishes it if no user info is left.
 */
package com.cyrotec.shangji.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.Logic.QuictLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.kymjs.kjframe.ui.BindView;

/**
 * 设置页
 */
@NBSInstrumented
public class SetActivity extends BaseActivity implements TraceFieldInterface {

    @BindView(id = R.id.tv_name, click = true)
    private TextView tv_name;

    @BindView(id = R.id.tv_action, click = true)
    private TextView tv_action;

    private ImageView iv_back;

    @BindView(id = R.id.iv_quit, click = true)
    private Button iv_quit;

    @BindView(id = R.id.rl_third_login, click = true)
    private RelativeLayout rl_third_login;

    @BindView(id = R.id.rl_login_by_userinfo, click = true)
    private RelativeLayout rl_login_by_userinfo;

    @BindView(id = R.id.v_line, click = true)
    private View v_line;

    @BindView(id = R.id.tv_sta, click = true)
    private TextView tv_sta;


    @BindView(id = R.id.tv_phonenum, click = true)
    private TextView tv_phonenum;


    /**
     * Set in initData and dereferenced without a null check in initWidget, so initData has to run
     * first and stored user info has to exist.
     */
    private MessageUserSucc messageUserSucc;

    /**
     * Any sender broadcasting this action closes the screen through UpdateBroadcastReceiver.
     */
    private static final String action_Up_View = "com.cyrotec.shangji.UP_VIEW";
    private UpdateBroadcastReceiver updateBroadcastReceiver;
    private QuictLogic logic = new QuictLogic();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_set);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        // Registered as soon as the layout is set; onDestroy unregisters the same receiver object.
        setBroadcast();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getString(R.string.set));
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) tv_name.setTypeface(typeface);
        // v_line is bound with click enabled but is always hidden here.
        v_line.setVisibility(View.GONE);
        // The value "no" selects the password-login layout with the change-password row; any other
        // value shows the third-party row with the phone number. equals is called on the returned
        // login type, so it must not be null.
        if (messageUserSucc.getLogin_type().equals("no")) {
            rl_third_login.setVisibility(View.GONE);
            rl_login_by_userinfo.setVisibility(View.VISIBLE);
        } else {
            rl_login_by_userinfo.setVisibility(View.GONE);
            rl_third_login.setVisibility(View.VISIBLE);
            // Both branches show the registered phone; only the second catches and logs an
            // exception raised while doing so.
            if (!messageUserSucc.getConsignee_name().equals("")) {
                tv_phonenum.setText(messageUserSucc.getReg_tel());
            } else {
                try {
                    tv_phonenum.setText(messageUserSucc.getReg_tel());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_login_by_userinfo:
                Intent intent_changepassword = new Intent(this, ChangePasswordActivity.class);
                // Request code 10; onActivityResult switches on the result code, not on this
                // request code.
                startActivityForResult(intent_changepassword, 10);
                break;
            case R.id.iv_quit:
                // The sheet has a cancel label and a single other button, so position 0 is the
                // confirm button and is the only one that logs out.
                new AlertView("确定要退出登录?", null, getString(R.string.cancel), null, new String[]{"确定"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                logic.loginOut(SetActivity.this);
                                break;
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void initData() {
        super.initData();
        messageUserSucc = UserInfoUtils.getUserInfo(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 is handled: if UserInfoUtils then returns no user, this screen
        // closes. Other codes, or a user still present, leave it open.
        switch (resultCode) {
            case 10:
                if (UserInfoUtils.getUserInfo(this) == null) {
                    finish();
                }
                break;
        }
    }


    private void setBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_Up_View);
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        registerReceiver(updateBroadcastReceiver, intentFilter);

    }

    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter admits only action_Up_View.
            if (intent.getAction().toString().equals(action_Up_View)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in setRootView; without it the receiver would
        // outlive the activity.
        unregisterReceiver(updateBroadcastReceiver);
    }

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
