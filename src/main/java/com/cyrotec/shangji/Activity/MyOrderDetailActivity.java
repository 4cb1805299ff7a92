/*
 * Shows the details of one order passed in through the launching Intent's "myorder" extra.
 * setRootView inflates the layout, binds the views through the generated binder, reads the order
 * and calls initViews. initViews picks the commodity, crowdfunding or fallback layout by the
 * order's module name and loads the cover image. It then fills the customer and order fields and
 * wires the contact row to an action sheet that can dial the service number. The lifecycle
 * overrides report events to the NBS agent before delegating to the superclass.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyrotec.shangji.Bean.MyOrder;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.DateUtil;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.constant.ModuleName;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MyOrderDetailActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_backgroud_image)
    ImageView ivBackgroudImage;
    @Bind(R.id.tv_product_description)
    TextView tvProductDescription;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_user_adress)
    TextView tv_user_adress;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_connect_name)
    TextView tvConnectName;
    @Bind(R.id.tv_telephone_number)
    TextView tvTelephoneNumber;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;
    @Bind(R.id.tv_remark_us)
    TextView tvRemarkUs;
    @Bind(R.id.tv_our_number)
    TextView tvOurNumber;
    @Bind(R.id.bottom_iv_back)
    ImageView bottomIvBack;
    @Bind(R.id.rl_type_commodity)
    RelativeLayout rl_type_commodity;
    @Bind(R.id.tv_product)
    TextView tvProduct;
    @Bind(R.id.rl_type_funding)
    RelativeLayout rl_type_funding;
    @Bind(R.id.tv_crowd_funding)
    TextView tv_crowd_funding;
    @Bind(R.id.ll_count)
    LinearLayout ll_count;
    @Bind(R.id.ll_connect_us)
    LinearLayout ll_connect_us;

    private MyOrder myOrder;
    /**
     * One image loader per activity instance, used only for the cover image in initViews.
     */
    private ImgLoadUtils imgLoadUtils = new ImgLoadUtils();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_order_detail);
        // Binding must come before the lines below, because ivBack and every view used in
        // initViews are null until it runs.
        ButterKnife.bind(this);
        // The caller must put a MyOrder under the key "myorder". Without it this is null and
        // initViews throws on its first line, and the same happens if the order's module name is
        // null.
        myOrder = (MyOrder) getIntent().getSerializableExtra("myorder");
        ivBack.setVisibility(View.GONE);
        initViews();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The typeface is looked up by the name stored in the font string resource. It is applied,
        // together with the order detail title, only when tvName is already bound.
        Typeface fontFace = TypefaceCache.get(this, getString(R.string.font));
        if (tvName != null) {
            tvName.setTypeface(fontFace);
            tvName.setText(R.string.order_detail);
        }

    }

    private void initViews() {
        // The module name decides which block is shown. Commodity and the fallback case both show
        // the count row and the commodity container, differing only in the "商品" (goods) versus
        // "其他" (other) label. Crowdfunding hides the count row and shows the crowdfunding
        // container instead.
        if (myOrder.getModule_name().equals(ModuleName.commodity.toString())) {
            rl_type_funding.setVisibility(View.GONE);
            ll_count.setVisibility(View.VISIBLE);
            rl_type_commodity.setVisibility(View.VISIBLE);
            tvProduct.setText("商品");
            // The price is shown as a yuan sign followed by getTotal_price converted to text, with
            // no number formatting applied.
            tvMoney.setText("￥" + myOrder.getTotal_price());

            Log.e("TAG",""+myOrder.getTotal_price());
            tvCount.setText("" + myOrder.getObject_total());
            Log.e("TAG",""+myOrder.getObject_total());

        } else if (myOrder.getModule_name().equals(ModuleName.crowdfunding.toString())) {
            ll_count.setVisibility(View.GONE);
            rl_type_funding.setVisibility(View.VISIBLE);
            rl_type_commodity.setVisibility(View.GONE);
            tv_crowd_funding.setText("众筹");
            tvMoney.setText("￥" + myOrder.getTotal_price());
            Log.e("TAG","￥" + myOrder.getTotal_price());
        } else {
            rl_type_funding.setVisibility(View.GONE);
            ll_count.setVisibility(View.VISIBLE);
            rl_type_commodity.setVisibility(View.VISIBLE);
            tvProduct.setText("其他");
            tvMoney.setText("￥" + myOrder.getTotal_price());
            tvCount.setText("" + myOrder.getObject_total());
        }
        // The image URL is reached through the order snapshot. Any exception on that path, such as
        // a missing snapshot or sub-object, lands in the catch and shows the loading placeholder
        // instead of ending the activity.
        try {
            if (myOrder.getModule_name().equals(ModuleName.commodity.toString())) {

                imgLoadUtils.DisplayForOrderList(MyOrderDetailActivity.this, ivBackgroudImage, myOrder.getObject_snapshot().getCommodity().getCover_img_detail());

            } else if (myOrder.getModule_name().equals(ModuleName.crowdfunding.toString())) {
                imgLoadUtils.DisplayForOrderList(MyOrderDetailActivity.this, ivBackgroudImage, myOrder.getObject_snapshot().getCrowdfunding().getCover_img());
            } else {
                ivBackgroudImage.setImageResource(R.mipmap.img_loading);
            }

        } catch (Exception e) {
            ivBackgroudImage.setImageResource(R.mipmap.img_loading);
        }
        // An empty or null description shows "暂无" (none yet) rather than a blank field. The remark
        // below follows the same rule with "无".
        if (TextUtils.isEmpty(myOrder.getObject_description())) {
            tvProductDescription.setText("暂无");
        } else {
            tvProductDescription.setText(myOrder.getObject_description());
        }
        tvConnectName.setText(myOrder.getCustom_name());
        tvTelephoneNumber.setText(myOrder.getCustom_phone());

        tv_user_adress.setText(myOrder.getCustom_address());
        tv_order_num.setText(myOrder.getOrder_id());
        // The order time is formatted to the full pattern and then cut at fixed positions.
        // Characters 0-3 give the year, 5-6 the month, 8-9 the day and 11-15 the hours and
        // minutes, so seconds are dropped and the text reads year年month月day日 HH:mm. A result
        // shorter than 16 characters makes substring throw.
        String str = DateUtil.formateDate(myOrder.getOrder_time(), "yyyy-MM-dd HH:mm:ss");
        String year = str.substring(0, 4);
        String month = str.substring(5, 7);
        String day = str.substring(8, 10);
        String time = str.substring(11, 16);
        tvOrderTime.setText(year + "年" + month + "月" + day + "日" + " " + time);

        if (TextUtils.isEmpty(myOrder.getCustom_remark())) {
            tvRemarkUs.setText("无");
        } else {
            tvRemarkUs.setText(myOrder.getCustom_remark());
        }

        // Tapping the contact row opens an action sheet with the connect-server title, a cancel
        // button and one item holding the service phone number.
        ll_connect_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the whole handler so the agent records the
                // click around the dialog creation.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                new AlertView(getString(R.string.connet_server), null, getString(R.string.cancel), null, new String[]{getString(R.string.server_phonenum)}, MyOrderDetailActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only position 0, the single phone-number item, does anything.
                        // ACTION_CALL dials directly without a dialer confirmation, and Android
                        // requires the CALL_PHONE permission for it.
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.server_phonenum)));
                                startActivity(intent);
                                break;
                        }
                    }
                }).show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override first reports the event to the agent under the simple class
        // name, then runs the normal superclass behaviour.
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
