/*
 * Login screen offering phone/password login plus WeChat, Weibo and QQ sign-in, with each path
 * handed to a helper or SDK rather than handled here. setRootView inflates the layout, hides the
 * WeChat button when WeChat is missing or unsupported, registers a receiver for the UP_VIEW
 * broadcast and sets StrictMode policies; initWidget then fills the title bar. The receiver closes
 * the screen when UP_VIEW arrives and is unregistered in onDestroy, so registration and
 * unregistration stay paired. onActivityResult forwards every result to the Weibo SSO handler, and
 * the lifecycle overrides report to the NBS monitoring agent.
 */
package com.cyrotec.shangji.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Logic.LoginLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.thirdpartlogin.QQLogin;
import com.cyrotec.shangji.thirdpartlogin.WeiBoLogin;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class LoginActivity extends BaseActivity implements TraceFieldInterface{

    @BindView(id = R.id.et_phone,click = true)
    private EditText et_phone;
    @BindView(id = R.id.et_password,click = true)
    private EditText et_password;
    @BindView(id = R.id.tv_reset_password,click = true)
    private TextView tv_reset_password;
    @BindView(id = R.id.iv_login,click = true)
    private ImageView iv_login;
    @BindView(id = R.id.v_line,click = true)
    private View v_line;

    /**
     * Looked up by hand in setRootView instead of through BindView, because setRootView needs them
     * there to change their visibility.
     */
    private ImageView iv_wechat;
    private ImageView iv_back;

    @BindView(id = R.id.tv_action,click = true)
    private TextView tv_action;
    @BindView(id = R.id.tv_name,click = true)
    private TextView tv_name;

    /**
     * Created in setRootView and used both for the install check there and for the auth request in
     * loginByWechat.
     */
    private IWXAPI api;


    /**
     * Runs the phone/password login when iv_login is tapped.
     */
    LoginLogic logic = new LoginLogic();
    private UpdateBroadcastReceiver updateBroadcastReceiver;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // If WeChat is absent or does not support the API, the WeChat button is hidden.
        if (!isWXAppInstalledAndSupported(this,api)){
            iv_wechat.setVisibility(View.GONE);
        }
        // Registered during setRootView, so the unregisterReceiver call in onDestroy has a
        // matching registration.
        setBroadcast();
        setSystemData();

    }

    /**
     * Returns true only when both checks pass; if either fails it returns false.
     */
    private boolean isWXAppInstalledAndSupported(Context context, IWXAPI api){
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()){
            return true;
        }
        return false;
    }
    @Override
    public void initWidget() {
        super.initWidget();
        // The right-hand action slot of the title bar becomes a yellow Register link, which
        // onClick handles under tv_action.
        tv_name.setText(getResources().getString(R.string.login));
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setTextColor(getResources().getColor(R.color.yellow_home));
        tv_action.setText(R.string.regist);

        // TypefaceCache may return null; in that case both views keep their default typeface.
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) {
            tv_name.setTypeface(typeface);
            tv_action.setTypeface(typeface);
        }
        v_line.setVisibility(View.GONE);
    }



    private void setBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyrotec.shangji.UP_VIEW");
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        registerReceiver(updateBroadcastReceiver, intentFilter);
    }
    /**
     * The thread policy logs disk and network access on the calling thread. Because the VM policy
     * sets penaltyDeath, a leaked SQLite object kills the process.
     */
    private void setSystemData() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the whole handler, so a new case must break to
        // reach onClickEventExit rather than return early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_action:
                Intent intent_regist = new Intent(this,RegistActivity.class);
                startActivity(intent_regist);
                break;
            case R.id.tv_reset_password:
                Intent intent_reset = new Intent(this,ResetPasswordActivity.class);
                // onActivityResult has no separate case for request code 37; it passes the result
                // only to the Weibo handler.
                startActivityForResult(intent_reset,37);
                break;
            case R.id.iv_login:
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is forced open and then hidden at once with the button's window
                // token, which leaves it closed before the login starts.
                imm.showSoftInput(iv_login, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(iv_login.getWindowToken(), 0);

                // LoginLogic gets the EditText views rather than their text, so it reads the
                // values itself.
                logic.Login(this, et_phone, et_password);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }



    /**
     * 微信登录
     * @param view
     */
    public void loginByWechat(View view) {
        // Unregistering and then registering again gives each tap a fresh registration with the
        // same app id.
        api.unregisterApp();
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for access to the user's profile, and the state string comes back with
        // the response so it can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "carjob_wx_login";
        api.sendReq(req);
        MobclickAgent.onEvent(this, "SJ_WXLogin");

    }
    /**
     * 微博登录
     * @param view
     */
    public void loginBySina(View view) {
        // The static mSsoHandler starts authorization with this new WeiBoLogin as its listener.
        // The same static handler later receives the result in onActivityResult.
        WeiBoLogin login = new WeiBoLogin(this);
        WeiBoLogin.mSsoHandler.authorize(login);
        MobclickAgent.onEvent(this, "SJ_WBLogin");
    }
    /**
     * QQ登录
     * @param view
     */
    public void loginByQQ(View view) {
        QQLogin qqLogin = new QQLogin(this);
        // A still-valid QQ session is logged out first, so both branches end with a fresh login
        // call on the same listener.
        if (!QQLogin.mTencent .isSessionValid()) {
            QQLogin.mTencent.login(this , "all", qqLogin);
        } else {
            QQLogin.mTencent.logout(this);
            QQLogin.mTencent.login(this , "all", qqLogin);
        }
        MobclickAgent.onEvent(this, "SJ_QQLogin");
    }

    /**
     * Closes the login screen when the UP_VIEW action is broadcast.
     */
    private class UpdateBroadcastReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().toString().equals("com.cyrotec.shangji.UP_VIEW")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调方法，必须实现
        if (WeiBoLogin.mSsoHandler != null) {
            // Every request code, 37 included, goes to the SSO handler. The null check covers a
            // static handler that has not been created.
            WeiBoLogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }



    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // In each of these lifecycle overrides, the monitoring hook runs before the superclass
        // call.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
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
