/*
 * Loads one product's details, fills the banner and text views, and guards the buy button.
 * initData shows this screen's own loading dialog and asks GoodsDetailsLogic for the detail. One
 * of three handlers then dismisses the dialog: the GoodsDetails handler fills the views and stores
 * goodsInfo and surplusNumber, while the two error handlers each show one error image. The buy
 * click reads that stored state, and a GoodsTicketNumberEvent can replace the stock it checks.
 * restart_net repeats the request with the same goods id.
 */
package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.Bean.Banner;
import com.cyrotec.shangji.Bean.GoodsDetails;
import com.cyrotec.shangji.Bean.GoodsInfo;
import com.cyrotec.shangji.CustomView.BannerView;
import com.cyrotec.shangji.Event.GoodsDetailsError;
import com.cyrotec.shangji.Event.GoodsDetailsNetWorkError;
import com.cyrotec.shangji.Event.GoodsTicketNumberEvent;
import com.cyrotec.shangji.Logic.GoodsDetailsLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods detail screen, opened with the GOODS_ID (String) and IMG_URL extras. The detail arrives
 * as a GoodsDetails event; the buy button opens GoodsConfirmPayActivity.
 */
@NBSInstrumented
public class GoodsDetailsActivity extends BaseActivity implements TraceFieldInterface {

	private BannerView bannerView;
	private TextView tv_title;
	private TextView tv_price;
	private TextView tv_surplus;
	private TextView tv_note;
	private TextView tv_introduce;
	private TextView tv_name;
	private TextView tv_profession;
	private TextView tv_comment_number;
	private TextView btn_buy;
	private ImageView network_error;
	private ImageView no_catch_error;
	/**
	 * A dialog of this screen's own, separate from the one that BaseActivity's build and cancel
	 * helpers manage.
	 */
	private Dialog loadingDialog;

	private String goods_id;
	private String Img_url;
	private GoodsInfo goodsInfo;
	/**
	 * Remaining stock: first parsed from the detail's amount, later replaced by
	 * GoodsTicketNumberEvent. A value below 1 blocks buying.
	 */
	private int surplusNumber;
	private GoodsDetailsLogic goodsDetailsLogic;

	@Override
	public void setRootView() {
		setContentView(R.layout.goods_detais);
		EventBus.getDefault().register(this);
		bannerView = (BannerView) findViewById(R.id.iv_goods_detais_banner);
		tv_title = (TextView) findViewById(R.id.tv_goods_detais_title);
		tv_price = (TextView) findViewById(R.id.tv_goods_detail_price);
		tv_surplus = (TextView) findViewById(R.id.tv_goods_detais_surplus);
		tv_note = (TextView) findViewById(R.id.tv_goods_detais_note);
		tv_introduce = (TextView) findViewById(R.id.tv_goods_detais_introduce);
		tv_name = (TextView) findViewById(R.id.tv_goods_detais_name);
		tv_profession = (TextView) findViewById(R.id.tv_goods_detais_profession);
		tv_comment_number = (TextView) findViewById(R.id.tv_goods_detais_comment_number);
		btn_buy = (TextView) findViewById(R.id.btn_goods_detail_buy);
		network_error = (ImageView) findViewById(R.id.network_error);
		no_catch_error = (ImageView) findViewById(R.id.no_catch_error);
		btn_buy.setOnClickListener(this);
	}

	@Override
	public void initData() {
		loadingDialog = LoadingUtils.getLoadingDialog(this);
		loadingDialog.show();
		goods_id = getIntent().getStringExtra("GOODS_ID");
		Img_url = getIntent().getStringExtra("IMG_URL");
		goodsDetailsLogic = new GoodsDetailsLogic(this);
		goodsDetailsLogic.getGoodsDetailInfo(goods_id);
	}

	@Override
	public void onClick(View v) {
		// The trace engine's enter and exit calls bracket the whole handler, so the exit runs
		// after every branch.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// goodsInfo is null until the GoodsDetails event, so taps before the detail loads are
		// ignored.
		if (v.getId() == R.id.btn_goods_detail_buy && goodsInfo != null) {
			if (UserInfoUtils.getUserInfo(this) == null) {
				// Login is checked first, so an anonymous user is sent to log in even for goods
				// that are off sale or sold out.
				startActivityForResult(new Intent(this, LoginActivity.class), 19);
			} else if (goodsInfo.getPutaway() != null && goodsInfo.getPutaway() != 1) {
				ToastUtil.shortToast(this, "已被小编下架，请重新选择");
			} else if (surplusNumber < 1) {
				ToastUtil.shortToast(this, "已售罄，期待下一次吧");
			} else {
				// The confirm-pay screen gets the id, stock, unit price, image URL and title, and
				// is started for result with code 30.
				Bundle bundle = new Bundle();
				bundle.putString("GOODS_ID", goods_id);
				bundle.putInt("SURPLUSNUMBER", surplusNumber);
				bundle.putDouble("GOODS_UNIVALENCE", goodsInfo.getPrice());
				bundle.putString("IMG_URL", Img_url);
				bundle.putString("GOODSTITLE", goodsInfo.getTitle());
				startNextActivityForResult(bundle, GoodsConfirmPayActivity.class, 30);
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void onEvent(GoodsDetails goodsDetails) {
		loadingDialog.dismiss();
		network_error.setVisibility(View.GONE);
		no_catch_error.setVisibility(View.GONE);
		goodsInfo = goodsDetails.getGoodsInfo();
		// The amount must be a decimal integer string; otherwise parseInt throws before any view
		// is filled.
		surplusNumber = Integer.parseInt(goodsInfo.getAmount());
		// Collects only the image URLs of the banners, in the order the detail lists them.
		List<String> strings = new ArrayList<>();
		for (Banner banner : goodsDetails.getBannerList()) {
			strings.add(banner.getImg());
		}
		bannerView.setloading(2);
		bannerView.setPagerData(strings, false, true);
		tv_title.setText("\"" + goodsInfo.getTitle() + "\"");
		// A null price leaves the view blank, so the currency prefix is not shown followed by the
		// word null.
		if (goodsInfo.getPrice() != null) {
			tv_price.setText("\uffe5" + goodsInfo.getPrice());
		}
		tv_surplus.setText("剩余：" + surplusNumber + "个");
		tv_note.setText(goodsInfo.getNote());
		// The description is HTML and is rendered through Html.fromHtml; a null description keeps
		// the layout's text.
		if (goodsInfo.getDescription() != null) {
			tv_introduce.setText(Html.fromHtml(goodsInfo.getDescription()));
		}
		tv_name.setText(goodsInfo.getPersonage_name());
		tv_profession.setText(goodsInfo.getPersonage_career());
		tv_comment_number.setText(goodsInfo.getCommentCount());
	}

	public void onEvent(GoodsDetailsError goodsDetailsError) {
		loadingDialog.dismiss();
		// Each outcome shows at most one of the two error images and hides the other.
		network_error.setVisibility(View.GONE);
		no_catch_error.setVisibility(View.VISIBLE);
	}

	public void onEvent(GoodsDetailsNetWorkError goodsDetailsNetWorkError) {
		loadingDialog.dismiss();
		network_error.setVisibility(View.VISIBLE);
		no_catch_error.setVisibility(View.GONE);
	}

	//余量更新
	public void onEvent(GoodsTicketNumberEvent goodsTicketNumberEvent) {
		// Updates the stock for the next buy check and on screen, without fetching the detail
		// again.
		surplusNumber = goodsTicketNumberEvent.getSurplusNumber();
		tv_surplus.setText("剩余：" + surplusNumber + "个");
	}

	//重新连接
	public void restart_net(View v) {
		// Reuses the dialog built in initData. The GoodsDetails handler or one of the error
		// handlers dismisses it again.
		loadingDialog.show();
		goodsDetailsLogic.getGoodsDetailInfo(goods_id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
