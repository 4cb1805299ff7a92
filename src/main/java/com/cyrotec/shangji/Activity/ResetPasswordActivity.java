/*
 * Screen for resetting a password. The phone field is checked before a verification code is
 * requested for it, and the reset itself is handed to ResetPasswordLogic together with the phone,
 * password and code fields. Views are injected through @BindView, and because click = true their
 * taps reach onClick, where each branch is wrapped in NBSEventTraceEngine enter and exit calls.
 * The lifecycle overrides only report events to the NBS agent before or after the normal
 * callbacks.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Logic.PhoneCheckLogic;
import com.cyrotec.shangji.Logic.ResetPasswordLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.kymjs.kjframe.ui.BindView;

/**
 * 修改密码
 */
@NBSInstrumented
public class ResetPasswordActivity extends BaseActivity implements TraceFieldInterface {
    @BindView(id = R.id.tv_name, click = true)
    private TextView tv_name;

    @BindView(id = R.id.iv_regist, click = true)
    private ImageView iv_regist;

    @BindView(id = R.id.et_phone, click = true)
    private EditText et_phone;
    @BindView(id = R.id.et_code, click = true)
    private EditText et_code;

    @BindView(id=R.id.et_password, click = true)
    private EditText et_password;

    @BindView(id = R.id.bt_getCode, click = true)
    private Button bt_getCode;

    @BindView(id = R.id.tv_regist_agreement, click = true)
    private TextView tv_regist_agreement;


    /**
     * Not bound by annotation: setRootView looks it up once the layout is set and hides it, so
     * this screen shows no back arrow.
     */
    private ImageView iv_back;

    /**
     * One logic object serves every tap on iv_regist for the life of the activity.
     */
    private ResetPasswordLogic resetLogic = new ResetPasswordLogic();


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_resetpassword);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getResources().getString(R.string.reset_password));
        // The custom title font is applied only if TypefaceCache returns one; otherwise the
        // default typeface stays.
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) tv_name.setTypeface(typeface);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_getCode:
                // An empty phone and a badly formed one give different toasts. Each early return
                // calls onClickEventExit first, so the enter and exit trace calls stay paired.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtil.shortToast(this, "请输入手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!StringUtil.isPhone(et_phone.getText().toString())) {
                    ToastUtil.shortToast(this, R.string.phone_error);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // A new PhoneCheckLogic is built for each code request.
                PhoneCheckLogic service = new PhoneCheckLogic();
                // "1" is the func code of a password reset. The button is handed over so that
                // logic can act on bt_getCode itself.
                service.getValidateCode(this, bt_getCode, et_phone.getText().toString(), "1");
                break;
            case R.id.iv_regist:
                // The fields are read inside resetLogic, which receives the EditText views
                // themselves rather than their text.
                resetLogic.regset(this,et_phone,et_password,et_code);
                break;
            case R.id.tv_regist_agreement:
                // Opens the agreement page with request code 22. With no break, control runs on
                // into default, which only breaks.
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivityForResult(intent, 22);
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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
