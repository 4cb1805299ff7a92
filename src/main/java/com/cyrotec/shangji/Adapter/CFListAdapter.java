/*
 * Renders each crowdfunding support tier as a list row and turns its buy button into either a
 * free-amount pledge or a fixed-price checkout. getView binds a CFitem into a recycled row, picks
 * the free or paid look from the price, and wires an expand/collapse toggle whose state is stored
 * in the toggle view's tags. A free pledge goes through CFFreeDialog. create_order then posts a
 * pre-payment order with the shared HttpUtils, and on success saveOrderInfo stores the order
 * before the payment-choice screen opens. A paid tier instead hands its price, id and story
 * details to the order-confirmation screen.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrotec.shangji.Activity.BaseActivity;
import com.cyrotec.shangji.Activity.CFConfirmOrderActivity;
import com.cyrotec.shangji.Activity.CFPayChooseActivity;
import com.cyrotec.shangji.Activity.CrowdFundingActivity;
import com.cyrotec.shangji.Activity.LoginActivity;
import com.cyrotec.shangji.Bean.CFitem;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomInterface.CFFreeDialogInterface;
import com.cyrotec.shangji.CustomView.CFFreeDialog;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LayoutUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.Utils.XutilsParams;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * The Context must be the hosting CrowdFundingActivity, because the click handlers cast it to
 * CrowdFundingActivity, FragmentActivity and BaseActivity.
 */
public class CFListAdapter extends BaseAdapter {

    private Context context;
    private List<CFitem> cFitemList;
    /**
     * Image URL passed through unchanged to the confirmation screen as CF_SHOW_SIZE_IMG_URL; the
     * adapter never loads it itself.
     */
    private String size_img;
    /**
     * Row type constants. Because they are final ints with constant initializers, they can serve
     * as case labels in both switches of getView. A price of zero or below selects free, and
     * anything above zero selects no_free.
     */
    private final int no_free = 1;
    private final int free = 0;
    /**
     * One client, created with the adapter and reused by every create_order request it sends.
     */
    private HttpUtils httpUtils;


    public CFListAdapter(Context context, List<CFitem> cFitemList, String size_img) {
        this.context = context;
        this.cFitemList = cFitemList;
        this.size_img = size_img;
        httpUtils = new HttpUtils();
    }

    @Override
    public int getCount() {
        // Reads the list reference kept from the constructor, so the caller's later edits appear
        // once the adapter is notified.
        return cFitemList.size();
    }

    @Override
    public Object getItem(int position) {
        return cFitemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final CFitem cFitem = cFitemList.get(position);
        // Only a fresh row is inflated and given a holder; a recycled convertView already carries
        // its holder in its tag, which is read back just below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cf_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.title.setText(cFitem.getName());
        final String content = cFitem.getContent();
        String substring = "";
        // Content over 50 characters shows only its first 50 and reveals the show-more row. For
        // example, 80 characters give a 50-character preview, while 50 or fewer are shown in full,
        // hide the row and leave substring empty.
        if (content.length() > 50)
        {
            substring = content.substring(0, 50);
            viewHolder.content.setText(substring);
            viewHolder.rl_show_more.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.content.setText(content);
            viewHolder.rl_show_more.setVisibility(View.GONE);
        }
        viewHolder.remark.setText(cFitem.getDescription());

        /** 按钮 */
        int current_type = (cFitem.getPrice() <= 0) ? free : no_free;
        // Every branch sets the button text, enabled state and colour, so a recycled row never
        // keeps the previous tier's button look.
        switch (current_type) {
            case free:
                // A free tier has no fixed amount, so the price slot shows a placeholder and the
                // button always starts enabled.
                viewHolder.price.setText("...");
                viewHolder.support.setText(cFitem.getSupported_number() + "位支持者");
                viewHolder.btn_buy.setText("无偿支持");
                viewHolder.btn_buy.setEnabled(true);
                viewHolder.btn_buy.setBackgroundColor(context.getResources().getColor(R.color.orange_2));
                break;
            case no_free:
                viewHolder.price.setText("￥ " + cFitem.getPrice());
                int number_limit_count = cFitem.getNumber_limit_count();
                // A limit of zero or less is shown as unlimited.
                if (number_limit_count > 0)
                    viewHolder.support.setText(cFitem.getSupported_number() + "位支持者/限制" + number_limit_count + "人");
                else
                    viewHolder.support.setText(cFitem.getSupported_number() + "位支持者/无限制");
                // The button greys out only when a positive limit has been reached. For example,
                // 10 supporters with a limit of 10 disable it, while a limit of 0 never does.
                if (cFitem.getSupported_number() >= number_limit_count
                        && number_limit_count > 0) {
                    viewHolder.btn_buy.setEnabled(false);
                    viewHolder.btn_buy.setBackgroundColor(context.getResources().getColor(R.color.gray_3));
                } else {
                    viewHolder.btn_buy.setEnabled(true);
                    viewHolder.btn_buy.setBackgroundColor(context.getResources().getColor(R.color.orange_2));
                }
                viewHolder.btn_buy.setText("支持TA");
                break;
        }
        /** 处理橙色的橙色线的宽度 */
        deal_orange_line_width(viewHolder);

        // The full text, the preview and the expanded flag are stored on the toggle view itself,
        // so its click handler reads this row's current values even after the row is recycled for
        // another item.
        viewHolder.show_more.setTag(R.id.tag_full,content);
        viewHolder.show_more.setTag(R.id.tag_sub,substring);
        // Each bind resets the row to collapsed with the forward arrow, matching the preview text
        // set above.
        viewHolder.show_more.setTag(R.id.tag_isFull,false);
        viewHolder.iv_show_more_icon.setImageResource(R.mipmap.arrow_next);
        viewHolder.show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String content = (String) v.getTag(R.id.tag_full);
                String sub = (String) v.getTag(R.id.tag_sub);
                // Switches between the full text and the 50-character preview, flipping the arrow
                // icon and the stored flag together so the next tap reverses it.
                boolean isFull = (Boolean) v.getTag(R.id.tag_isFull);
                if (!isFull)
                {
                    viewHolder.content.setText(content);
                    viewHolder.iv_show_more_icon.setImageResource(R.mipmap.arrow_up);
                    v.setTag(R.id.tag_isFull,true);
                }
                else
                {
                    viewHolder.content.setText(sub);
                    viewHolder.iv_show_more_icon.setImageResource(R.mipmap.arrow_next);
                    v.setTag(R.id.tag_isFull,false);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //未开始 不可支持
        if(cFitem.getIs_begin()==0) {
            // This check runs after the type switch, so a tier that has not begun stays disabled
            // and grey whatever its price or limit.
            viewHolder.btn_buy.setEnabled(false);
            viewHolder.btn_buy.setBackgroundColor(context.getResources().getColor(R.color.gray_3));
        }


        viewHolder.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Without stored user info the click only opens the login screen. Every early
                // return calls onClickEventExit first, so each enter call is paired with an exit.
                MessageUserSucc userInfo = UserInfoUtils.getUserInfo(context);
                if (userInfo == null) {
                    /**  账户信息为空跳转登录界面 */
                    Intent intent_to_LoginActivity = new Intent(context, LoginActivity.class);
                    context.startActivity(intent_to_LoginActivity);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The host activity reports whether the campaign has ended; if it has, the click
                // shows a toast and does nothing else.
                boolean cFfinish = ((CrowdFundingActivity)context).isCFfinish();
                if (cFfinish) {
                    ToastUtil.shortToast(context, "众筹已经结束");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // current_type was fixed when the row was bound, so the click follows the same
                // free or paid choice as the button shown.
                switch (current_type) {
                    /** 无偿支持 */
                    case free:
                        final CFFreeDialog cfFreeDialog = CFFreeDialog.newInstance(null);
                        cfFreeDialog.show(((FragmentActivity)context).getSupportFragmentManager(),"CFFreeDialog");
                        cfFreeDialog.setClickListener(new CFFreeDialogInterface() {
                            @Override
                            public void confirm(View v,String price) {
                                try {
                                    // Amounts above 999999 are refused with a toast and the dialog
                                    // stays open; for example, "1000000" is rejected while
                                    // "999999" goes through. Text that is not a number throws
                                    // NumberFormatException, which is only printed, so the dialog
                                    // also stays open.
                                    if (Double.parseDouble(price)>999999){
                                        ToastUtil.shortToast(context,"亲，我们最多支持99万哦");
                                    }else {
                                        ((BaseActivity)context).buildLoadingDialog();
                                        cfFreeDialog.dismiss();
                                        // A free pledge uses the row content, cut to 32
                                        // characters, as the order description and the entered
                                        // amount as the price, with "0" for name, phone and
                                        // address.
                                        create_order(userInfo.getId(),cFitem.getId(),content.length()>32?content.substring(0,32):content,price,"0","0","0");
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    /** 支持TA */
                    case no_free:
                        // A paid tier goes to the confirmation screen with its fixed price and id,
                        // the host activity's story title and remark, and the image URL.
                        Intent intent_to_createOrder = new Intent(context, CFConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putDouble("CFPRICE", cFitem.getPrice());
                        bundle.putString("CFID", cFitem.getId());
                        bundle.putString("CF_TITLE", ((CrowdFundingActivity)context).getStoryTitle());
                        bundle.putString("CF_REMARK", ((CrowdFundingActivity)context).getStoryRemark());
                        bundle.putString("CF_SHOW_SIZE_IMG_URL",size_img);
                        intent_to_createOrder.putExtras(bundle);
                        context.startActivity(intent_to_createOrder);
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    private void deal_orange_line_width(final ViewHolder viewHolder) {
        // UNSPECIFIED specs let the price text measure at its natural width, whatever its current
        // layout bounds.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.price.measure(w, h);
        int width = viewHolder.price.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = viewHolder.orange_line.getLayoutParams();
        // The line spans the price text plus a 5 dp margin converted by LayoutUtils.dip2px. If
        // that conversion gives 10 px, a 60 px price yields a 70 px line. It runs on every bind,
        // so the line follows each row's price width.
        layoutParams.width = LayoutUtils.dip2px(context, 5) + width;
        viewHolder.orange_line.setLayoutParams(layoutParams);
    }

    /**
     * Looks up a row's views once at inflation, so getView can reuse them through the row's tag.
     */
    private static class ViewHolder {
        public TextView title;
        public TextView price;
        public TextView support;
        public TextView content;
        public ImageView show_more;
        public TextView remark;
        public TextView btn_buy;
        public View orange_line;
        public View rl_show_more;
        public ImageView iv_show_more_icon;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_cf_list_item_title);
            price = (TextView) view.findViewById(R.id.tv_cf_list_item_price);
            orange_line = view.findViewById(R.id.v_cf_list_item_orange_line);
            support = (TextView) view.findViewById(R.id.tv_cf_list_item_support);
            content = (TextView) view.findViewById(R.id.tv_cf_list_item_content);
            remark = (TextView) view.findViewById(R.id.tv_cf_list_item_remark);
            show_more = (ImageView) view.findViewById(R.id.iv_cf_list_item_show_more);
            btn_buy = (TextView) view.findViewById(R.id.tv_cf_list_item_buy);
            rl_show_more = view.findViewById(R.id.rl_cf_list_item_show_more);
            iv_show_more_icon = (ImageView) view.findViewById(R.id.iv_cf_list_item_show_more_icon);
        }
    }

    /** 正在支付订单 */
    private void create_order(String user_id, String object_id, String objTitle, final String cf_price,final String custom_name,final String phone_number,final String address_string){
        // Builds a quantity-one order whose unit price and total price are both the pledged
        // amount, then POSTs it to BaseUrl.beforehand_pay_order.
        RequestParams params = XutilsParams.getRequestParams(ModuleName.crowdfunding.name());
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("object_id", object_id);
        params.addBodyParameter("object_total", "1");
        params.addBodyParameter("object_description", objTitle);
        params.addBodyParameter("unit_price", cf_price);
        params.addBodyParameter("total_price", cf_price);
        params.addBodyParameter("custom_name", custom_name);
        params.addBodyParameter("custom_phone", phone_number);
        params.addBodyParameter("custom_remark", "");
        params.addBodyParameter("custom_address", address_string);
        httpUtils.send(HttpRequest.HttpMethod.POST, BaseUrl.beforehand_pay_order, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ((BaseActivity)context).cancelLoadingDialog();
                // The reply must have a result of 0 and a data pay_status of 1 before the order is
                // saved and the payment-choice screen opens. Any other reply only shows the
                // server's message.
                JSONObject respMsg = JSON.parseObject(responseInfo.result);
                int result = respMsg.getIntValue("result");
                String message = respMsg.getString("message");
                if (result == 0) {
                    /*******************跳转支付订单 *******************/
                    JSONObject dataObj = respMsg.getJSONObject("data");
                    // The order is stored locally before navigation, so the payment screen can
                    // read it.
                    if(dataObj.getInteger("pay_status")==1){
                        /*******************保存订单本地信息*******************/
                        saveOrderInfo(dataObj.getString("order_id"),custom_name, phone_number, address_string, cf_price,objTitle,user_id,object_id);
                        // The payment-choice screen receives the order id, the user id and the
                        // order's alive_time from the reply.
                        Intent intent_to_CoursePayChoose = new Intent(context, CFPayChooseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ORDER_ID", dataObj.getString("order_id"));
                        bundle.putString("USER_ID", user_id);
                        bundle.putInt("alive_time", dataObj.getInteger("alive_time"));
                        intent_to_CoursePayChoose.putExtras(bundle);
                        context.startActivity(intent_to_CoursePayChoose);
                    }else {
                        ToastUtil.shortToast(context, message);
                    }
                } else {
                    ToastUtil.shortToast(context, message);
                }
            }

            // On a network failure the loading dialog also closes, followed by a generic
            // order-failed toast.
            @Override
            public void onFailure(HttpException error, String msg) {
                ((BaseActivity)context).cancelLoadingDialog();
                ToastUtil.shortToast(context, "订单提交失败");
            }
        });
    }

    /** ------------存储支付页面需要用到的参数----------*/
    private void saveOrderInfo(String numstr, String custom_name, String phone_number, String address_string, String payPrice,String cf_title,String userid,String cf_id) {
        // Writes a fixed set of keys to one private preferences file, so each order overwrites the
        // previous one. numstr holds the order id, the ticket count is always "1" and module_name
        // is always "commodity". commit writes synchronously, before the payment screen starts.
        SharedPreferences order_Info = context.getSharedPreferences("user_Order_Info",
                context.MODE_PRIVATE);
        SharedPreferences.Editor edit = order_Info.edit();
        edit.putString("total_price", payPrice);//总价
        edit.putString("numstr", numstr);//订单号
        edit.putString("Title", cf_title);
        edit.putString("custom_name", custom_name);
        edit.putString("phone_number", phone_number);
        edit.putString("custom_remark", "");
        edit.putString("ticket_current", String.valueOf(1) );//票数
        edit.putString("address_string", String.valueOf(address_string));//收货地址
        edit.putString("module_name", "commodity");
        edit.putString("user_id", userid);
        edit.putString("obj_id", cf_id);
        edit.commit();
    }

}
