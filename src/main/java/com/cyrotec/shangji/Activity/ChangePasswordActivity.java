/*
 * Change-password screen: KJFrame's @BindView fields look up the views and register click
 * handling. A tap on iv_submit passes the old, new and repeated password fields, together with the
 * stored user info, to ChangePasswordLogic.changPassword. The activity itself only sets up the
 * views and the title font.
 */
package com.cyrotec.shangji.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Logic.ChangePasswordLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class ChangePasswordActivity extends BaseActivity implements TraceFieldInterface {

    @BindView(id = R.id.et_password, click = true)
    private EditText et_password;

    @BindView(id = R.id.et_old_password, click = true)
    private EditText et_old_password;

    @BindView(id = R.id.et_password_again, click = true)
    private EditText et_password_again;

    @BindView(id = R.id.tv_action, click = true)
    private TextView tv_action;

    @BindView(id = R.id.tv_name, click = true)
    private TextView tv_name;
    /**
     * Not bound by annotation; looked up and hidden in setRootView, so this screen shows no back
     * arrow.
     */
    private ImageView iv_back;

    @BindView(id = R.id.iv_submit, click = true)
    private ImageView iv_submit;


    private MessageUserSucc messageUserSucc;

    private ChangePasswordLogic changePasswordLogic = new ChangePasswordLogic();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_change_password);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getString(R.string.change_password));
        // The custom font is applied only when TypefaceCache returns one; otherwise the title
        // keeps its default typeface.
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) {
            tv_name.setTypeface(typeface);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // User info is read once here, so changPassword gets what was stored when the screen
        // opened.
        messageUserSucc = UserInfoUtils.getUserInfo(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles the click first; only iv_submit gets extra handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_submit:
                changePasswordLogic.changPassword(this, et_old_password, et_password, et_password_again, messageUserSucc);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * This method and the three overrides below report lifecycle events to the NetworkBench agent
     * before calling the superclass.
     */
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
