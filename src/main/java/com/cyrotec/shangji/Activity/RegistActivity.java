/*
 * Runs the sign-up screen, which collects a phone number, a password and a verification code. A
 * code is requested only after the phone field passes an empty check and a format check, and the
 * final registration is handed to RegistLogic together with the three input views. Tapping the
 * agreement text opens AgreementActivity for a result, and this screen closes itself when any
 * returned screen reports result code 11. The lifecycle hooks at the end report to the trace
 * monitors before calling the superclass.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Logic.PhoneCheckLogic;
import com.cyrotec.shangji.Logic.RegistLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

@NBSInstrumented
public class RegistActivity extends BaseActivity implements TraceFieldInterface {

    @BindView(click = true, id = R.id.et_phone)
    private EditText et_phone;
    @BindView(click = true, id = R.id.et_password)
    private EditText et_password;
    @BindView(click = true, id = R.id.et_code)
    private EditText et_code;
    @BindView(click = true, id = R.id.tv_regist_agreement)
    private TextView tv_regist_agreement;
    @BindView(click = true, id = R.id.tv_name)
    private TextView tv_name;
    @BindView(click = true, id = R.id.iv_regist)
    private ImageView iv_regist;
    private ImageView iv_back;
    @BindView(click = true, id = R.id.bt_getCode)
    private Button bt_getCode;
    @BindView(click = true, id = R.id.v_line)
    private View v_line;

    private RegistLogic registLogic = new RegistLogic();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_regist);
        //隐藏iv_back
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getResources().getString(R.string.regist));
        // TypefaceCache can return null, and in that case the title keeps its default typeface.
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) {
            tv_name.setTypeface(typeface);
        }
        v_line.setVisibility(View.GONE);

    }

    public void onClick(View view) {
        // The enter call here and the exit call at the end bracket all click handling; each case
        // leaves the switch with break, so the exit call is always reached.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_regist_agreement:
                Intent intent = new Intent(RegistActivity.this, AgreementActivity.class);
                startActivityForResult(intent, 22);
                break;
            case R.id.iv_regist:
                // RegistLogic gets the EditText views themselves and reads their values on its
                // own. The analytics event is logged on every tap, whatever the registration
                // outcome.
                registLogic.regist(RegistActivity.this, et_phone, et_password, et_code);
                MobclickAgent.onEvent(this,"register_click");
                break;
            case R.id.bt_getCode:
                //发送验证码
                //判断手机号
                if (StringUtils.isEmpty((et_phone.getText().toString()))) {
                    ToastUtil.shortToast(RegistActivity.this, R.string.phone_error);
                    break;
                }
                if (!StringUtil.isPhone((et_phone.getText().toString()))) {
                    ToastUtil.shortToast(RegistActivity.this, R.string.phone_error);
                    break;
                }
                PhoneCheckLogic service = new PhoneCheckLogic();
                // "0" is the func code of a registration; bt_getCode is handed over with it.
                service.getValidateCode(RegistActivity.this, bt_getCode, et_phone.getText().toString(), "0");
                MobclickAgent.onEvent(this,"send_code");
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so any child activity that returns 11 (for
        // example the agreement screen) closes this screen.
        switch (resultCode) {
            case 11:
                finish();
                break;
        }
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
