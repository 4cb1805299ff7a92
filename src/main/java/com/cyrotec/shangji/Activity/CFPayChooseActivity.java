/*
 * Lets the user pay an existing crowdfunding order through WeChat or Alipay, then checks the
 * order's state whenever the screen comes back into view. The order id, user id and a lifetime in
 * seconds arrive as intent extras. initData uses that lifetime to start a timer that flags the
 * order as expired. A tap posts to pay_order with the chosen pay_type and hands the signed reply
 * either to the WeChat app or to Alipay's PayTask on a worker thread, whose result returns through
 * HanlderForZFB. Every resume after the first either opens the failure page (expired) or queries
 * check_order_state. The back key, the back button and EventBus cancel/again events each post
 * cancel_order. initData writes to order_hint, which initView looks up, so setRootView must run
 * before initData.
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
import com.cyrotec.shangji.constant.ModuleName;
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

//众筹支付方式选择界面
@NBSInstrumented
public class CFPayChooseActivity extends BaseActivity implements TraceFieldInterface {

	private static final String TAG = CFPayChooseActivity.class.getSimpleName();
	private HttpUtils httpUtils;
	/**
	 * Both ids come from the "ORDER_ID" and "USER_ID" extras and go into the body of every request
	 * this screen sends.
	 */
	private String order_id;
	private String user_id;
	private IWXAPI iWxApi;

	private RelativeLayout rl_weixin;
	private RelativeLayout rl_alipay;
	private WindowLodingUtil windowLodingUtil;
	/**
	 * Payment window in seconds, 300 when the extra is absent.
	 */
	private int alive_time;
	private TextView order_hint;

	/**
	 * Set true only by time_handler once alive_time has elapsed; onResume reads it to skip the
	 * server query.
	 */
	private boolean lose_efficacy;
	/**
	 * Server "result" code meaning the payment window is over, checked in both pay callbacks.
	 */
	private final int order_lose = 2;
	/**
	 * Built at field initialisation on the thread creating the activity, so the Alipay worker
	 * thread can post results back to it.
	 */
	private HanlderForZFB handler = new HanlderForZFB();

	/**
	 * Lets onResume skip the status query on the resume that follows creation, before any payment
	 * has been tried.
	 */
	private boolean isFirstResume = true;

	@Override
	public void setRootView() {
		setContentView(R.layout.paymethod_choose_cf);
		initView();
		initListener();
	}

	private void initListener() {
		rl_weixin.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
	}

	private void initView() {
		// Registered here and unregistered in onDestroy; between the two, the onEvent methods
		// receive PayCancleEvent and PayAgainEvent.
		EventBus.getDefault().register(this);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_paymethod_choose_weixin);
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_paymethod_choose_alipay);
		order_hint = (TextView) findViewById(R.id.tv_paymethod_choose_goods_order_hint);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("支付方式");
		ImageView iv_home = (ImageView) findViewById(R.id.iv_gohome);
		iv_home.setVisibility(View.GONE);
		//注册到微信的注册接口
		iWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The WeChat row is hidden when the app is missing or lacks API support; the same check
		// runs again when the pay reply arrives.
		if (!isWXAppInstalledAndSupported(this, iWxApi)) {
            rl_weixin.setVisibility(View.GONE);
        }

	}

	@Override
	public void initData() {
		windowLodingUtil = new WindowLodingUtil(this);
		Intent intent = getIntent();
		order_id = intent.getStringExtra("ORDER_ID");
		user_id = intent.getStringExtra("USER_ID");
		alive_time = intent.getIntExtra("alive_time",300);
		// Delay in milliseconds is alive_time * 1000, so the default 300 gives 300000 ms.
		time_handler.sendEmptyMessageDelayed(0,alive_time * 1000);
		// Minutes use integer division: 300 shows 5, 90 shows 1, and anything under 60 shows 0.
		order_hint.setText(String.format("请您在%d分钟内完成支付，如未支付，视为自动放弃",alive_time/60));
		httpUtils = new HttpUtils();
		// No automatic retries, so a pay or cancel request is sent at most once per call.
		httpUtils.configRequestRetryCount(0);
		// 设置超时时间
		httpUtils.configSoTimeout(15000);
		httpUtils.configTimeout(15000);
	}

	/**
	 * True only when the WeChat app is installed and reports API support; the context argument is
	 * not read.
	 */
	private boolean isWXAppInstalledAndSupported(Context context, IWXAPI iwxapi){
        boolean hasWXinstalled = iwxapi.isWXAppInstalled();
        boolean uspportPayapi = iwxapi.isWXAppSupportAPI();
        if (hasWXinstalled && uspportPayapi) {
            return true;
        }else{
            return false;
        }
    }

	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MobclickAgent.onEvent(this, "pay");
		// The progress dialog is shown before either request is built. Each onSuccess and onFailure
		// hides it.
		windowLodingUtil.showSimpleProgressFinish("支付请求中");
		switch (v.getId()) {
		case R.id.rl_paymethod_choose_weixin:
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("clientid",
					"YOUR_CLIENT_ID");
			requestParams.addBodyParameter("token",
					"YOUR_TOKEN");
			requestParams.addBodyParameter("module_name", "commodity");
			requestParams.addBodyParameter("user_id", user_id);
			requestParams.addBodyParameter("pay_type", "WXPAY");
			requestParams.addBodyParameter("order_id", order_id);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					BaseUrl.pay_order, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							windowLodingUtil.hideSimpleProgress();
							// result 0 goes on to order_status, order_lose (2) means expired, and
							// any other code shows the server's "message".
							JSONObject respMsg = JSON.parseObject(responseInfo.result.toString());
							int result = respMsg.getIntValue("result");
							if (result == 0) {
								JSONObject dataObj = respMsg.getJSONObject("data");
								int order_status = dataObj.getIntValue("order_status");
								// order_status 1 means the order can still be paid; any other
								// value gets the already-paid toast.
								if (order_status == 1) {
									JSONObject wxpayObj = dataObj.getJSONObject("wxpay");
									PayReq req = new PayReq();
									wxpayObj.getString("appid");
									boolean isPaySupported = isWXAppInstalledAndSupported(CFPayChooseActivity.this, iWxApi);
									if (!isPaySupported) {
										ToastUtil.shortToast(CFPayChooseActivity.this, "请先安装微信！");
									}
									else {
										// Copies the server-signed fields into the PayReq. sendReq
										// hands it to the WeChat app, and the outcome is not read
										// here; when this screen resumes, onResume asks the server
										// for the order state.
										req.appId = wxpayObj.getString("appid");
										req.partnerId = wxpayObj.getString("partnerid");
										req.prepayId = wxpayObj.getString("prepayid");
										req.nonceStr = wxpayObj.getString("noncestr");
										req.timeStamp = wxpayObj.getString("timestamp");
										req.packageValue = wxpayObj.getString("package");
										req.sign = wxpayObj.getString("sign");
										iWxApi.sendReq(req);
									}


								}
								else {
									ToastUtil.shortToast(CFPayChooseActivity.this, "订单已支付，请刷新状态");
								}




							} else if (result == order_lose) {
								ToastUtil.shortToast(CFPayChooseActivity.this, "该订单已过支付有效期，请重新下单");
							} else {
								ToastUtil.shortToast(CFPayChooseActivity.this,
										respMsg.getString("message"));
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							windowLodingUtil.hideSimpleProgress();
							// The toast shows "errorNo" directly followed by xUtils' failure
							// message.
							ToastUtil.shortToast(CFPayChooseActivity.this,
									"errorNo" + msg);
						}
					});
			break;
		case R.id.rl_paymethod_choose_alipay:
			RequestParams params = new RequestParams();
			params.addBodyParameter("clientid", "YOUR_CLIENT_ID");
			params.addBodyParameter("token", "YOUR_TOKEN");
			params.addBodyParameter("module_name", "commodity");
			params.addBodyParameter("user_id", user_id);
			params.addBodyParameter("pay_type", "ALIPAY");
			params.addBodyParameter("order_id", order_id);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					BaseUrl.pay_order, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							windowLodingUtil.hideSimpleProgress();
							JSONObject respMsg = JSON.parseObject(responseInfo.result.toString());
							int result = respMsg.getIntValue("result");
							if (result == 0) {
								JSONObject dataObj = respMsg.getJSONObject("data");
								int order_status = dataObj.getIntValue("order_status");
								if (order_status == 1) {
									JSONObject alipayObj = dataObj.getJSONObject("alipay");
									// The whole signed order string from the server is what
									// PayTask.pay receives.
									final String sign = alipayObj.getString("sign");
									// PayTask.pay blocks until Alipay returns, so it runs on its
									// own thread. The result string is posted with what = 1 to
									// handler, which shows it on the main thread.
									Thread payThread = new Thread(){
										public void run() {
											PayTask alipay = new PayTask(CFPayChooseActivity.this);
											String result = alipay.pay(sign);
											Message msg_ZFB = new Message();
											msg_ZFB.what = 1;
											msg_ZFB.obj = result;
											handler.sendMessage(msg_ZFB);
										};
									};
									payThread.start();

								}
								else {
									ToastUtil.shortToast(CFPayChooseActivity.this, "订单已支付，请刷新状态");
								}
							} else if (result == order_lose) {
								ToastUtil.shortToast(CFPayChooseActivity.this, "该订单已过支付有效期，请重新下单");
							} else {
								ToastUtil.shortToast(CFPayChooseActivity.this,
										respMsg.getString("message"));
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							windowLodingUtil.hideSimpleProgress();
							ToastUtil.shortToast(CFPayChooseActivity.this,
									"errorNo" + msg);
						}
					});
			break;
		}


        NBSEventTraceEngine.onClickEventExit();
}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only flips the flag, so later resumes (for example, returning from the
		// WeChat or Alipay app) trigger the check below.
		if (isFirstResume) {
			isFirstResume = !isFirstResume;
		}
		else if (lose_efficacy) {
			finish();
			Intent intent_PayFail = new Intent(CFPayChooseActivity.this, AlipayFailActivity.class);
			startActivity(intent_PayFail);
		}
		//检查支付状态
		else {
			// This local loader shadows the field, so the query gets its own dialog, independent
			// of the pay dialog.
			final WindowLodingUtil windowLodingUtil = new WindowLodingUtil(CFPayChooseActivity.this);
			windowLodingUtil.showSimpleProgress("订单查询中");
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("clientid", "YOUR_CLIENT_ID");
			requestParams.addBodyParameter("token","YOUR_TOKEN");
			requestParams.addBodyParameter("module_name", ModuleName.crowdfunding.name());
			requestParams.addBodyParameter("user_id", user_id);
			requestParams.addBodyParameter("is_success", "0");
			requestParams.addBodyParameter("order_id", order_id);

			httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.check_order_state, requestParams, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					windowLodingUtil.hideSimpleProgress();
					JSONObject respMsg = JSON.parseObject(responseInfo.result.toString());
					int result = respMsg.getIntValue("result");
					// Non-zero result codes, and states matching neither branch below, leave the
					// user on this screen with no message.
					if (result == 0) {
						JSONObject dataObj = respMsg.getJSONObject("data");
						Integer pay_status = dataObj.getInteger("pay_status");
						Integer order_status = dataObj.getInteger("order_status");
						// getInteger returns null for a missing key, so the null checks stop
						// unboxing from throwing. pay_status 0 opens the success page; otherwise
						// order_status -1 opens the failure page.
						if (pay_status != null && pay_status == 0) {
                            Intent intent_PaySucceed = new Intent(CFPayChooseActivity.this, AlipaySucceedActivity.class);
                            startActivity(intent_PaySucceed);
                        }
						else if (order_status != null && order_status == -1) {
							Intent intent_PayFail = new Intent(CFPayChooseActivity.this, AlipayFailActivity.class);
							startActivity(intent_PayFail);
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed query only hides the dialog; the user stays here without a message.
					windowLodingUtil.hideSimpleProgress();
				}
			});

		}
	}

	@Override
	public void doback(View v) {
		// The back button finishes through onBackPressed first; cancelOrder still sends its
		// request afterwards using httpUtils.
		super.onBackPressed();
		cancelOrder();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits cancellation to the initial press, not to repeats while the
		// key is held.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancelOrder();
			return super.onKeyDown(keyCode,event);
		}
		return super.onKeyDown(keyCode, event);
	}

	//服务器取消订单
	private void cancelOrder() {
		// The cancel request sends no pay_type; both callbacks are empty, so the outcome is
		// neither shown nor acted on.
		RequestParams params = new RequestParams();
		params.addBodyParameter("clientid", "YOUR_CLIENT_ID");
		params.addBodyParameter("token", "YOUR_TOKEN");
		params.addBodyParameter("module_name", "commodity");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("order_id", order_id);
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.cancel_order,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}


	/**
	 * greenrobot EventBus 2 calls methods named onEvent, matched by parameter type, on the
	 * registered object; both handlers finish, cancel the order and clear stored order info.
	 */
	public void onEvent(PayCancleEvent payCancleEvent) {
		if (this != null) {
            finish();
            cancelOrder();
            ClearOrderInfo();
		}
	}

	public void onEvent(PayAgainEvent payAgainEvent) {
		if (this != null) {
			finish();
			cancelOrder();
			ClearOrderInfo();
		}
	}

	/**
	 * Removes every key in the "user_Order_Info" preferences; commit writes synchronously on the
	 * calling thread.
	 */
	private void ClearOrderInfo() {
		SharedPreferences order_Info = getSharedPreferences(
				"user_Order_Info", MODE_PRIVATE);
		SharedPreferences.Editor edit = order_Info.edit();
		edit.clear();
		edit.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Any message sets the expired flag; the only one posted here is the delayed message from
	 * initData.
	 */
	private Handler time_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			lose_efficacy = true;
		}
	};

	/**
	 * Message what = 1 carries the Alipay result string in obj, which PayResult parses for its
	 * status code.
	 */
	private class HanlderForZFB extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The bundle is read only by case 3.
			Bundle mbundle = msg.getData();
			// A PayResult is built from msg.obj for every message, before the switch picks a case.
			PayResult payResult = new PayResult((String)msg.obj);
			switch (msg.what) {
				case 1:
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(CFPayChooseActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						Intent intent_PaySucceed = new Intent(CFPayChooseActivity.this, AlipaySucceedActivity.class);
						startActivity(intent_PaySucceed);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(CFPayChooseActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(CFPayChooseActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 2:
					// Shows the raw result text parsed by PayResult.
					Toast.makeText(CFPayChooseActivity.this, payResult.getResult(), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// This case reads an int "ret" from the message's Bundle, and 0 shows a
					// load-failure toast. This class only ever sends what = 1.
					int ret = mbundle.getInt("ret");
					if (ret == 0) {
						Toast.makeText(CFPayChooseActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}

					break;
				default:
					break;
			}

		}
	}

	/**
	 * This method and the three lifecycle overrides after it report the activity to the
	 * NetworkBench agent, then delegate to the superclass.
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
