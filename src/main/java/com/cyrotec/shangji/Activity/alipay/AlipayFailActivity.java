/*
 * Shows the saved order's title and total, then turns a tap on either button into an EventBus post
 * and closes the screen. initData uses the views that setRootView looks up, so setRootView has to
 * run first.
 */
package com.cyrotec.shangji.Activity.alipay;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.shangji.Activity.BaseActivity;
import com.cyrotec.shangji.Event.PayAgainEvent;
import com.cyrotec.shangji.Event.PayCancleEvent;
import com.cyrotec.shangji.R;

import de.greenrobot.event.EventBus;

/**
 * Payment failed or expired: the user pays again (PayAgainEvent) or gives up (PayCancleEvent);
 * the pay-choose screen behind cancels the open order either way.
 */
public class AlipayFailActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_order;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_alipay_fail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_order = (TextView) findViewById(R.id.tv_alipay_fail_order);
        // Both buttons route to onClick below, which tells them apart by view id.
        findViewById(R.id.btn_alipay_fail_again).setOnClickListener(this);
        findViewById(R.id.btn_alipay_fail_cancel).setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_title.setText("支付失败");
        SharedPreferences order_Info = getSharedPreferences("user_Order_Info", MODE_PRIVATE);
        // Missing keys fall back to empty strings, so with no saved order the text reads only the
        // line break and "总价：￥".
        tv_order.setText(order_Info.getString("Title", "") + "\n总价：￥" + order_Info.getString("total_price", ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alipay_fail_again) {
            EventBus.getDefault().post(new PayAgainEvent());
        } else {
            EventBus.getDefault().post(new PayCancleEvent());
        }
        // Runs after either post, so the screen closes whichever button was tapped.
        finish();
    }
}
