/*
 * Lets the user pay for a course order through WeChat or Alipay, then checks or cancels that order
 * on the server. initData reads the order and user ids from the launching intent and builds the
 * shared HttpUtils client, which onClick, onResume and cancelOrder all use, so it must have run
 * before the first onResume. A click on a payment row posts to the pay-order endpoint. Its
 * response either hands signed fields to the WeChat SDK, or runs Alipay's PayTask on a worker
 * thread whose result reaches HanlderForZFB and picks a success or fail screen. Back navigation
 * and the two EventBus events send a cancel-order request.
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
import com.cyrotec.shangji.Utils.LogUtils;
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

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class CoursePayChooseActivity extends BaseActivity implements TraceFieldInterface {
	private static final String TAG  =CoursePayChooseActivity.class.getSimpleName();
	private RelativeLayout rl_alipay,rl_weixin;
	/**
	 * Created per WeChat response using the appid the server returns; null until the first WeChat
	 * payment response arrives.
	 */
	private IWXAPI iWxApi; 
	private TextView order_hint;
	private WindowLodingUtil windowLodingUtil;
	private HttpUtils httpUtils;
	private String order_id,user_id;
	/**
	 * Order lifetime in seconds, taken from the intent with a default of 300.
	 */
	private int alive_time;
	/**
	 * Set to true by time_handler once alive_time seconds have passed since initData.
	 */
	private boolean lose_efficacy;
	/**
	 * Result code from the pay-order endpoint meaning the order's payment window has expired; both
	 * payment branches compare against it.
	 */
	private final int order_lose = 2;
	
	@Override
	public void setRootView() {
		 setContentView(R.layout.paymethod_choose_course);
		 initView();
		 initListener();
	}

	/**
	 * The activity itself is the listener, so both rows route to onClick and are told apart there
	 * by view id.
	 */
	private void initListener() {
		rl_weixin.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
	}

	private void initView() {
		// Registering here pairs with the unregister in onDestroy; the two onEvent methods receive
		// the posted events.
		EventBus.getDefault().register(this);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_paymethod_choose_weixin);
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_paymethod_choose_alipay);
		order_hint = (TextView) findViewById(R.id.tv_paymethod_choose_course_order_hint);
	}

	@Override
	public void initData() {
		windowLodingUtil = new WindowLodingUtil(this);
		Intent intent=getIntent();
		order_id = intent.getStringExtra("ORDER_ID");
		user_id = intent.getStringExtra("USER_ID");
		alive_time= intent.getIntExtra("alive_time", 5*60);
		// With the default of 300 seconds, the message fires after 300000 ms.
		time_handler.sendEmptyMessageDelayed(0, alive_time*1000);
		// Integer division rounds down, so an alive_time of 90 seconds shows 1 minute in the hint.
		order_hint.setText(String.format("请您在%d分钟内完成支付，如未支付，视为自动放弃", alive_time/60));
		
		httpUtils = new HttpUtils();
		// With no retries, a failed pay or cancel request is not resent automatically; connect and
		// read timeouts are both 15 seconds.
		httpUtils.configRequestRetryCount(0);//设置请求过程中的异常自动重试的次数
		httpUtils.configSoTimeout(15000);
		httpUtils.configTimeout(15000);
		httpUtils.configHttpCacheSize(0);
	}
	
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI iWxapi) {
        // Both checks must pass: the WeChat app is installed and its version supports the payment
        // API.
        return iWxapi.isWXAppInstalled()
                && iWxapi.isWXAppSupportAPI();
    }

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// The progress dialog is shown before the switch for any clicked view, and the onSuccess
		// and onFailure callbacks hide it.
		windowLodingUtil.showSimpleProgressFinish("支付请求中");
		// Both cases post the same fields except pay_type, and read the matching sub-object of
		// data ("wxpay" or "alipay"). The default case sends no request.
		switch (view.getId()) {
		case R.id.rl_paymethod_choose_weixin:
			RequestParams requestParams=new RequestParams();
			requestParams.addBodyParameter("clientid", "YOUR_CLIENT_ID");
			requestParams.addBodyParameter("token", "YOUR_TOKEN");
			requestParams.addBodyParameter("module_name", "course");
			requestParams.addBodyParameter("user_id", user_id);
			requestParams.addBodyParameter("pay_type", "WXPAY");
			requestParams.addBodyParameter("order_id", order_id);
			httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.pay_order, requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> reponse) {
					windowLodingUtil.hideSimpleProgress();
					LogUtils.showLog(TAG, "onSuccess===" + reponse.statusCode);
					JSONObject respMsg = JSON.parseObject(reponse.result.toString());
					int result = respMsg.getIntValue("result");
					// A result of 0 means the request was accepted, 2 (order_lose) means the order
					// expired, and any other value shows the server's own message.
					if (result == 0) {
						JSONObject dataObj = respMsg.getJSONObject("data");
						// Only an order_status of 1 leads to payment; any other value is reported
						// as already paid.
						if (dataObj.getIntValue("order_status") == 1) {

							JSONObject wxpayObj = dataObj.getJSONObject("wxpay");
							PayReq req = new PayReq();
							String appid = wxpayObj.getString("appid");
							iWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appid);
							boolean wxAppInstalledAndSupported = isWXAppInstalledAndSupported(CoursePayChooseActivity.this,
									iWxApi);
							// When WeChat is missing or too old, no request is sent and only a
							// toast is shown.
							if (!wxAppInstalledAndSupported) {
								ToastUtil.shortToast(CoursePayChooseActivity.this, "请先安装微信！");
							} else {
								req.appId = wxpayObj.getString("appid");
								req.partnerId = wxpayObj.getString("partnerid");
								req.prepayId = wxpayObj.getString("prepayid");
								req.nonceStr = wxpayObj.getString("noncestr");
								req.timeStamp = wxpayObj.getString("timestamp");
								req.packageValue = wxpayObj.getString("package");
								req.sign = wxpayObj.getString("sign");
								// The outcome is not read here; when the user comes back, onResume
								// queries the order state and opens the result screen.
								iWxApi.sendReq(req);
							}

						} else {
							ToastUtil.shortToast(CoursePayChooseActivity.this, "订单已支付，请刷新状态");
						}
					} else if (result == order_lose) {
						ToastUtil.shortToast(CoursePayChooseActivity.this, "该订单已过支付有效期，请重新下单");
					} else {
						ToastUtil.shortToast(CoursePayChooseActivity.this, respMsg.getString("message"));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					windowLodingUtil.hideSimpleProgress();
					ToastUtil.shortToast(CoursePayChooseActivity.this, "errorNo" + msg);
				}
			});

			break;
		case R.id.rl_paymethod_choose_alipay:
			RequestParams requestParams2=new RequestParams();
			requestParams2.addBodyParameter("clientid", "YOUR_CLIENT_ID");
			requestParams2.addBodyParameter("token", "YOUR_TOKEN");
			requestParams2.addBodyParameter("module_name", "course");
			requestParams2.addBodyParameter("user_id", user_id);
			requestParams2.addBodyParameter("pay_type", "ALIPAY");
			requestParams2.addBodyParameter("order_id", order_id);
			httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.pay_order, requestParams2, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					windowLodingUtil.hideSimpleProgress();
					LogUtils.showLog(TAG, "onSuccess===2");
					JSONObject respMsg = JSON.parseObject(responseInfo.result.toString());
					int result = respMsg.getIntValue("result");
					if (result == 0) {
						JSONObject dataObj = respMsg.getJSONObject("data");
						if (dataObj.getIntValue("order_status") == 1) {

							JSONObject alipayObj = dataObj.getJSONObject("alipay");
							// This single string carries the whole signed order and is passed
							// unchanged to PayTask.pay.
							final String sign = alipayObj.getString("sign");
							// PayTask.pay blocks until Alipay returns, so it runs off the main
							// thread and posts its result string as a what=1 message to handler.
							new Thread() {
								public void run() {
									// new一个PayTask对象，直接调用pay(String)方法并传入需要向支付宝支付请求的完整参数信息即可
									PayTask alipay = new PayTask(CoursePayChooseActivity.this);
									String version = alipay.getVersion();
									if (null != version) {
										LogUtils.showLog("aaa", version);
									}
									
									// This String shadows the outer int result inside the thread
									// body.
									String result = alipay.pay(sign);
									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									handler.sendMessage(msg);
								};
							}.start();
						} else {
							ToastUtil.shortToast(CoursePayChooseActivity.this, "订单已支付，请刷新状态");
						}
					} else if (result == order_lose) {
						ToastUtil.shortToast(CoursePayChooseActivity.this, "该订单已过支付有效期，请重新下单");
					} else {
						ToastUtil.shortToast(CoursePayChooseActivity.this, respMsg.getString("message"));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					windowLodingUtil.hideSimpleProgress();
					ToastUtil.shortToast(CoursePayChooseActivity.this, "errorNo" + msg);
				}
			});

			break;

		default:
			break;
		}
		// Pairs with onClickEventEnter at the top and runs for every view, including the default
		// case.
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is a separate local loader, so it does not affect the dialog held in the field.
		final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(this);
		windowLodingUtil.showSimpleProgress("订单查询中");
		RequestParams requestParams=new RequestParams();
		requestParams.addBodyParameter("clientid", "YOUR_CLIENT_ID"); 
		requestParams.addBodyParameter("token", "YOUR_TOKEN");
		requestParams.addBodyParameter("module_name", "course");
		requestParams.addBodyParameter("user_id", user_id);
		requestParams.addBodyParameter("is_success", "0");
		requestParams.addBodyParameter("order_id", order_id);
		// Runs on every resume, including the first one and each return from the WeChat or Alipay
		// app, so the screen reacts to payments made outside the app.
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.check_order_state, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				windowLodingUtil.hideSimpleProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responsInfo) {
				windowLodingUtil.hideSimpleProgress();
				JSONObject respMsg = JSON.parseObject(responsInfo.result.toString());
				int result = respMsg.getIntValue("result");
				if (result == 0) {
					JSONObject dataObj = respMsg.getJSONObject("data");
					Integer pay_status = dataObj.getInteger("pay_status");
					// The branch below only runs when order_status holds -1.
					Integer order_status = dataObj.getInteger("order_status");
					// pay_status is checked first, so a pay_status of 0 opens the success screen
					// even when order_status is -1. The null checks cover keys missing from data,
					// since getInteger returns null for them.
					if (pay_status != null && pay_status == 0) {
						Intent intent_PaySucceed = new Intent(CoursePayChooseActivity.this, AlipaySucceedActivity.class);
						startActivity(intent_PaySucceed);
					} else if (order_status != null && order_status==-1) {
						Intent intent_PayFail = new Intent(CoursePayChooseActivity.this, AlipayFailActivity.class);
						startActivity(intent_PayFail);
					}
				}
			}
		});
	}
	
	@Override
	public void doback(View view) {
		// Back is handled first, then the cancel request is still sent, because it does not depend
		// on the activity staying open.
		super.onBackPressed();
		cancelOrder();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 means a held back key triggers only one cancel request;
		// the key still gets the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancelOrder();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends the request and ignores the outcome: both callbacks are empty, so neither failure nor
	 * success is shown.
	 */
	private void cancelOrder(){
		RequestParams requestParams=new RequestParams();
		requestParams.addBodyParameter("clientid", "YOUR_CLIENT_ID"); 
		requestParams.addBodyParameter("token", "YOUR_TOKEN");
		requestParams.addBodyParameter("module_name", "course");
		requestParams.addBodyParameter("user_id", user_id);
		requestParams.addBodyParameter("order_id", order_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.cancel_order, requestParams, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	/**
	 * Both events are handled the same way: close the screen, cancel the order on the server, and
	 * wipe the stored order info.
	 */
	public void onEvent(PayCancleEvent payCancleEvent) { 
		if(this!=null){
			finish();
			cancelOrder();
			ClearOrderInfo();
		}
		 
    }
	
	public void onEvent(PayAgainEvent payAgainEvent) { 
		if(this!=null){
			finish();
			cancelOrder();
			ClearOrderInfo();
		}
    }
	
	/**
	 * commit writes synchronously on the calling thread.
	 */
	private void ClearOrderInfo(){
		SharedPreferences order_Info = getSharedPreferences("user_Order_Info", MODE_PRIVATE);
        SharedPreferences.Editor edit = order_Info.edit();
        // clear removes every key in the "user_Order_Info" file, not just this order's entries.
        edit.clear();
        edit.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Created as a field during construction, so it handles messages on the main thread and can
	 * show toasts and start activities.
	 */
	private class HanlderForZFB extends Handler{

		@Override
		public void handleMessage(Message msg) {
			Bundle mbundle = msg.getData();
			
			// Built before the switch from msg.obj, which for what=1 is the string returned by
			// PayTask.pay.
			PayResult payResult = new PayResult((String)msg.obj);
			
			switch (msg.what) {
			case 1:
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(CoursePayChooseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent_PaySucceed = new Intent(CoursePayChooseActivity.this,AlipaySucceedActivity.class);
					startActivity(intent_PaySucceed);
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// A pending result opens no screen; only the toast is shown.
						Toast.makeText(CoursePayChooseActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就判断为支付失败
						Toast.makeText(CoursePayChooseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						Intent intent_PayFail = new Intent(CoursePayChooseActivity.this,AlipayFailActivity.class);
						startActivity(intent_PayFail);
					}
				}
				break;
			case 3:
				// Bundle.getInt returns 0 when "ret" is absent, so an empty data bundle also shows
				// this toast.
				if (mbundle.getInt("ret") == 0) {
					Toast.makeText(CoursePayChooseActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/*** 订单存活时间*/
	private Handler time_handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			lose_efficacy = true;
		}
	};
	
	private HanlderForZFB handler = new HanlderForZFB();
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Tracing is recorded before delegating to the superclass, and each lifecycle override
		// below follows the same order.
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
		// Reports this activity's start and stop to the monitor by class name, next to the
		// superclass calls.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
		super.onStop();
	}
}
