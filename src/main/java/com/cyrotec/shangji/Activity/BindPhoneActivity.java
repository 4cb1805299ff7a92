/*
 * Screen for binding a phone number to an account whose third-party login data arrives as a
 * serialized ThirdUserinfoForLogin in the launching intent. The base activity's setRootView,
 * initData and initWidget set up the layout, read that login data and style the title. onClick
 * then checks the phone and code fields before handing the work to PhoneCheckLogic, which either
 * requests a code or submits the binding. The lifecycle overrides only report events to the NBS
 * monitoring agent before calling through to the base class.
 */
package com.cyrotec.shangji.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.Bean.ThirdUserinfoForLogin;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Logic.PhoneCheckLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

/**
 * 绑定手机页面
 */
@NBSInstrumented
public class BindPhoneActivity extends BaseActivity implements TraceFieldInterface {


    @BindView(id = R.id.et_phone, click = true)
    private EditText et_phone;
    @BindView(id = R.id.bt_getCode, click = true)
    private Button bt_getCode;
    @BindView(id = R.id.et_code, click = true)
    private EditText et_code;
    @BindView(id = R.id.iv_regist, click = true)
    private ImageView iv_regist;
    //标题
    @BindView(id = R.id.tv_name, click = true)
    private TextView tv_name;
    @BindView(id = R.id.v_line, click = true)
    private View v_line;
    //返回按钮
    private ImageView iv_back;
    /**
     * Login data from the "obj" extra; stays null if the extra is absent or not of this type, and
     * is passed on to the bind request as it is.
     */
    private ThirdUserinfoForLogin thirdUserinfoForLogin;

    @Override
    public void setRootView() {
        // The layout must be set before the back button can be found, because the view lookup
        // searches it.
        setContentView(R.layout.activity_bind_phone);
        // The back button has no BindView annotation, so it is looked up by hand here rather than
        // by the annotation binding.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);//不显示返回按钮
    }

    @Override
    public void initData() {
        super.initData();
        try {
            // A wrong type in the extra makes the cast throw, and the catch below turns that into
            // null instead of crashing the screen.
            thirdUserinfoForLogin = (ThirdUserinfoForLogin) getIntent().getSerializableExtra("obj");
        } catch (Exception e) {
            thirdUserinfoForLogin = null;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getResources().getString(R.string.bind_phone));//设置标题
        // The font name comes from a string resource; if the cache returns no typeface, the title
        // keeps its default font.
        Typeface tf = TypefaceCache.get(BindPhoneActivity.this, getString(R.string.font));
        if (tf != null) {
            tv_name.setTypeface(tf);
        }
        v_line.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // Each early return below first calls onClickEventExit, so the enter call above is always
        // matched even when the final exit at the end of the method is skipped.
        switch (v.getId()) {
            case R.id.bt_getCode://获取验证码
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.shortToast(BindPhoneActivity.this, "请输入手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!StringUtil.isPhone(et_phone.getText().toString())) {
                    ToastUtil.shortToast(BindPhoneActivity.this, R.string.phone_error);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // A number that is empty or fails StringUtil.isPhone never reaches this point;
                // each case shows its own toast instead.
                PhoneCheckLogic service = new PhoneCheckLogic();
                // The button is handed over together with the number. "2" is the func code of a
                // binding; registering sends "0" and resetting the password "1".
                service.getValidateCode(BindPhoneActivity.this, bt_getCode,
                        et_phone.getText().toString(), "2");
                // The analytics event is sent once the request call has been made, without waiting
                // for any result.
                MobclickAgent.onEvent(BindPhoneActivity.this, "binding_send_code");
                break;
            case R.id.iv_regist://确定绑定
                // The phone number is checked again here because the user may have edited it after
                // the code was requested.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.shortToast(BindPhoneActivity.this, "请输入手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!StringUtil.isPhone(et_phone.getText().toString())) {
                    ToastUtil.shortToast(BindPhoneActivity.this, R.string.phone_error);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    ToastUtil.shortToast(BindPhoneActivity.this, "请输入验证码");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // A code that passes the emptiness check is tested again with StringUtil.isBlank
                // and, if it fails, rejected with a different message.
                if (StringUtil.isBlank(et_code.getText().toString())) {
                    ToastUtil.shortToast(BindPhoneActivity.this, R.string.code_error);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                //提交手机绑定
                PhoneCheckLogic service_regist = new PhoneCheckLogic();
                // The typed phone number and code are read fresh from the fields at submit time,
                // together with the login data from initData.
                service_regist.getUserinfoByPhhoneBind(BindPhoneActivity.this, et_phone.getText().toString(),
                        et_code.getText().toString(), thirdUserinfoForLogin);
                MobclickAgent.onEvent(BindPhoneActivity.this, "binding");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The trace event is recorded before the base class runs its own onPostCreate.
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
        // The start is reported before super.onStart(), and the stop in onStop is reported the
        // same way, so the agent sees both.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
