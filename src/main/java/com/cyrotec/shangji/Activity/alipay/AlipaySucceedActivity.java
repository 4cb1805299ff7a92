/*
 * Reads the module name, user id and number string from "user_Order_Info", asks
 * PaySucceedActivityLogic for that order, and fills the text when a MyOrder arrives on EventBus.
 * The activity is registered in setRootView and unregistered in onDestroy, so onEvent can fire
 * only between those two points.
 */
package com.cyrotec.shangji.Activity.alipay;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.BaseActivity;
import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.Logic.PaySucceedActivityLogic;
import com.cyrotec.shangji.R;

import de.greenrobot.event.EventBus;

/**
 * Payment success screen: shows the paid order, fetched from the server by the order id that the
 * confirm screen saved in "user_Order_Info".
 */
public class AlipaySucceedActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_order;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_alipay_succeed);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_order = (TextView) findViewById(R.id.tv_alipay_succeed_order);
        // Registered here, ahead of the request made in initData, so the reply can already reach
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        tv_title.setText("支付成功");
        SharedPreferences order_Info = getSharedPreferences("user_Order_Info", MODE_PRIVATE);
        // Any missing preference key is passed on as an empty string.
        new PaySucceedActivityLogic(this).getOrderInfo(order_Info.getString("module_name", ""),
                order_Info.getString("user_id", ""), order_Info.getString("numstr", ""));
    }

    /**
     * Greenrobot EventBus finds this handler by its onEvent name and calls it for every MyOrder
     * posted while this activity is registered, not only the one this screen asked for.
     */
    public void onEvent(MyOrder myOrder) {
        tv_order.setText(myOrder.getObject_description() + "\n数量：" + myOrder.getObject_total()
                + "\n总价：￥" + myOrder.getTotal_price() + "\n订单号：" + myOrder.getOrder_id()
                + "\n联系人：" + myOrder.getCustom_name() + " " + myOrder.getCustom_phone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bus's reference to this activity, so later MyOrder posts no longer reach a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
