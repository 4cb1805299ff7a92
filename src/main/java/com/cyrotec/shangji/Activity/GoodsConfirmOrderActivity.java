/*
 * Shows an order form for one goods item and lets the user choose a quantity and a consignee. It
 * then submits the order and hands a payable order to a payment screen. initData reads price,
 * stock, id and title from the launch intent and fills the consignee block from the stored user
 * profile. The plus and minus handlers keep the quantity, the total and the button states in step,
 * and confirm_buy validates the shown consignee text before calling
 * GoodsConfirmOrderLogic.create_order. The result comes back later as an EventBus event handled by
 * the onEvent methods, which needs the registration made in initView and undone in onDestroy.
 */
package com.cyrotec.shangji.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.CreateGoodsOrderErrorEvent;
import com.cyrotec.shangji.Event.CreateGoodsOrderEvent;
import com.cyrotec.shangji.Event.PayCancleEvent;
import com.cyrotec.shangji.Logic.GoodsConfirmOrderLogic;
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

import java.math.BigDecimal;

/**
 * Implements OnTouchListener only for the remark field, so that text scrolling inside it is not
 * taken over by the enclosing ScrollView.
 */
@NBSInstrumented
public class GoodsConfirmOrderActivity extends BaseActivity implements View.OnTouchListener,TraceFieldInterface {

    @Bind(R.id.tv_title)
	TextView tvTitle;

	@Bind(R.id.sv_goods_confirm_order_content)
	ScrollView mScrollView;

	@Bind(R.id.ll_goods_confirm_order_consignee)
	LinearLayout ll_consignee;

	@Bind(R.id.rl_goods_confirm_order_fix_address)
	RelativeLayout rl_FixAddress;
	@Bind(R.id.tv_goods_confirm_order_contacts_name)
	TextView tv_ContactsName;
	@Bind(R.id.tv_goods_confirm_order_contacts_phone)
	TextView tv_ContactsPhone;
	@Bind(R.id.tv_goods_confirm_order_address)
	TextView tv_OrderAddress;
	@Bind(R.id.rl_goods_confirm_order_add_address)
	View rl_AddAddress_layout;
	@Bind(R.id.ll_goods_confirm_order_add_address)
	View ll_AddAddress_btn;
    
    @Bind(R.id.tv_goods_confirm_order_price)
    TextView tv_OrderPrice;
    @Bind(R.id.tv_goods_confirm_order_surplus)
    TextView tv_Surplus;

    @Bind(R.id.iv_goods_confirm_order_sub)
    ImageView iv_Sub;
    @Bind(R.id.tv_goods_confirm_order_ticket)
    TextView tv_Ticket;
    @Bind(R.id.iv_goods_confirm_order_add)
    ImageView iv_Add;
    
    @Bind(R.id.tv_goods_confirm_order_buy)
    TextView tv_buy;
    @Bind(R.id.tv_goods_confirm_order_total_prices)
    TextView tv_total_prices;
    
    @Bind(R.id.et_goods_confirm_order_remark)
    EditText et_Remark;
    @Bind(R.id.tv_goods_confirm_order_title_info)
    TextView tv_title_info;
    
    private GoodsConfirmOrderLogic goodsConfirmOrderLogic;
    private MessageUserSucc userInfo;
    /**
     * The chosen quantity, which starts at one. addNumber and subNumber keep it between one and
     * amount, and it is sent to create_order as text.
     */
    private int ticket_current = 1;
    private Double goods_univalence;
    /**
     * The order total, equal to unit price times quantity. It is recomputed on every quantity
     * change and used for both the request and the saved order info.
     */
    private Double payPrice;
    /**
     * Stock left, from the launch intent. It caps the quantity, and a value of zero makes
     * confirm_buy refuse the order.
     */
    private int amount;
    private String goods_id;
    private String s_title;

    private WindowLodingUtil loadingDialog;
    
    /**
     * Sent to FixAddressActivity under "ADDRESS_INFO" to say whether an existing address is being
     * edited (0) or a new one added (1).
     */
    private final int FIX_FLAG=0;
    private final int ADD_FLAG=1;

	@Override
	public void setRootView() {
		// The content view must be set before initView, because ButterKnife.bind looks the views
		// up in it.
		setContentView(R.layout.goods_confirm_order);
		initView();
		initListener();
	}

	private void initListener(){
		et_Remark.setOnTouchListener(this);
	}

	private void initView() {
		// Without this registration no create-order or pay-cancel events reach the onEvent
		// handlers.
		EventBus.getDefault().register(this);
		// Binding must come before any field use below; until then tvTitle and the rest are null.
		ButterKnife.bind(this);
		tvTitle.setText("填写订单");
		mScrollView.smoothScrollTo(0, 0);
	}
	


	@Override
	public void initData() {
		Intent intent = getIntent();
		// Missing extras fall back to a price of 0.0 and a stock of 0. With a stock of 0, the buy
		// button only shows the sold-out toast.
		goods_univalence = intent.getDoubleExtra("GOODSPRICE", 0.00);
		amount = intent.getIntExtra("AMOUNT", 0);
		goods_id = intent.getStringExtra("GOODSID");
		s_title = intent.getStringExtra("GOODS_TITLE");
		tv_title_info.setText(s_title);
		tv_OrderPrice.setText("￥" + goods_univalence);
		tv_Surplus.setText("剩余："+ amount +"个");
		tv_total_prices.setText("￥"+goods_univalence);
		// The total starts as one unit because ticket_current starts at 1.
		payPrice = goods_univalence;
		// With exactly one item in stock, the quantity is already both the minimum and the
		// maximum, so both buttons are disabled and show their non-red icons.
		if (amount == 1) {
			iv_Sub.setEnabled(false);
			iv_Sub.setImageResource(R.mipmap.jian);
			iv_Add.setEnabled(false);
			iv_Add.setImageResource(R.mipmap.jia);
		}
		
		//填入个人收货信息
		set_address_info();
		
		goodsConfirmOrderLogic = new GoodsConfirmOrderLogic(this);
		loadingDialog = new WindowLodingUtil(this);

	}

	
	
	/**
	 *	设置地址信息
	 */
	private void set_address_info(){
		// The profile is read again on every call, which is how onActivityResult picks up an
		// address saved in FixAddressActivity.
		userInfo = UserInfoUtils.getUserInfo(this);
		//地址字符串
		String consignee_address = userInfo.getConsignee_address();
		//收货人姓名
		String consignee_name = userInfo.getConsignee_name();
		//收货人手机号
		String consignee_tel = userInfo.getConsignee_tel();

		// All three fields must be non-empty to show the consignee block and the edit row. If any
		// one is missing, the add-address layout is shown instead.
		if(!TextUtils.isEmpty(consignee_address) && !TextUtils.isEmpty(consignee_name) && !TextUtils.isEmpty(consignee_tel)){
			rl_FixAddress.setVisibility(View.VISIBLE);
			ll_consignee.setVisibility(View.VISIBLE);
			rl_AddAddress_layout.setVisibility(View.GONE);
			// Both branches copy the fields in; deal_consignee_info clears a text view whose stored
			// field is empty.
			deal_consignee_info(consignee_address, consignee_name, consignee_tel);
		}else{
			rl_FixAddress.setVisibility(View.GONE);
			ll_consignee.setVisibility(View.GONE);
			rl_AddAddress_layout.setVisibility(View.VISIBLE);
			deal_consignee_info(consignee_address, consignee_name, consignee_tel);
		}
	}

	/**
	 * Empty values clear the text views. confirm_buy validates these text views, not the stored
	 * profile, so they must not keep stale text.
	 */
	private void deal_consignee_info(String consignee_address, String consignee_name, String consignee_tel) {
		// 设置地址拼装字符串
		if (!TextUtils.isEmpty(consignee_address)) {
			tv_OrderAddress.setText(consignee_address);
		} else {
			tv_OrderAddress.setText("");
		}
		// 设置收货人姓名
		if (!TextUtils.isEmpty(consignee_name)) {
			tv_ContactsName.setText(consignee_name);
		} else {
			tv_ContactsName.setText("");
		}
		// 设置收货人手机号
		if (!TextUtils.isEmpty(consignee_tel)) {
			tv_ContactsPhone.setText(consignee_tel);
		} else {
			tv_ContactsPhone.setText("");
		}

	}

	/**
	 * 修改地址
	 */
	@OnClick(R.id.rl_goods_confirm_order_fix_address)
	void fix_address(){
		Bundle bundle = new Bundle();
		bundle .putInt("ADDRESS_INFO", FIX_FLAG);
		// Both address buttons use request code 44, so onActivityResult handles them alike.
		startNextActivityForResult(bundle, FixAddressActivity.class,44);
	}
	
	/**
	 * 新增地址
	 */
	@OnClick(R.id.ll_goods_confirm_order_add_address)
	void add_address(){
		Bundle bundle = new Bundle();
		bundle .putInt("ADDRESS_INFO", ADD_FLAG);
		startNextActivityForResult(bundle, FixAddressActivity.class,44);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The address is reloaded on any result code, including a cancelled edit. That is harmless
		// because it just re-reads the profile.
		case 44:
			set_address_info();
			break;

		default:
			break;
		}
	}
	
	// 增加份数
	@OnClick(R.id.iv_goods_confirm_order_add)
	void addNumber() {
		ticket_current += 1;
		tv_Ticket.setText(String.valueOf(ticket_current));
		if (ticket_current > 1) {
			iv_Sub.setEnabled(true);
			iv_Sub.setImageResource(R.mipmap.jian_red);
		}
		// With a stock of 3, going from 2 to 3 disables the plus button, so the quantity cannot
		// pass the stock.
		if (ticket_current >= amount) {
			iv_Add.setEnabled(false);
			iv_Add.setImageResource(R.mipmap.jia);
		}
		
		// The BigDecimal is built from Double.toString, so 19.9 enters as exactly 19.9 rather than
		// the long binary expansion that new BigDecimal(19.9) would give.
		BigDecimal total_prices = new BigDecimal(Double.toString(goods_univalence));
		total_prices = total_prices.multiply(new BigDecimal(ticket_current));
		// The product is taken as a double before being stored and shown. For example, 19.9 times
		// 3 is 59.7, and it reads back through String.valueOf as 59.7.
		double total_prices_2 = total_prices.doubleValue();
		payPrice = Double.parseDouble(String.valueOf(total_prices_2));
		tv_total_prices.setText("￥"+total_prices_2);
	}

	// 减少份数
	@OnClick(R.id.iv_goods_confirm_order_sub)
	void subNumber() {
		ticket_current -= 1;
		tv_Ticket.setText(String.valueOf(ticket_current));
		// At a quantity of one the minus button is disabled, so the quantity never drops below 1.
		if (ticket_current <= 1) {
			iv_Sub.setEnabled(false);
			iv_Sub.setImageResource(R.mipmap.jian);
		}
		// Going below the stock always re-enables plus. For example, with a stock of 3, stepping
		// from 3 down to 2 turns it back on.
		if (ticket_current < amount) {
			iv_Add.setEnabled(true);
			iv_Add.setImageResource(R.mipmap.jia_red);
		}
		

		BigDecimal total_prices = new BigDecimal(Double.toString(goods_univalence));
		total_prices = total_prices.multiply(new BigDecimal(ticket_current));
		// The same BigDecimal product as in addNumber is used, so stepping up and down gives the
		// same total for the same quantity.
		double total_prices_3 = total_prices.doubleValue();
		payPrice = Double.parseDouble(String.valueOf(total_prices_3));
		tv_total_prices.setText("￥"+total_prices_3);
	}
	
	
	private void refreshTicket(){
	}

	//确认购买
	@OnClick(R.id.tv_goods_confirm_order_buy)
	void confirm_buy() {
		// Stock is checked first, so a sold-out item is rejected before any field checks.
		if(amount == 0){
			ToastUtil.shortToast(GoodsConfirmOrderActivity.this, "已售罄，期待下一次吧");
			return;
		}
		String custom_name = tv_ContactsName.getText().toString().trim();
		String phone_number = tv_ContactsPhone.getText().toString().trim();
		String address_string = tv_OrderAddress.getText().toString().trim();
		//校验姓名
		if(TextUtils.isEmpty(custom_name)){
			ToastUtil.shortToast(GoodsConfirmOrderActivity.this, "姓名不能为空");
			return;
		}
		// Length is counted in chars, so a name of nine characters is rejected.
		if(custom_name.length() > 8){
			ToastUtil.shortToast(GoodsConfirmOrderActivity.this, "请输入正确的姓名（1-8位字符)");
			return;
		}
		if(TextUtils.isEmpty(phone_number)){
			ToastUtil.shortToast(GoodsConfirmOrderActivity.this, "手机号不能为空");
			return;
		}
		// The phone format is judged entirely by StringUtil.isTelphone. This method only shows the
		// toast when it fails.
		if(!StringUtil.isTelphone(phone_number)){
			ToastUtil.shortToast(GoodsConfirmOrderActivity.this, "请输入正确的手机号（11位数字）");
			return;
		}
		if(TextUtils.isEmpty(address_string)){
			ToastUtil.shortToast(GoodsConfirmOrderActivity.this, "请输入正确的收货地址（50字以内）");
			return;
		}
		
		
		String custom_remark = et_Remark.getText().toString();
		if(TextUtils.isEmpty(custom_remark)){
			custom_remark="";
		}
		
		// The field itself is shortened, so saveOrderInfo stores the same 32-character title that
		// was sent. A 40-character title keeps its first 32 characters.
		if(s_title.length()>32){
			//取前32个字符
			s_title = s_title.substring(0, 32);
		}
		// Numbers go as strings. For quantity 3 at 19.9, the values are "3", "19.9" and "59.7".
		goodsConfirmOrderLogic.create_order(userInfo.getId(), goods_id,String.valueOf(ticket_current), s_title,String.valueOf(goods_univalence), String.valueOf(payPrice),custom_name, phone_number, custom_remark,address_string);
		// The progress dialog is hidden only by the two create-order onEvent handlers, so it stays
		// up until one of them arrives.
		loadingDialog.showSimpleProgress("生成订单中...");
		MobclickAgent.onEvent(this, "get_order");
	}
	
	/**
	 *	存储订单信息
	 * @param numstr 订单id
	 */
	private void saveOrderInfo(String numstr) {
		String custom_name = tv_ContactsName.getText().toString().trim();
		String phone_number = tv_ContactsPhone.getText().toString().trim();
		String custom_remark = et_Remark.getText().toString();
		String address_string = tv_OrderAddress.getText().toString().trim();
		
		// Written with commit, so the order details are on disk before GoodsPayChooseActivity
		// starts. The shown text views supply the consignee fields, not the profile.
		SharedPreferences order_Info = getSharedPreferences("user_Order_Info", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = order_Info.edit();
		
		edit.putString("total_price", String.valueOf(payPrice));		
		edit.putString("numstr", numstr);
		edit.putString("Title", s_title);
		edit.putString("custom_name", custom_name);
		edit.putString("phone_number", phone_number);
		edit.putString("custom_remark", custom_remark);
		edit.putString("ticket_current", String.valueOf(ticket_current));
		edit.putString("address_string", String.valueOf(address_string));
		edit.putString("module_name", ModuleName.commodity.toString());
		edit.putString("user_id", userInfo.getId());
		edit.putString("obj_id", String.valueOf(goods_id));
		edit.commit();
	}
	/**
	 * 取消支付
	 */
	public void onEvent(PayCancleEvent payCancleEvent){
		if(this !=null){
			this.finish();
		}
	}
	
	/**
	 * 创建订单结果
	 * @param createGoodsOrderEvent
     */
	public void onEvent(CreateGoodsOrderEvent createGoodsOrderEvent) {
		// A result of 0 means the order was created. Only then is the order info read.
		int result = createGoodsOrderEvent.getResult();
		loadingDialog.hideSimpleProgress();
		if (result == 0) {
			
			// Only a pay status of 1 saves the order and opens the payment chooser. Any other
			// status just shows the server message.
			if(createGoodsOrderEvent.getOrderInfo().getPay_status() == 1){
				
				saveOrderInfo(createGoodsOrderEvent.getOrderInfo().getOrder_id());
				//线上支付
				Intent intent_to_GoodsPayChoose = new Intent(GoodsConfirmOrderActivity.this,
						GoodsPayChooseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ORDER_ID", createGoodsOrderEvent.getOrderInfo().getOrder_id());
				bundle.putString("USER_ID", userInfo.getId());
				bundle.putInt("alive_time",createGoodsOrderEvent.getOrderInfo().getAlive_time());
				intent_to_GoodsPayChoose.putExtras(bundle);
				startActivityForResult(intent_to_GoodsPayChoose, 31);
			}else{
				//线下支付
				ToastUtil.shortToast(this,  createGoodsOrderEvent.getMessage());
			}
			
			
		} else {
			// Codes -8 and 1 get fixed messages. Any other failure code shows a generic prefix
			// plus the server message.
			if(result == -8){
				ToastUtil.shortToast(this,"已被小编下架，请重新选择");
			}else if(result == 1){
				ToastUtil.shortToast(this,"数量不足，请重新选择购买数量");
			}else{
				ToastUtil.shortToast(this,"购买错误！" + createGoodsOrderEvent.getMessage());
			}
			
		}
	}


	public void onEvent(CreateGoodsOrderErrorEvent createGoodsOrderErrorEvent) {
		// A failed request must hide the dialog too, otherwise it would stay on screen.
		loadingDialog.hideSimpleProgress();
		ToastUtil.shortToast(this, "订单提交失败");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the register call in initView, so a destroyed activity stops receiving
		// order events.
		EventBus.getDefault().unregister(this);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The listener is attached only to the remark field. Other ids fall through untouched.
		switch (v.getId()) {
		case R.id.et_goods_confirm_order_remark:
			// 允许在子控件ScrollView上滚动
			v.getParent().requestDisallowInterceptTouchEvent(true);
			// ACTION_MASK strips the pointer index bits, so multi-touch variants still compare
			// against ACTION_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// 停止在子控件ScrollView上滚动
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}

			break;
		default:
			break;
		}
		// Returning false leaves the touch to the EditText, so focus, the cursor and its own
		// scrolling still work.
		return false;
	}


	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// This hook and the next three report the activity's simple class name to the NBS
		// monitoring agent before calling the superclass.
		NBSEventTraceEngine.onPostCreateEvent(getClass()
				.getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass()
				.getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(
				getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(
				getClass().getSimpleName());
		super.onStop();
	}
}
