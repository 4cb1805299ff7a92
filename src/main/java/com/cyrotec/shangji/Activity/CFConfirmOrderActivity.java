/*
 * Shows the confirm-order screen for one crowdfunding item and submits the order. setRootView
 * inflates the layout, registers with EventBus and binds the views. initData then reads the price,
 * id, title, remark hint and preview-image URL from the launching Intent and fills the consignee
 * block from stored user info. confirm_buy validates the contact and address text views, asks
 * CFConfirmOrderLogic to create the order and shows a progress dialog. The result arrives later as
 * an EventBus event, and a payable order is saved to preferences before the payment screen opens.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.ShowSizeDialog;
import com.cyrotec.shangji.Event.CreateCFOrderErrorEvent;
import com.cyrotec.shangji.Event.CreatecCFOrderEvent;
import com.cyrotec.shangji.Event.PayCancleEvent;
import com.cyrotec.shangji.Logic.CFConfirmOrderLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.ModuleName;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * The annotation marks the class for the tracing agent, which the lifecycle overrides at the end
 * also report to.
 */
@NBSInstrumented
public class CFConfirmOrderActivity extends BaseActivity implements View.OnTouchListener,TraceFieldInterface{
	@Bind(R.id.tv_title)
	TextView  tvTitle;
	
	@Bind(R.id.sv_cf_confirm_order_content)
	ScrollView mScrollView;//顶部root
	@Bind(R.id.ll_cf_confirm_order_consignee)
	LinearLayout ll_consignee;//补充地址信息
	@Bind(R.id.rl_cf_confirm_order_fix_address)
	RelativeLayout rl_FixAddress;//补充地址信息
	@Bind(R.id.tv_cf_confirm_order_contacts_name)
	TextView tv_ContactsName;//联系人名
	@Bind(R.id.tv_cf_confirm_order_contacts_phone)
	TextView tv_ContactsPhone;//联系电话
	@Bind(R.id.tv_cf_confirm_order_address)
	TextView tv_OrderAddress;//收货地址信息
	@Bind(R.id.rl_cf_confirm_order_add_address)
	View rl_AddAddress_layout;//添加地址信息
	@Bind(R.id.ll_cf_confirm_order_add_address)
	View ll_AddAddress_btn;//添加地址信息	
	@Bind(R.id.tv_cf_confirm_order_price)
	TextView tv_OrderPrice;//单价
	@Bind(R.id.tv_cf_confirm_order_total_prices)
	TextView tv_total_prices;//总价
	@Bind(R.id.et_cf_confirm_order_remark)
	EditText et_Remark;//订单留言
	@Bind(R.id.tv_cf_confirm_order_title_info)
	TextView tv_title_info;//标题
	@Bind(R.id.tv_cf_confirm_order_show_size)
	TextView tv_show_size;//预览尺寸
	
	
	TextView tv_buy;//支付按钮
	
	private String cf_id;//众筹ID
	private String cf_title;//众筹名称
	/**
	 * Boxed Double that falls back to 0.0 when CFPRICE is missing; string concatenation prints it
	 * in Double form, so a price of 10 shows as ￥10.0.
	 */
	private Double cf_univalence;//众筹单价
	private String cf_remark;//留言提示
	private String size_img;//大小预览图
	/**
	 * Assigned only in initData, to the unit price. With ticket_current fixed at 1, the total sent
	 * with the order equals one unit.
	 */
	private Double payPrice;//支付总金额
	private int ticket_current = 1;//购买数量
	
	
	private MessageUserSucc userInfo;//用户信息
	private CFConfirmOrderLogic cfConfirmOrderLogic;
	/**
	 * Sent under ADDRESS_INFO so FixAddressActivity can tell the two entry points apart; both
	 * launches share request code 44.
	 */
	private final int FIX_FLAG = 0;
	private final int ADD_FLAG = 1;
	
	private WindowLodingUtil loadingDialog;
	
	

	@Override
	public void setRootView() {
		setContentView(R.layout.cf_confirm_order);
		initView();
		initListener();
	}
	
	private void initListener() {
		et_Remark.setOnTouchListener(this);
	}

	private void initView() {
		// Registration happens before the views are bound and stays in force until onDestroy. From
		// here on the onEvent handlers can run, and they use loadingDialog, which initData
		// creates.
		EventBus.getDefault().register(this);
		ButterKnife.bind(this);
		tvTitle.setText("填写订单");
		// Starts the form scrolled to the top.
		mScrollView.smoothScrollTo(0, 0);
	}
	@Override
	public void initData() {
		//拿取参数相关
		Intent intent = this.getIntent();
		cf_univalence = intent.getDoubleExtra("CFPRICE", 0.0);
		cf_id = intent.getStringExtra("CFID");
		cf_title = intent.getStringExtra("CF_TITLE");
		cf_remark = intent.getStringExtra("CF_REMARK");
		size_img = intent.getStringExtra("CF_SHOW_SIZE_IMG_URL");
		
		// With no preview URL the size button is hidden, so show_size cannot be tapped with an
		// empty URL.
		if(TextUtils.isEmpty(size_img)){
			tv_show_size.setVisibility(View.GONE);
		}
		
		//刷新界面相关
		tv_title_info.setText(cf_title);
		if(!TextUtils.isEmpty(cf_remark)){
			et_Remark.setHint(cf_remark);
		}
		tv_OrderPrice.setText("￥"+cf_univalence);
		tv_total_prices.setText("￥"+cf_univalence);
		// The total starts at the unit price, e.g. CFPRICE 12.5 gives payPrice 12.5 and both
		// labels show ￥12.5.
		payPrice = cf_univalence;
		
		set_address_info();//配置收获地址信息
		cfConfirmOrderLogic = new CFConfirmOrderLogic(this);
		
		//loading界面
		loadingDialog = new WindowLodingUtil(this);
	}
	
	private void set_address_info() {
		//收货地址
		userInfo = UserInfoUtils.getUserInfo(this);
		String consignee_address = userInfo.getConsignee_address();
		String consignee_name = userInfo.getConsignee_name();
		String consignee_tel = userInfo.getConsignee_tel();
		// If any of the three consignee fields is empty, the add-address layout is shown instead
		// of the filled address. The text views still take the three fields, empty ones included.
		if(TextUtils.isEmpty(consignee_address) || TextUtils.isEmpty(consignee_name) || TextUtils.isEmpty(consignee_tel)){
			rl_FixAddress.setVisibility(View.GONE);
			ll_consignee.setVisibility(View.GONE);
			rl_AddAddress_layout.setVisibility(View.VISIBLE);
			deal_consignee_info(consignee_address,consignee_name,consignee_tel);
		}else{
			rl_FixAddress.setVisibility(View.VISIBLE);
			ll_consignee.setVisibility(View.VISIBLE);
			rl_AddAddress_layout.setVisibility(View.GONE);
			deal_consignee_info(consignee_address,consignee_name,consignee_tel);
		}
	}
	/**
	 * Empty values clear the text, so after a reload a field that became empty is empty here too,
	 * and confirm_buy, which reads these text views, refuses it.
	 */
	private void deal_consignee_info(String consignee_address, String consignee_name, String consignee_tel) {
		if(!TextUtils.isEmpty(consignee_address)){
			tv_OrderAddress.setText(consignee_address);
		}else{
			tv_OrderAddress.setText("");
		}
		if(!TextUtils.isEmpty(consignee_name)){
			tv_ContactsName.setText(consignee_name);
		}else{
			tv_ContactsName.setText("");
		}
		if(!TextUtils.isEmpty(consignee_tel)){
			tv_ContactsPhone.setText(consignee_tel);
		}else{
			tv_ContactsPhone.setText("");
		}
	}

	
	@OnClick(R.id.rl_cf_confirm_order_fix_address)
	void fix_address(){
		Bundle bundle = new Bundle();
		bundle.putInt("ADDRESS_INFO", FIX_FLAG);
		// Request code 44 is the one onActivityResult reacts to by reloading the address.
		startNextActivityForResult(bundle, FixAddressActivity.class, 44);
	}
	
	@OnClick(R.id.ll_cf_confirm_order_add_address)
	void add_address(){
		Bundle bundle = new Bundle();
		bundle.putInt("ADDRESS_INFO", ADD_FLAG);
		startNextActivityForResult(bundle, FixAddressActivity.class, 44);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address block is reloaded for code 44 whatever resultCode is, so a cancelled edit
		// just re-reads the stored user info.
		switch (requestCode) {
		case 44:
			set_address_info();
			break;
		default:
			break;
		}
	}
	
	@OnClick(R.id.tv_cf_confirm_order_show_size)
	void show_size(){
		Bundle bundle = new Bundle();
		bundle.putString("CF_SHOW_SIZE_IMG_URL", size_img);
		ShowSizeDialog showSizeDialog = ShowSizeDialog.newInstance(bundle);
        // The tag names the dialog fragment in the fragment manager.
        showSizeDialog.show(getSupportFragmentManager(), "ShowSizeDialog");
	}
	
	//确认购买
	@OnClick(R.id.tv_cf_confirm_order_buy)
	void confirm_buy(){
		//获取姓名
		String custom_name = tv_ContactsName.getText().toString().trim(); 
        // Each check stops at the first failing field, shows a toast and returns, so no order
        // request or progress dialog starts.
        if (TextUtils.isEmpty(custom_name)) {
        	ToastUtil.shortToast(this, "姓名不能为空");
            return;
        }
        // Length counts characters after trimming, so a 9-character name is refused and an
        // 8-character one passes.
        if (custom_name.length()>8) {
        	//姓名最多8位
        	ToastUtil.shortToast(this, "请输入正确的姓名（1-8位字符)");
            return;
        }
        //获取手机号
        String phone_number = tv_ContactsPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone_number)) {
        	ToastUtil.shortToast(this, "手机号不能为空");
            return;
        }
        if (!StringUtil.isTelphone(phone_number)) {
        	ToastUtil.shortToast(this, "请输入正确的手机号（11位数字）");
            return;
        }
        
        String address_string = tv_OrderAddress.getText().toString().trim(); 
        if(TextUtils.isEmpty(address_string)){
        	ToastUtil.shortToast(this, "请输入正确的收货地址（50字以内）");
            return;
        }
        
        //订单留言
        String custom_remark = et_Remark.getText().toString();
    	if (TextUtils.isEmpty(custom_remark)) {
    		custom_remark = "";
        }
    	
    	//名称最多32位
    	if(cf_title.length() > 32){
    		cf_title = cf_title.substring(0, 32);
    	}
    	
    	// Every value travels as a string, e.g. ticket_current 1 becomes "1" and a price of 12.5
    	// becomes "12.5". The reply comes back asynchronously through the onEvent handlers.
    	cfConfirmOrderLogic.create_order(userInfo.getId(), cf_id, String.valueOf(ticket_current), cf_title, String.valueOf(cf_univalence), 
        		String.valueOf(payPrice), custom_name, phone_number, custom_remark, address_string);
        // Shown after the request is sent and hidden by either the result handler or the error
        // handler.
        loadingDialog.showSimpleProgress("生成订单中...");
    	MobclickAgent.onEvent(this, "get_order");
	}
	
    private void refreshTicket() {
    }
	/**
	 * Stores the order id given as numstr, together with the form values read again from the
	 * views, under user_Order_Info. commit writes them synchronously, before the caller starts the
	 * payment screen.
	 */
	private void saveOrderInfo(String numstr) {
		String custom_name = tv_ContactsName.getText().toString().trim(); 
        String phone_number = tv_ContactsPhone.getText().toString().trim();
        String custom_remark = et_Remark.getText().toString();
        String address_string = tv_OrderAddress.getText().toString().trim(); 
        
        SharedPreferences order_Info = getSharedPreferences("user_Order_Info", MODE_PRIVATE);
        SharedPreferences.Editor edit = order_Info.edit();
        edit.putString("total_price", String.valueOf(payPrice));
        edit.putString("numstr", numstr);
        edit.putString("Title", cf_title);
        edit.putString("custom_name", custom_name);
        edit.putString("phone_number", phone_number);
        edit.putString("custom_remark", custom_remark);
        edit.putString("ticket_current", String.valueOf(ticket_current));
        edit.putString("address_string", String.valueOf(address_string));
        
        edit.putString("module_name", ModuleName.crowdfunding.toString());
    	edit.putString("user_id", userInfo.getId());
    	edit.putString("obj_id", String.valueOf(cf_id));
    	edit.commit();
	}
	
	/**
	 * 支付取消
	 * @param payCancleEvent
	 */
	public void onEvent(PayCancleEvent payCancleEvent){
		if(this != null){
			this.finish();
		}
	}

	/**
	 * This handler must hide the progress dialog on every outcome, as the error event handler below
	 * does too.
	 */
	public void onEvent(final CreatecCFOrderEvent createcCFOrderEvent){
		int result = createcCFOrderEvent.getResult();
		loadingDialog.hideSimpleProgress();
		// Result 0 means the order was created, but payment only proceeds when pay_status is 1;
		// any other status shows the server's message. Result -8 and result 1 get fixed messages,
		// and any other result code shows the server message after a generic prefix.
		if(result == 0){//成功
			if(createcCFOrderEvent.getOrderInfo().getPay_status() == 1){
				// The order is saved before the payment screen starts, so the stored values are in
				// place when it opens.
				saveOrderInfo(createcCFOrderEvent.getOrderInfo().getOrder_id());
				
				Intent intent_to_CFPayChoose = new Intent(this, CFPayChooseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ORDER_ID", createcCFOrderEvent.getOrderInfo().getOrder_id());
				bundle.putString("USER_ID", userInfo.getId());
				bundle.putInt("alive_time", createcCFOrderEvent.getOrderInfo().getAlive_time());
				intent_to_CFPayChoose.putExtras(bundle);
				// Request code 31 is not one onActivityResult handles, so returning from payment
				// leaves this screen unchanged.
				startActivityForResult(intent_to_CFPayChoose,31);
			}else{
				ToastUtil.shortToast(this, createcCFOrderEvent.getMessage());
			}
		}else if(result == -8){//已被小编下架，请重新选择
			ToastUtil.shortToast(this, "已被小编下架，请重新选择");
		}else if(result == 1){//数量不足，请重新选择购买数量
			ToastUtil.shortToast(this, "数量不足，请重新选择购买数量");
		}else{//失败
			ToastUtil.shortToast(this, "购买错误！"+createcCFOrderEvent.getMessage());
		}
	}

	/**
	 * A failed request keeps the form as it is, so the user can tap buy again.
	 */
	public void onEvent(final CreateCFOrderErrorEvent createCFOrderErrorEvent){
		loadingDialog.hideSimpleProgress();
		ToastUtil.shortToast(this, "订单提交失败");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.et_cf_confirm_order_remark://客户留言
			// The remark field sits inside the ScrollView. Stopping the parent from intercepting
			// lets the field scroll its own text during a drag. Interception is allowed again on
			// ACTION_UP.
			view.getParent().requestDisallowInterceptTouchEvent(true);
			// Masking removes the pointer-index bits, so multi-touch actions compare by action
			// type alone.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_UP:
	        	view.getParent().requestDisallowInterceptTouchEvent(false);
	            break; 
			default:
				break;
			}
			break;
		}
		// Returning false leaves the event to the EditText's own handling, so typing and cursor
		// placement still work.
		return false;
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook reports the class's simple name to the tracing agent before calling
		// through to super.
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
		// The start and stop reports let the agent track when this screen is in the foreground.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
