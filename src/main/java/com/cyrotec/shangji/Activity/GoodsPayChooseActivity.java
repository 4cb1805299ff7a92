/*
 * Lets the user pay an existing goods order with WeChat Pay or Alipay, then works out the outcome
 * from the server. Order id, user id and a lifetime in seconds come in through the launching
 * Intent, and a delayed message marks the order expired once that lifetime passes. Tapping a
 * payment row posts to pay_order. An unpaid order is then handed to the WeChat SDK, or to an
 * Alipay PayTask on a worker thread whose result comes back through a Handler. Each resume after
 * the first either sends an expired order to the failure screen or asks check_order_state for the
 * result, and leaving by back key, back view or a cancel/retry event posts cancel_order.
 */
package com.cyrotec.shangji.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyrotec.shangji.Activity.alipay.AlipayFailActivity;
import com.cyrotec.shangji.Activity.alipay.AlipaySucceedActivity;
import com.cyrotec.shangji.Event.PayAgainEvent;
import com.cyrotec.shangji.Event.PayCancleEvent;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.tools.PayResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Receives PayCancleEvent and PayAgainEvent only between registration in initView and
 * unregistration in onDestroy; the lifecycle overrides at the bottom report each stage to the
 * tracing agent before delegating.
 */
@NBSInstrumented
public class GoodsPayChooseActivity extends BaseActivity implements TraceFieldInterface {
    private static final String TAG = GoodsPayChooseActivity.class.getSimpleName();
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_weixin;
    private HttpUtils httpUtils;
    private String order_id; //订单id
    private String user_id;
    /**
     * Value of the server's result field meaning the order's payment window has closed; it is a
     * case label in both pay callbacks, so it must stay a compile-time constant.
     */
    private final int order_lose = 2;
    private TextView order_hint;
    private WindowLodingUtil windowLodingUtil;
    private IWXAPI iWxApi;
    /**
     * Order lifetime in seconds from the Intent, defaulting to 300; it drives both the expiry
     * timer and the minutes shown in order_hint.
     */
    private int alive_time;
    /**
     * Starts false and is set true only by time_handler when the lifetime elapses; onResume reads
     * it to choose between the failure screen and a server query.
     */
    private boolean lose_efficacy; //订单是否已失效

    @Override
    public void setRootView() {
        // initView must run before initData, since initData writes to order_hint, which initView
        // looks up.
        setContentView(R.layout.paymethod_choose_goods);
        initView();
        initListener();
    }

    private void initListener() {
        rl_weixin.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
    }

    private void initView() {
        // Paired with unregister in onDestroy so the onEvent handlers stop receiving once the
        // activity is gone.
        EventBus.getDefault().register(this); //事件
        rl_weixin = (RelativeLayout) findViewById(R.id.rl_paymethod_choose_weixin);
        rl_alipay = (RelativeLayout) findViewById(R.id.rl_paymethod_choose_alipay);
        order_hint = (TextView) findViewById(R.id.tv_paymethod_choose_goods_order_hint);
        ((TextView) findViewById(R.id.tv_title)).setText("支付方式");
        ImageView iv_home = (ImageView) findViewById(R.id.iv_gohome);
        iv_home.setVisibility(View.GONE);
        // Kept for the install checks and for the sendReq call in the WeChat pay callback.
        iWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // When WeChat is missing or cannot take pay requests, the row is hidden and only Alipay
        // can be started; the same check runs again before sendReq.
        if (!isWXAppInstalledAndSupported(this,iWxApi)){
            rl_weixin.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        windowLodingUtil = new WindowLodingUtil(this);
        Intent intent = getIntent(); //获取订单信息
        order_id = intent.getStringExtra("ORDER_ID");
        user_id = intent.getStringExtra("USER_ID");
        alive_time = intent.getIntExtra("alive_time",300); //获取订单生命周期 默认为300秒
        // Example: alive_time 300 posts the message 300000 ms later, and when it fires
        // lose_efficacy becomes true; the count starts when this screen loads, not from any server
        // time.
        time_handler.sendEmptyMessageDelayed(0, alive_time*1000); //订单到期后标记为失效
        // Integer division truncates, so 300 seconds shows 5 minutes, 90 seconds shows 1 and
        // anything under 60 shows 0.
        order_hint.setText(String.format("请您在%d分钟内完成支付，如未支付，视为自动放弃",alive_time/60));
        httpUtils = new HttpUtils();
        // With retries off and 15-second connect and socket timeouts, a stalled request ends in
        // onFailure after about 15 seconds instead of being resent.
        httpUtils.configRequestRetryCount(0); //网络请求不重试
        httpUtils.configSoTimeout(15000);
        httpUtils.configTimeout(15000);
    }

    /**
     * 判断微信是否已安装且支持支付接口
     */
    private boolean isWXAppInstalledAndSupported(Context context,IWXAPI api) {
        // Both conditions are required, so an installed WeChat that cannot take pay requests
        // counts as unavailable.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler; since httpUtils.send is
        // asynchronous, the exit runs once the request is queued, before any response arrives.
        NBSEventTraceEngine.onClickEventEnter(v,this);
        MobclickAgent.onEvent(this,"pay");
        // The progress window is hidden in onSuccess and in onFailure of the pay requests.
        windowLodingUtil.showSimpleProgressFinish("支付请求中"); //进度条
        // Both branches post the same body to pay_order apart from pay_type (WXPAY or ALIPAY). The
        // reply carries a result code, and on result 0 a data object whose order_status 1 means
        // still unpaid.
        switch (v.getId()) {
            case R.id.rl_paymethod_choose_weixin://点击微信支付
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("clientid","YOUR_CLIENT_ID");
                requestParams.addBodyParameter("token","YOUR_TOKEN");
                requestParams.addBodyParameter("module_name","commodity"); //商品
                requestParams.addBodyParameter("user_id",user_id);
                requestParams.addBodyParameter("pay_type","WXPAY");
                requestParams.addBodyParameter("order_id",order_id);
                httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.pay_order, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        windowLodingUtil.hideSimpleProgress();
                        // The body must be a JSON object, and on result 0 it must carry data and,
                        // for an unpaid order, data.wxpay, since each is dereferenced without a
                        // check.
                        JSONObject respMsg = JSON.parseObject(responseInfo.result.toString());
                        int result = respMsg.getIntValue("result");
                        switch (result){
                            case 0:
                                JSONObject data = respMsg.getJSONObject("data");
                                int order_status = data.getIntValue("order_status");
                                // Any order_status other than 1 is treated as already paid, so no
                                // pay request is made.
                                switch (order_status){
                                    case 1: //尚未支付
                                        JSONObject wxpay_info = data.getJSONObject("wxpay");
                                        PayReq req = new PayReq();
                                        String wx_app_id = wxpay_info.getString("appid");
                                        // Checked again at response time; if WeChat is unavailable
                                        // now, the user gets a toast and nothing is sent.
                                        boolean wxAppInstalledAndSupported = isWXAppInstalledAndSupported(GoodsPayChooseActivity.this,iWxApi);
                                        if (wxAppInstalledAndSupported){
                                            // All seven PayReq fields are copied verbatim from the
                                            // server's lower-case wxpay keys; sign is read from
                                            // the server along with them, so none of these values
                                            // may be changed locally.
                                            req.appId			= wxpay_info.getString("appid");
                                            req.partnerId		= wxpay_info.getString("partnerid");
                                            req.prepayId		= wxpay_info.getString("prepayid");
                                            req.nonceStr		= wxpay_info.getString("noncestr");
                                            req.timeStamp		= wxpay_info.getString("timestamp");
                                            req.packageValue 	= wxpay_info.getString("package");
                                            req.sign			= wxpay_info.getString("sign");
                                            // sendReq only hands the request to WeChat; the
                                            // outcome is not read here but found by the server
                                            // query in onResume when the user comes back.
                                            iWxApi.sendReq(req);
                                        }else {
                                            ToastUtil.shortToast(GoodsPayChooseActivity.this,"请先安装微信！");
                                        }
                                        break;
                                    default:
                                        ToastUtil.shortToast(GoodsPayChooseActivity.this,"订单已支付，请刷新状态");
                                        break;
                                }
                                break;
                            // Result 2 means the server considers the order expired, whatever the
                            // local lose_efficacy flag says.
                            case order_lose: //订单失效
                                ToastUtil.shortToast(GoodsPayChooseActivity.this,"该订单已过支付有效期，请重新下单");
                                break;
                            default:
                                // Any other result code shows the server's own message text.
                                ToastUtil.shortToast(GoodsPayChooseActivity.this,respMsg.getString("message"));
                                break;
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        windowLodingUtil.hideSimpleProgress();
                        // The library's failure text is appended directly after the errorNo
                        // prefix.
                        ToastUtil.shortToast(GoodsPayChooseActivity.this,"errorNo" +msg);
                    }
                });
                break;

            case R.id.rl_paymethod_choose_alipay://点击支付宝支付
                RequestParams params_2 = new RequestParams();
                params_2.addBodyParameter("clientid","YOUR_CLIENT_ID");
                params_2.addBodyParameter("token","YOUR_TOKEN");
                params_2.addBodyParameter("module_name","commodity"); //商品
                params_2.addBodyParameter("user_id",user_id);
                params_2.addBodyParameter("pay_type","ALIPAY");
                params_2.addBodyParameter("order_id",order_id);
                httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.pay_order, params_2, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        windowLodingUtil.hideSimpleProgress();
                        JSONObject respMsg = JSON.parseObject(responseInfo.result.toString());
                        int result = respMsg.getIntValue("result");
                        switch (result){
                            case 0:
                                JSONObject data = respMsg.getJSONObject("data");
                                int order_status = data.getIntValue("order_status");
                                switch (order_status){
                                    case 1: //尚未支付
                                        // Only data.alipay.sign is used, and it is passed whole to
                                        // PayTask.pay as the order string.
                                        JSONObject alipay_info = data.getJSONObject("alipay");
                                        final String sign = alipay_info.getString("sign");
                                        // PayTask.pay blocks until the user leaves the Alipay
                                        // flow, so it must stay off the UI thread; its raw result
                                        // string goes back to handler as what = 1.
                                        final Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(GoodsPayChooseActivity.this);
                                                String result = alipay.pay(sign);   //调用支付接口获取支付结果
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = result;
                                                handler.sendMessage(msg);
                                            }
                                        };
                                        // Starting the thread returns at once; the progress window
                                        // was already hidden above, so nothing signals that the
                                        // Alipay flow is still running.
                                        new Thread() {public void run () {payRunnable.run();};}.start(); //启动线程并发送支付结果回调
                                        break;
                                    default:
                                        ToastUtil.shortToast(GoodsPayChooseActivity.this,"订单已支付，请刷新状态");
                                        break;
                                }
                                break;
                            case order_lose: //订单失效
                                ToastUtil.shortToast(GoodsPayChooseActivity.this,"该订单已过支付有效期，请重新下单");
                                break;
                            default:
                                ToastUtil.shortToast(GoodsPayChooseActivity.this,respMsg.getString("message"));
                                break;
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        windowLodingUtil.hideSimpleProgress();
                        ToastUtil.shortToast(GoodsPayChooseActivity.this,"errorNo" +msg);
                    }
                });
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Skips the status query on the resume that follows creation, when no payment has been tried
     * yet; every later resume, such as coming back from the WeChat or Alipay app, runs the checks
     * below.
     */
    private boolean isFirstResume = true;
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) { //第一次显示时不查询订单
            isFirstResume = false;
        }else if (lose_efficacy){ //处理支付生命周期
            Intent intent_PayFail = new Intent(GoodsPayChooseActivity.this,AlipayFailActivity.class);
            startActivity(intent_PayFail);
            finish();
        } else {
            // This local instance shadows the field, so the query's progress window is separate
            // from the one the pay buttons use.
            final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(GoodsPayChooseActivity.this); //判断支付结果
            windowLodingUtil.showSimpleProgress("订单查询中");
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("clientid", "YOUR_CLIENT_ID");
            requestParams.addBodyParameter("token","YOUR_TOKEN");
            requestParams.addBodyParameter("module_name","commodity"); //商品
            requestParams.addBodyParameter("user_id",user_id);
            requestParams.addBodyParameter("is_success","0");
            requestParams.addBodyParameter("order_id",order_id);
            httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.check_order_state, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    windowLodingUtil.hideSimpleProgress();
                    JSONObject respMsg = JSON.parseObject(responseInfo.result.toString());
                    int result = respMsg.getIntValue("result");
                    switch (result){
                        case 0:
                            JSONObject data = respMsg.getJSONObject("data");
                            // getInteger gives null for a missing key, hence the null checks.
                            // pay_status 0 wins and opens the success screen; otherwise
                            // order_status -1 opens the failure screen; any other combination
                            // leaves the user here. Neither branch finishes this activity.
                            Integer pay_status = data.getInteger("pay_status"); //pay_status = 0时为支付成功
                            Integer order_status = data.getInteger("order_status"); //order_status = -1时为支付失败
                            if (pay_status != null && pay_status == 0) {
                                Intent intent_PaySucceed = new Intent(GoodsPayChooseActivity.this, AlipaySucceedActivity.class);
                                startActivity(intent_PaySucceed);
                            }else if (order_status != null && order_status == -1){
                                Intent intent_PayFail = new Intent(GoodsPayChooseActivity.this, AlipayFailActivity.class);
                                startActivity(intent_PayFail);
                            }
                            break;
                        default:
                            break;
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed query only closes the progress window, and the next resume queries
                    // again.
                    windowLodingUtil.hideSimpleProgress();
                }
            });
        }

    }
    //获取支付宝支付结果
    private HanlderForZFB handler = new HanlderForZFB();
    @Override
    public void doback(View v) {
        // The back view reuses the system back behaviour and then posts cancel_order; cancelOrder
        // needs only the ids and httpUtils, so it still runs while the activity is finishing.
        super.onBackPressed();
        cancelOrder(); //取消订单
    }
    /**
     * Created with the activity, so the no-argument Handler constructor binds it to the main
     * thread's Looper. That is why toasts and startActivity can run in handleMessage although the
     * Alipay result is posted from a worker thread.
     */
    private class HanlderForZFB extends Handler {
        public void handleMessage (Message msg){
            Bundle mbundle = msg.getData();
            // msg.obj is cast to String before the switch, so any message sent here must carry a
            // String or null in obj.
            PayResult payResult = new PayResult((String) msg.obj);
            switch (msg.what){
                case 1:
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(GoodsPayChooseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent_PaySucceed = new Intent(GoodsPayChooseActivity.this, AlipaySucceedActivity.class);
                        // A 9000 status opens the success screen straight from the local result,
                        // without asking the server.
                        startActivity(intent_PaySucceed);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // For 8000 and every other status only a toast is shown, and the user
                            // stays on this screen.
                            Toast.makeText(GoodsPayChooseActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值视为支付未完成
                            Toast.makeText(GoodsPayChooseActivity.this, "取消支付", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                case 2:
                    Toast.makeText(GoodsPayChooseActivity.this, payResult.getResult(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // getData returns an empty Bundle when none was set, and getInt then gives 0,
                    // so a what = 3 message without data shows the load-failure toast.
                    int ret = mbundle.getInt("ret");
                    if(ret == 0){
                        Toast.makeText(GoodsPayChooseActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
    /**
     * 系统物理键的点击监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key cancels the order, so auto-repeat sends one
        // cancel request; the key still goes to super either way.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            cancelOrder(); //取消订单状态
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Posts cancel_order with the same credentials and ids as the pay request but no pay_type.
     * Both callbacks are empty, so the outcome never reaches the UI and no caller waits on it.
     */
    private void cancelOrder() { //用户取消支付,后台处理订单
        RequestParams params_2 = new RequestParams();
        params_2.addBodyParameter("clientid","YOUR_CLIENT_ID");
        params_2.addBodyParameter("token","YOUR_TOKEN");
        params_2.addBodyParameter("module_name","commodity"); //商品
        params_2.addBodyParameter("user_id",user_id);
        params_2.addBodyParameter("order_id",order_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.cancel_order, params_2, new RequestCallBack<String>() {
            @Override public void onSuccess(ResponseInfo<String> responseInfo) {}
            @Override public void onFailure(HttpException error, String msg) {}
        });
    }
    /******************************* 事件 ************************************/
    public void onEvent(PayCancleEvent payCancleEvent){ //取消支付，后台取消订单
        // EventBus calls these methods by their onEvent name and parameter type. Each one closes
        // the screen, asks the server to cancel, then wipes stored order info; the cancel request
        // still goes out because finish only schedules the close.
        if (this != null){
            finish();
            cancelOrder();
            ClearOrderInfo();
        }
    }
    /**
     * Runs the same three steps as the cancel event, so a retry starts from a cancelled order and
     * empty stored info.
     */
    public void onEvent(PayAgainEvent payAgainEvent){ // 重新支付，后台取消订单
        if (this != null){
            finish();
            cancelOrder();
            ClearOrderInfo();
        }
    }
    //取消支付后，清除支付相关订单信息
    private void ClearOrderInfo() {
        // Clears every key in the user_Order_Info preferences file, not only this order's; commit
        // writes synchronously on the calling thread.
        SharedPreferences order_Info = getSharedPreferences("user_Order_Info", MODE_PRIVATE);
        SharedPreferences.Editor edit = order_Info.edit();
        edit.clear();
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
    //订单有效期
    private Handler time_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            lose_efficacy = true;
        }
    };

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each of these overrides reports to the tracing agent before calling super, so the agent
        // records the stage as it begins.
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
