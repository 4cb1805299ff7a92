/*
 * Lets the user choose a ticket count for a course, enter contact details, and create an unpaid
 * order on the server before moving on to choosing payment. initData reads the course id, seats
 * left, unit price, image, title and date from the intent, and prefills the contact fields from
 * stored user info. The plus and minus buttons keep ticket_current between 1 and surplusNumber and
 * recompute payPrice. The buy button validates the input and posts the order. On success it saves
 * the order details to SharedPreferences and starts CoursePayChooseActivity with request code 33.
 * If the server rejects the count, the page reloads the seat count and resets through
 * refreshTicket, and a PayCancleEvent from EventBus closes the page.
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
import com.cyrotec.shangji.Event.CourseTicketNumberEvent;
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

@NBSInstrumented
public class CourseConfirmPayActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Comes from the "COURSE_ID" extra and defaults to 0 when missing. It is sent as object_id,
     * used for the seat reload and saved as obj_id.
     */
    private int  course_id;
    private SimpleDraweeView img_thumbnail;
    private TextView tv_price;
    private TextView tv_prompt;
    private ImageView btn_sub;
    private TextView tv_ticket;
    private ImageView btn_add;
    private EditText et_name;
    private EditText et_phone_number;
    private EditText et_remark;
    private Button btn_buy;
    private String Img_url;
    private String courseTitle;
    private String user_id;
    /**
     * Starts at 1. The UI keeps it at or above 1 by disabling minus at 1, and disables plus once
     * it reaches surplusNumber.
     */
    private int ticket_current = 1;
    /**
     * Starts from the intent extra and is replaced by the server's amount when the order is
     * rejected with number_error.
     */
    private int surplusNumber;//剩余多少人报名
    /**
     * Unit price from the "COURSE_UNIVALENCE" extra, 0.0 if absent. Every total is derived from
     * it.
     */
    private Double course_univalence;
    private TextView tv_name;
    /**
     * Total for ticket_current tickets. It is sent as total_price and saved by saveOrderInfo, so
     * it must be recomputed whenever the count changes.
     */
    private Double payPrice;
    private TextView tv_date;
    private String date_String;
    private WindowLodingUtil loadingDialog;
    private KJHttp httpUtils;

    /**
     * Compared with the "result" field of the order response, where 0 means the order was created.
     */
    private final int Sold_Out = -8;//已下架
    private final int number_error = 1;//请重新选择购买票数

    /**
     * initView must run before initListener, because the listener setup uses the views it finds.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.course_confirm_pay);
        initView();
        initListener();
    }

    private void initListener() {
        btn_sub.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        // Minus starts disabled because the count starts at 1.
        btn_sub.setEnabled(false);
    }

    private void initView() {
        // Registered during view setup so PayCancleEvent can close the page. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        img_thumbnail = (SimpleDraweeView) findViewById(R.id.img_course_confirm_pay_thumbnail);
        tv_price = (TextView) findViewById(R.id.tv_course_confirm_pay_price);
        tv_prompt = (TextView) findViewById(R.id.tv_course_confirm_prompt);
        btn_sub = (ImageView) findViewById(R.id.iv_course_confirm_pay_sub);
        tv_ticket = (TextView) findViewById(R.id.tv_course_confirm_pay_ticket);
        btn_add = (ImageView) findViewById(R.id.iv_course_confirm_pay_add);
        et_name = (EditText) findViewById(R.id.et_course_confirm_pay_contacts_name);
        et_phone_number = (EditText) findViewById(R.id.et_course_confirm_pay_phone_number);
        et_remark = (EditText) findViewById(R.id.et_course_confirm_pay_remark);
        btn_buy = (Button) findViewById(R.id.btn_course_detail_pay_buy);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_course_confirm_pay_date);
    }

    @Override
    public void initData() {
        MessageUserSucc userInfo = UserInfoUtils.getUserInfo(this);
        // This user id goes into the order request, the next screen's bundle and the saved order
        // info.
        user_id = userInfo.getId();
        loadingDialog = new WindowLodingUtil(this);
        /* 初始化网络请求 */
        httpUtils = HttpUtils.getHttpUtils();
        Intent intent = getIntent();
        course_id = intent.getIntExtra("COURSE_ID",0);
        surplusNumber = intent.getIntExtra("SURPLUSNUMBER",0);
        course_univalence = intent.getDoubleExtra("COURSE_UNIVALENCE",0.0);
        Img_url = intent.getStringExtra("IMG_URL");
        courseTitle = intent.getStringExtra("COURSETITLE");
        date_String = intent.getStringExtra("DATEINTERVAL");
        tv_name.setText("\""+ courseTitle+"\"");
        img_thumbnail.setImageURI(Uri.parse(Img_url));
        tv_prompt.setText("剩余："+surplusNumber+"个");
        tv_price.setText("￥"+String.valueOf(course_univalence));
        btn_buy.setText("总价 : ￥"+String.valueOf(course_univalence) +" 立即购买");
        tv_date.setText(date_String);

        // With one ticket selected, the total equals the unit price.
        payPrice = course_univalence;
        // With 0 or 1 seats left, one ticket is already the most the user can pick, so plus starts
        // disabled. A buy with 0 seats is refused in onClick.
        if (surplusNumber ==0) {
            btn_add.setEnabled(false);
            btn_add.setImageResource(R.mipmap.jia);
        } else if (surplusNumber == 1){
            btn_add.setEnabled(false);
            btn_add.setImageResource(R.mipmap.jia);
        }
        String consignee_name = userInfo.getConsignee_name();
        // Stored contact values are copied in only when present, so empty fields stay editable.
        if(consignee_name != null){
            et_name.setText(consignee_name);
        }
        String consignee_tel = userInfo.getConsignee_tel();
        if(consignee_tel != null){
            et_phone_number.setText(consignee_tel);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each early return below calls onClickEventExit itself, so every trace enter is matched
        // by an exit.
        int id = v.getId();
        switch (id) {
            case R.id.iv_course_confirm_pay_sub:
                // The UI only allows this when the count is above 1. For example, 3 becomes 2.
                ticket_current --;
                tv_ticket.setText(String.valueOf(ticket_current));
                if (ticket_current == 1) {
                    btn_sub.setEnabled(false);
                    btn_sub.setImageResource(R.mipmap.jian);
                }
                // This re-enables plus when the count drops below the seats left. For example,
                // with 5 seats, going from 5 to 4 turns plus back on.
                if (ticket_current < surplusNumber) {
                    btn_add.setEnabled(true);
                    btn_add.setImageResource(R.mipmap.jia_red);
                }
                // The total is built from Double.toString of the unit price so BigDecimal works on
                // the decimal digits rather than on the binary double. For example, 19.9 × 3 gives
                // 59.7. The result is then taken as a double for display and for payPrice.
                BigDecimal unit_price = new BigDecimal(Double.toString(course_univalence));
                BigDecimal ticket_count = new BigDecimal(ticket_current);
                double total_price = unit_price.multiply(ticket_count).doubleValue();
                payPrice = Double.parseDouble(String.valueOf(total_price));
                btn_buy.setText("总价 : ￥"+total_price+" 立即购买");
                break;
            case R.id.iv_course_confirm_pay_add:
                // The UI only allows this when the count is below the seats left.
                ticket_current ++;
                tv_ticket.setText(String.valueOf(ticket_current));
                if (ticket_current > 1) {
                    btn_sub.setEnabled(true);
                    btn_sub.setImageResource(R.mipmap.jian_red);
                }
                // This disables plus once the count reaches the seats left. For example, with 5
                // seats it stops at 5.
                if (ticket_current >= surplusNumber) {
                    btn_add.setEnabled(false);
                    btn_add.setImageResource(R.mipmap.jia);
                }
                //大数值
                BigDecimal bigDecimal = new BigDecimal(Double.toString(course_univalence));
                BigDecimal bigDecimal2 = new BigDecimal(ticket_current);
                double total_prices = bigDecimal.multiply(bigDecimal2).doubleValue();
                payPrice = Double.parseDouble(String.valueOf(total_prices));
                btn_buy.setText("总价 : ￥"+total_prices+" 立即购买");
                break;
            case R.id.btn_course_detail_pay_buy:
                // Checked against the locally known seat count, before any field is read.
                if (surplusNumber == 0) {
                    ToastUtil.shortToast(CourseConfirmPayActivity.this,"已售罄，期待下一次吧");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Name and phone are trimmed before validation and sending. The remark is sent as
                // typed.
                String custom_name = et_name.getText().toString().trim();
                String phone_number = et_phone_number.getText().toString().trim();
                String custom_remark = et_remark.getText().toString();
                if (TextUtils.isEmpty(custom_name)) {
                    ToastUtil.shortToast(CourseConfirmPayActivity.this,"姓名不能为空");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else if (custom_name.length() > 8) {
                    ToastUtil.shortToast(CourseConfirmPayActivity.this, "请输入正确的姓名（1-8位字符)");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }else if (TextUtils.isEmpty(phone_number)) {
                    ToastUtil.shortToast(CourseConfirmPayActivity.this,"请输入正确的手机号（11位数字）");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }else  if(!StringUtil.isTelphone(phone_number)){
                    ToastUtil.shortToast(CourseConfirmPayActivity.this,"请输入正确的手机号（11位数字）");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The progress is hidden in onSuccess or onFailure of the request below.
                loadingDialog.showSimpleProgress("生成订单中...");


                String url = BaseUrl.beforehand_pay_order;
                // Starts from the shared base parameters and adds the order fields to them.
                HttpParams params = HttpParamsUtils.getParams();
                params.put("module_name","course");
                params.put("user_id",user_id);
                params.put("object_id",course_id);
                params.put("object_total",ticket_current);
                params.put("object_description",courseTitle);
                params.put("unit_price", String.valueOf(course_univalence));
                params.put("total_price",String.valueOf(Double.parseDouble(payPrice.toString())));
                params.put("custom_name",custom_name);
                params.put("custom_phone",phone_number);
                params.put("custom_remark",custom_remark);
                httpUtils.post(url,params,new HttpCallBack(){

                    @Override
                    public void onSuccess(String t) {
                        // The request cache is cleared on both success and failure of the order
                        // post.
                        httpUtils.cleanCache();
                        try{
                            loadingDialog.hideSimpleProgress();
                            // Any parse error or missing field inside this block falls to the
                            // catch, which shows the generic submit failure toast.
                            JSONObject respMsg = JSON.parseObject(t.toString());
                            int result = respMsg.getIntValue("result");
                            if (result == 0) {//下单成功
                                JSONObject dataObj = respMsg.getJSONObject("data");
                                int pay_status = dataObj.getIntValue("pay_status");
                                if (pay_status ==1) {//1为允许继续支付
                                    String order_id = dataObj.getString("order_id");
                                    Integer alive_time = dataObj.getInteger("alive_time");

                                    EditLogic editLogic = new EditLogic();
                                    // Sends the current contact name and phone to
                                    // EditLogic.editAddressSubmit_2, with a new, empty EditText as
                                    // its second argument.
                                    editLogic.editAddressSubmit_2(CourseConfirmPayActivity.this,new EditText(CourseConfirmPayActivity.this),et_name,et_phone_number);

                                    // The details are saved before the next screen starts, so the
                                    // stored values describe this order.
                                    saveOrderInfo(order_id);
                                    Intent intent_to_CoursePayChoose = new Intent(CourseConfirmPayActivity.this, CoursePayChooseActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ORDER_ID",order_id);
                                    bundle.putString("USER_ID",user_id);
                                    bundle.putInt("alive_time",alive_time);
                                    intent_to_CoursePayChoose.putExtras(bundle);
                                    startActivityForResult(intent_to_CoursePayChoose,33);
                                }else {
                                    ToastUtil.shortToast(CourseConfirmPayActivity.this,respMsg.getString("message"));
                                }
                            }else if (result == Sold_Out) {//已下架
                                ToastUtil.shortToast(CourseConfirmPayActivity.this,"已被小编下架，请重新选择");

                            } else if (result == number_error) {
                                // The spinner stays up during the reload. Its answer hides it,
                                // whatever the result, and onFailure hides it on error.
                                loadingDialog.showSimpleProgress("");
                                ToastUtil.shortToast(CourseConfirmPayActivity.this, "请重新选择购买数量");
                                httpUtils.cleanCache();
                                // A fresh HttpParams is used, without the base parameters, so only
                                // courseId is sent for the seat reload.
                                HttpParams params = new HttpParams();
                                params.put("courseId",String.valueOf(course_id));
                                httpUtils.post(BaseUrl.Course_details, params, new HttpCallBack() {

                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        loadingDialog.hideSimpleProgress();
                                        try {
                                            JSONObject respMsg = JSON.parseObject(t.toString());
                                            int result = respMsg.getIntValue("result");
                                            if (result == 0) {
                                                JSONObject dataObj = respMsg.getJSONObject("data");
                                                Integer amount = dataObj.getInteger("amount");
                                                // A missing amount leaves surplusNumber unchanged,
                                                // but the selection is still reset.
                                                if(amount != null){
                                                    surplusNumber = amount;
                                                }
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
                            }else {
                                ToastUtil.shortToast(CourseConfirmPayActivity.this, "购买错误！" + respMsg.getString("message"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.shortToast(CourseConfirmPayActivity.this,"订单提交失败");
                        }

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        httpUtils.cleanCache();
                        loadingDialog.hideSimpleProgress();
                        // The library's failure message is shown to the user as it is.
                        ToastUtil.shortToast(CourseConfirmPayActivity.this, strMsg);
                    }
                });
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Resets the selection to one ticket at the unit price and shows the new seat count. It then
     * posts CourseTicketNumberEvent so other subscribers can update the seats they show. With 0 or
     * 1 left, add is disabled; with more, it is enabled again.
     */
    private void refreshTicket() {
        loadingDialog.hideSimpleProgress();
        if (surplusNumber ==0) {
            btn_add.setEnabled(false);
            btn_add.setImageResource(R.mipmap.jia);
        } else if (surplusNumber == 1){
            btn_add.setEnabled(false);
            btn_add.setImageResource(R.mipmap.jia);
        } else {
            btn_add.setEnabled(true);
            btn_add.setImageResource(R.mipmap.jia_red);
        }
        //重置为1张
        btn_sub.setEnabled(false);
        btn_sub.setImageResource(R.mipmap.jian);
        ticket_current = 1;
        tv_prompt.setText("剩余："+surplusNumber+"个");
        btn_buy.setText("总价 : ￥"+String.valueOf(course_univalence) +" 立即购买");
        payPrice = course_univalence;
        tv_ticket.setText(String.valueOf(ticket_current));

        //发送 可以购买的门票数
        EventBus.getDefault().post(new CourseTicketNumberEvent(surplusNumber));
    }

    /**
     * Saves the order under "user_Order_Info" as string values and overwrites the same keys from
     * any earlier order. numstr holds the order id from the server. Name, phone and remark are
     * read from the fields again at save time.
     */
    private void saveOrderInfo(String numstr) {
        String custom_name = et_name.getText().toString().trim();
        String phone_number = et_phone_number.getText().toString().trim();
        String custom_remark = et_remark.getText().toString();
        SharedPreferences order_Info = getSharedPreferences("user_Order_Info", MODE_PRIVATE);
        SharedPreferences.Editor edit = order_Info.edit();//获取编辑器
        //存储购买信息
        edit.putString("total_price", String.valueOf(payPrice));
        edit.putString("numstr", numstr);
        edit.putString("Title", courseTitle);
        edit.putString("custom_name", custom_name);
        edit.putString("phone_number", phone_number);
        edit.putString("custom_remark", custom_remark);
        edit.putString("ticket_current", String.valueOf(ticket_current));
        edit.putString("module_name","course");
        edit.putString("Img_url",Img_url);
        edit.putString("user_id",user_id);
        edit.putString("obj_id",String.valueOf(course_id));
        // commit writes synchronously, so the values are stored before the next activity is
        // started.
        edit.commit();
    }

    /**
     * Finishes this page whenever a PayCancleEvent is posted while it is registered.
     */
    public void onEvent(PayCancleEvent payCancleEvent){
        if(this != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These lifecycle overrides report to the tracing agent first and then delegate to the
     * superclass.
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
