/*
 * Shows an order form for one goods item, built from the goods id, stock, unit price, image and
 * title in the launching Intent, with consignee fields prefilled from the stored user info. The
 * minus and plus buttons move ticket_current between 1 and the stock, and each move recomputes
 * payPrice and the buy button's total. Buying checks the stock and the form, then posts a
 * pre-order. A pay_status of 1 saves the order to shared preferences and opens
 * GoodsPayChooseActivity. A result of 1 refreshes the stock, resets the count and posts the new
 * stock on the EventBus. A PayCancleEvent finishes the screen.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Event.GoodsTicketNumberEvent;
import com.cyrotec.shangji.Event.PayCancleEvent;
import com.cyrotec.shangji.Logic.EditLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.HttpParamsUtils;
import com.cyrotec.shangji.Utils.HttpUtils;
import com.cyrotec.shangji.Utils.StringUtil;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.Utils.WindowLodingUtil;
import com.cyrotec.shangji.constant.BaseUrl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Registered on the default EventBus from initView until onDestroy, so in between it receives
 * PayCancleEvent.
 */
@NBSInstrumented
public class GoodsConfirmPayActivity extends BaseActivity implements TraceFieldInterface {

    private SimpleDraweeView img_thumbnail;
    private TextView tv_price;
    private TextView tv_prompt;
    private ImageView btn_sub;
    private TextView tv_ticket;
    private ImageView btn_add;
    private EditText et_name;
    private EditText et_phone_number;
    private EditText et_remark;
    private EditText et_address;
    private Button btn_buy;

    /**
     * Stock left: the SURPLUSNUMBER extra (0 when missing), replaced by the amount from a
     * goods-details refresh. The plus button turns off once ticket_current reaches it.
     */
    private int surplusNumber;
    /**
     * Chosen count. Minus is disabled whenever it reaches 1, so the buttons never take it below 1.
     */
    private int ticket_current = 1;
    private String goods_id;
    private String user_id;
    /**
     * Unit price from the GOODS_UNIVALENCE extra, 0.0 when missing. It is never changed after
     * initData.
     */
    private Double goods_univalence;
    /**
     * Total for ticket_current items: equal to goods_univalence at a count of 1 and recomputed on
     * each count change. Sent as total_price and saved by saveOrderInfo.
     */
    private Double payPrice;
    private String Img_url;
    private String goodsTitle;
    private WindowLodingUtil loadingDialog;
    private KJHttp httpUtils;
    /**
     * Server result codes checked in the pre-order reply: Sold_Out (-8) shows a removed-from-sale
     * toast, and number_error (1) triggers a stock refresh.
     */
    private final int Sold_Out = -8;
    private final int number_error = 1;
    private TextView tv_name;

    /**
     * initListener uses the button fields that initView fills, so the two calls must stay in this
     * order.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.goods_confirm_pay);
        initView();
        initListener();
    }

    private void initListener() {
        btn_sub.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        // The count starts at 1, so minus starts disabled.
        btn_sub.setEnabled(false);
    }

    private void initView() {
        // Undone in onDestroy, which keeps onEvent(PayCancleEvent) live for the screen's lifetime.
        EventBus.getDefault().register(this);
        img_thumbnail = (SimpleDraweeView) findViewById(R.id.img_goods_confirm_pay_thumbnail);
        tv_price = (TextView) findViewById(R.id.tv_goods_confirm_pay_price);
        tv_prompt = (TextView) findViewById(R.id.tv_goods_confirm_prompt);
        btn_sub = (ImageView) findViewById(R.id.iv_goods_confirm_pay_sub);
        tv_ticket = (TextView) findViewById(R.id.tv_goods_confirm_pay_ticket);
        btn_add = (ImageView) findViewById(R.id.iv_goods_confirm_pay_add);
        et_name = (EditText) findViewById(R.id.et_goods_confirm_pay_contacts_name);
        et_phone_number = (EditText) findViewById(R.id.et_goods_confirm_pay_phone_number);
        et_address = (EditText) findViewById(R.id.et_goods_confirm_pay_address);
        et_remark = (EditText) findViewById(R.id.et_goods_confirm_pay_remark);
        btn_buy = (Button) findViewById(R.id.btn_goods_detail_pay_buy);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    /**
     * Fills the views found in initView, so it needs setRootView to have run first.
     */
    @Override
    public void initData() {
        loadingDialog = new WindowLodingUtil(this);
        httpUtils = HttpUtils.getHttpUtils();
        MessageUserSucc userInfo = UserInfoUtils.getUserInfo(this);
        user_id = userInfo.getId();
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("GOODS_ID");
        surplusNumber = intent.getIntExtra("SURPLUSNUMBER", 0);
        goods_univalence = intent.getDoubleExtra("GOODS_UNIVALENCE", 0.0);
        Img_url = intent.getStringExtra("IMG_URL");
        goodsTitle = intent.getStringExtra("GOODSTITLE");

        // Wraps the title in double quotes: a title Tea shows as "Tea".
        tv_name.setText("\"" + goodsTitle + "\"");
        img_thumbnail.setImageURI(Uri.parse(Img_url));
        tv_prompt.setText("剩余：" + surplusNumber + "个");
        tv_price.setText("￥" + goods_univalence);
        // At a count of 1 the total equals the unit price, so payPrice starts as goods_univalence.
        btn_buy.setText("总价 : ￥" + goods_univalence + " 立即购买");
        payPrice = goods_univalence;
        // With 0 or 1 left the count cannot rise above 1, so plus is disabled and shows the jia
        // icon instead of jia_red.
        if (surplusNumber == 0 || surplusNumber == 1) {
            btn_add.setEnabled(false);
            btn_add.setImageResource(R.mipmap.jia);
        }

        // Only fields with a stored consignee value are prefilled; the others stay empty.
        String consignee_name = userInfo.getConsignee_name();
        if(consignee_name!=null){
            et_name.setText(consignee_name);
        }
        String consignee_tel = userInfo.getConsignee_tel();
        if(consignee_tel!=null){
            et_phone_number.setText(consignee_tel);
        }
        String consignee_address = userInfo.getConsignee_address();
        if(consignee_address!=null){
            et_address.setText(consignee_address);
        }

    }

    @Override
    public void onClick(View v) {
        // Every exit from this handler, including each early return, calls onClickEventExit to
        // pair with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_goods_confirm_pay_sub:
                // Example: with stock 5 and count 2, minus gives 1, which disables minus; since 1
                // < 5, plus is enabled again.
                ticket_current--;
                tv_ticket.setText(String.valueOf(ticket_current));
                if(ticket_current == 1){
                    btn_sub.setEnabled(false);
                    btn_sub.setImageResource(R.mipmap.jian);
                }
                if(ticket_current < surplusNumber){
                    btn_add.setEnabled(true);
                    btn_add.setImageResource(R.mipmap.jia_red);
                }
                // The price goes through Double.toString into BigDecimal so the multiply starts
                // from the shown decimal, not the binary double. The product is then taken as a
                // double, e.g. 19.9 x 3 = 59.7.
                BigDecimal unit_price = new BigDecimal(Double.toString(goods_univalence));
                double total_prices = unit_price.multiply(new BigDecimal(ticket_current)).doubleValue();
                // The String round trip leaves payPrice equal to total_prices.
                payPrice = Double.parseDouble(String.valueOf(total_prices));
                btn_buy.setText("总价 : ￥" + total_prices + " 立即购买");
                break;
            case R.id.iv_goods_confirm_pay_add:
                // Example: with stock 3 and count 2, plus gives 3; since 3 >= 3, plus turns off
                // and minus stays on.
                ticket_current++;
                tv_ticket.setText(String.valueOf(ticket_current));
                if(ticket_current > 1){
                    btn_sub.setEnabled(true);
                    btn_sub.setImageResource(R.mipmap.jian_red);
                }
                if(ticket_current >= surplusNumber){
                    btn_add.setEnabled(false);
                    btn_add.setImageResource(R.mipmap.jia);
                }
                // Same price calculation as the minus branch, using the raised count.
                BigDecimal unit_price_2 = new BigDecimal(Double.toString(goods_univalence));
                double total_prices_2 = unit_price_2.multiply(new BigDecimal(ticket_current)).doubleValue();
                payPrice = Double.parseDouble(String.valueOf(total_prices_2));
                btn_buy.setText("总价 : ￥" + total_prices_2 + " 立即购买");
                break;
            case R.id.btn_goods_detail_pay_buy:

                // Zero stock blocks the order before the form is read.
                if (surplusNumber == 0) {
                    ToastUtil.shortToast(this, "已售罄，期待下一次吧");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // The remark is kept untrimmed; the name, phone and address are trimmed before the
                // checks.
                String custom_name = et_name.getText().toString().trim();
                String phone_number = et_phone_number.getText().toString().trim();
                String custom_remark = et_remark.getText().toString();
                String address_string = et_address.getText().toString().trim();

                if (TextUtils.isEmpty(custom_name)) {
                    ToastUtil.shortToast(GoodsConfirmPayActivity.this, "姓名不能为空");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }else if(custom_name.length() > 8){
                    ToastUtil.shortToast(GoodsConfirmPayActivity.this, "请输入正确的姓名（1-8位字符)");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(phone_number)) {
                    ToastUtil.shortToast(GoodsConfirmPayActivity.this, "手机号不能为空");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }else if(!StringUtil.isTelphone(phone_number)){
                    ToastUtil.shortToast(GoodsConfirmPayActivity.this, "请输入正确的手机号（11位数字）");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Here the address is only required to be non-empty.
                if (TextUtils.isEmpty(address_string)) {
                    ToastUtil.shortToast(GoodsConfirmPayActivity.this, "请输入正确的收货地址（50字以内）");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                loadingDialog.showSimpleProgress("生成订单中...");
                // The parameters carry the count together with both the unit price and the total,
                // so the server receives the price the user saw.
                HttpParams params = HttpParamsUtils.getParams();
                params.put("module_name", "commodity");
                params.put("user_id", user_id);
                params.put("object_id", goods_id);
                params.put("object_total", ticket_current);
                params.put("object_description", goodsTitle);
                params.put("unit_price", String.valueOf(goods_univalence));
                // Sends the total as a decimal string; for example, a payPrice of 59.7 is sent as
                // "59.7".
                params.put("total_price", String.valueOf(Double.parseDouble(String.valueOf(payPrice))));
                params.put("custom_name", custom_name);
                params.put("custom_phone", phone_number);
                params.put("custom_remark", custom_remark);
                params.put("custom_address", address_string);
                // The loading dialog is hidden on every path of the reply, except the number_error
                // path, which hides it itself when the goods refresh answers.
                httpUtils.post(BaseUrl.beforehand_pay_order, params, new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        // Any exception while reading the reply, for example from a missing data
                        // object, lands in the catch, which shows the submit-failed toast.
                        try {
                            loadingDialog.hideSimpleProgress();
                            JSONObject respMsg = JSON.parseObject(t.toString());
                            int result = respMsg.getIntValue("result");
                            // The order goes ahead only when both result is 0 and pay_status is 1;
                            // otherwise the server's message is shown.
                            if (result == 0) {
                                JSONObject dataObj = respMsg.getJSONObject("data");
                                if (dataObj.getIntValue("pay_status") == 1) {
                                    String order_id = dataObj.getString("order_id");
                                    Integer alive_time = dataObj.getInteger("alive_time");
                                    EditLogic editLogic = new EditLogic();
                                    // Hands the address, name and phone inputs to
                                    // EditLogic.editAddressSubmit_2 before the screen moves on.
                                    editLogic.editAddressSubmit_2(GoodsConfirmPayActivity.this, et_address, et_name, et_phone_number);
                                    // Rereads the inputs and payPrice, and stores the order id
                                    // under numstr.
                                    saveOrderInfo(order_id);
                                    Intent intent_to_GoodsPayChoose = new Intent(GoodsConfirmPayActivity.this, GoodsPayChooseActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ORDER_ID", order_id);
                                    bundle.putString("USER_ID", user_id);
                                    bundle.putInt("alive_time", alive_time);
                                    intent_to_GoodsPayChoose.putExtras(bundle);
                                    // This screen stays open under the pay-choose screen and is
                                    // finished when a PayCancleEvent arrives.
                                    startActivityForResult(intent_to_GoodsPayChoose, 31);
                                } else {
                                    ToastUtil.shortToast(GoodsConfirmPayActivity.this, respMsg.getString("message"));
                                }
                            } else if(result == Sold_Out){
                                ToastUtil.shortToast(GoodsConfirmPayActivity.this, "已被小编下架，请重新选择");
                            } else if(result == number_error){
                                // The dialog was hidden at the top of onSuccess, so it is shown
                                // again while the stock is refetched.
                                loadingDialog.showSimpleProgress("");
                                ToastUtil.shortToast(GoodsConfirmPayActivity.this, "请重新选择购买数量");
                                // Clears the HTTP client's cache before the goods-details request.
                                httpUtils.cleanCache();
                                // Only goodsId is sent, in new params rather than the
                                // HttpParamsUtils.getParams() set.
                                HttpParams params = new HttpParams();
                                params.put("goodsId",goods_id);
                                httpUtils.post(BaseUrl.Goods_details, params, new HttpCallBack() {
                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        loadingDialog.hideSimpleProgress();
                                        try {
                                            JSONObject respMsg = JSON.parseObject(t.toString());
                                            int result = respMsg.getIntValue("result");
                                            if (result == 0) {
                                                JSONObject dataObj = respMsg.getJSONObject("data");
                                                Integer amount = dataObj.getInteger("amount");//剩余的商品
                                                // When amount is missing, the old stock is kept, but
                                                // the count is still reset.
                                                if(amount != null){
                                                    surplusNumber = amount;
                                                }
                                                // Runs only when the details reply has result 0; on
                                                // any other result, the dialog is hidden and the
                                                // count is left as it was.
                                                refreshTicket();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                        super.onFailure(errorNo, strMsg);
                                        loadingDialog.hideSimpleProgress();
                                    }
                                });
                            } else {
                                // Any other result code shows the server's message after a fixed
                                // prefix.
                                ToastUtil.shortToast(GoodsConfirmPayActivity.this, "购买错误！" + respMsg.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shortToast(GoodsConfirmPayActivity.this, "订单提交失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // A network failure only hides the dialog and shows no toast.
                        loadingDialog.hideSimpleProgress();
                    }
                });
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Puts the form back to a count of 1 for the current surplusNumber. It resets the button
     * states, the stock prompt and the total, sets payPrice back to the unit price, and posts a
     * GoodsTicketNumberEvent carrying the new stock.
     */
    private void refreshTicket() {
        loadingDialog.hideSimpleProgress();
        // The count goes back to 1, so plus is off only when the new stock is 0 or 1.
        if (surplusNumber == 0 || surplusNumber == 1) {
            btn_add.setEnabled(false);
            btn_add.setImageResource(R.mipmap.jia);
        } else {
            btn_add.setEnabled(true);
            btn_add.setImageResource(R.mipmap.jia_red);
        }
        btn_sub.setEnabled(false);
        btn_sub.setImageResource(R.mipmap.jian);
        ticket_current = 1;
        tv_prompt.setText("剩余：" + surplusNumber + "个");
        btn_buy.setText("总价 : ￥" + goods_univalence + " 立即购买");
        payPrice = goods_univalence;
        tv_ticket.setText(String.valueOf(ticket_current));
        EventBus.getDefault().post(new GoodsTicketNumberEvent(surplusNumber));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes the order form to the user_Order_Info preferences, with the order id under numstr.
     * The fields are read again from the inputs, and commit writes synchronously before returning.
     */
    private void saveOrderInfo(String numstr) {
        String custom_name = et_name.getText().toString().trim();
        String phone_number = et_phone_number.getText().toString().trim();
        String custom_remark = et_remark.getText().toString();
        String address_string = et_address.getText().toString().trim();
        SharedPreferences order_InfoData = getSharedPreferences("user_Order_Info", MODE_PRIVATE);
        SharedPreferences.Editor edit = order_InfoData.edit();
        // Saved as String.valueOf on a Double, so it holds a form like "59.7".
        edit.putString("total_price", String.valueOf(payPrice));
        edit.putString("numstr", numstr);
        edit.putString("Title", goodsTitle);
        edit.putString("custom_name", custom_name);
        edit.putString("phone_number", phone_number);
        edit.putString("custom_remark", custom_remark);
        // The count is stored as a string, for example "3".
        edit.putString("ticket_current", String.valueOf(ticket_current));
        edit.putString("address_string", String.valueOf(address_string));
        edit.putString("module_name", "commodity");
        edit.putString("user_id", user_id);
        edit.putString("Img_url", Img_url);
        edit.putString("obj_id", String.valueOf(goods_id));
        edit.commit();
    }

    /**
     * Ends this screen on a payment cancel posted through EventBus.
     */
    public void onEvent(PayCancleEvent payCancleEvent) {
        if (this != null) {
            finish();
        }
    }

    /**
     * Each of these lifecycle overrides reports the class's simple name to the trace engine or the
     * application state monitor, then calls super.
     */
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
