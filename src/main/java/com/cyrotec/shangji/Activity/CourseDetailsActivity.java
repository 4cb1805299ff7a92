/*
 * Shows one course, chosen by the COURSE_ID intent extra, and lets the user share it, open its
 * comments or start buying a seat. initData shows a loading dialog and asks CourseDetailsLogic for
 * the course details and its comments. The results come back as EventBus events, handled by the
 * onEvent overloads, which fill the views, hide the dialog and toggle the two error images. The
 * CourseDetails handler also caches the details, remaining seats, price, title and date text, and
 * the share and buy click paths read those cached values. Registration happens in initView and is
 * undone in onDestroy, and restart_net repeats both requests.
 */
package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Bean.Banner;
import com.cyrotec.shangji.Bean.Comment;
import com.cyrotec.shangji.Bean.CourseDetails;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.BannerView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.Event.CourseDetailsError;
import com.cyrotec.shangji.Event.CourseDetailsNetWorkError;
import com.cyrotec.shangji.Event.CourseTicketNumberEvent;
import com.cyrotec.shangji.Logic.CourseDetailsLogic;
import com.cyrotec.shangji.Utils.CustomShareBoard;
import com.cyrotec.shangji.Utils.DateUtil;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.constant.ModuleName;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class CourseDetailsActivity extends BaseActivity implements TraceFieldInterface{
	
	/**
	 * These views are found with findViewById in initView. Only the two error images further down
	 * are bound by ButterKnife.
	 */
	private BannerView bannerView;
	private TextView tv_synopsis;
	private TextView tv_profession;
	private TextView tv_date;
	private TextView tv_address;
	private TextView tv_introduce;
	private TextView tv_attention;
	private LinearLayout rl_commentInfo;
	private View rl_look_comments;
	private TextView tv_noComment;
	private RoundRhombusImageView heard_1;
	private TextView tv_name_1;
	private ImageButton btn_arrows;
	private RoundRhombusImageView img_heard_2;
	private TextView tv_name_2;
	private TextView tv_time;
	private TextView tv_content;
	private ImageView iv_comments;
	private TextView tv_comment_number;
	private ImageView btn_share;
	private TextView tv_price;
	private TextView btn_buy;
	private RelativeLayout btn_personage_from;
	private Dialog loadingDialog;
	
	/**
	 * Stays null until a CourseDetails event arrives, and may stay null if the course has no
	 * price. The buy path then sends 0.0 instead.
	 */
	private Double course_univalence;
	private String Img_url;
	/**
	 * Stays 0 when the starting intent carries no COURSE_ID extra, and that 0 is still sent to
	 * both requests.
	 */
	private int course_id;
	private CourseDetails courseDetails;
	private String courseTitle;
	private String dateInterval;
	/**
	 * Remaining seats, worked out from the details and later replaced by any
	 * CourseTicketNumberEvent. The buy path refuses to continue when it is below 1.
	 */
	private int surplusNumber;

	/**
	 * Set to true by the CourseDetails event, not by the Comment event. It is the only gate on
	 * opening the all-comments screen.
	 */
	private boolean isHaveComment;

	private CourseDetailsLogic courseDetailsLogic;
	
	/**
	 * Filled when ButterKnife.bind runs in setRootView. The error handlers and the details handler
	 * switch the visibility of these two images.
	 */
	@Bind(R.id.network_error)
	ImageView network_error;
	
	@Bind(R.id.no_catch_error)
	ImageView no_catch_error;


	/**
	 * The layout must be set before ButterKnife.bind and findViewById, because both look views up
	 * in it. initListener must follow initView, or it would register listeners on null fields.
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.course_detais);
		ButterKnife.bind(this);
		initView();
		initListener();
	}

	/**
	 * onClick acts only on the personal page, look-comments, buy and share ids. Taps on the other
	 * registered views pass through its switch and reach only the trace calls.
	 */
	private void initListener() {
		tv_synopsis.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		tv_introduce.setOnClickListener(this);
		tv_attention.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		tv_price.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		btn_personage_from.setOnClickListener(this);
		rl_look_comments.setOnClickListener(this);
	}


	/**
	 * Creates loadingDialog, which every event handler and restart_net later dereference. The two
	 * requests are independent and may be answered in either order.
	 */
	@Override
	public void initData() {
		loadingDialog = LoadingUtils.getLoadingDialog(this);
		loadingDialog.show();
		Intent intent = getIntent();
		course_id = intent.getIntExtra("COURSE_ID", 0);
		Img_url = intent.getStringExtra("IMG_URL");
		//开始请求
		courseDetailsLogic= new CourseDetailsLogic(this);
		//课程详情
		courseDetailsLogic.getCourseDetailInfo(course_id);
		//课程评论
		courseDetailsLogic.getCourseComment(course_id);
	}



	/**
	 * Registering first means the handlers can receive results from the requests started in
	 * initData.
	 */
	private void initView() {
		//注册事件
		EventBus.getDefault().register(this);
		
		//bannerView
		bannerView = (BannerView) findViewById(R.id.iv_course_detais_banner);
		
		//课程概括
		tv_synopsis = (TextView) findViewById(R.id.tv_course_detais_synopsis);
		
		//课程日期
		tv_date = (TextView) findViewById(R.id.tv_course_detais_date);
		
		//课程地址
		tv_address = (TextView) findViewById(R.id.tv_course_detais_address);
		
		//课程介绍
		tv_introduce = (TextView) findViewById(R.id.tv_course_detais_introduce);
		
		//注意事项
		tv_attention = (TextView) findViewById(R.id.tv_course_detais_attention);
		
		
		//评论信息区域
		rl_commentInfo = (LinearLayout) findViewById(R.id.rl_course_detais_commentInfo);
		
		//查看评论区域
		rl_look_comments = findViewById(R.id.rl_course_detais_look_comments);
		
		//暂无评论文本提示
		tv_noComment = (TextView) findViewById(R.id.tv_course_detais_noComment);
		
		//头像1
		heard_1 = (RoundRhombusImageView) findViewById(R.id.iv_course_detais_heard1);
		
		//名字1
		tv_name_1 = (TextView) findViewById(R.id.tv_course_detais_name1);
		
		//右边箭头
		btn_arrows = (ImageButton) findViewById(R.id.btn_course_detais_right_arrows);
		
		//头像2
		img_heard_2 = (RoundRhombusImageView) findViewById(R.id.iv_course_detais_heard2);
		
		//名字2
		tv_name_2 = (TextView) findViewById(R.id.tv_course_detais_name2);
		
		//评论时间
		tv_time = (TextView) findViewById(R.id.tv_course_detais_time);
		
		//评论内容
		tv_content = (TextView) findViewById(R.id.tv_course_detais_content);
		
		
		//评论图标
		iv_comments = (ImageView) findViewById(R.id.iv_course_detais_comments);
		
		//评论数量
		tv_comment_number = (TextView) findViewById(R.id.tv_course_detais_comment_number);
		
		//分享按钮
		btn_share = (ImageView) findViewById(R.id.btn_course_detais_share);
		
		//价格
		tv_price = (TextView) findViewById(R.id.tv_course_detail_price);
		
		//购买按钮
		btn_buy = (TextView) findViewById(R.id.btn_course_detail_buy);
		
		//个人职业
		tv_profession = (TextView) findViewById(R.id.tv_course_detais_profession);
		
		//跳转个人页面
		btn_personage_from = (RelativeLayout) findViewById(R.id.rl_course_detais_personage_from);
		
		
	}


	//点击事件
	@Override
	public void onClick(View v) {
		// Each early return below calls onClickEventExit itself. Every break falls through to the
		// single exit call after the switch, so the enter and exit calls stay paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int id = v.getId();
		switch (id) {
		//跳转到个人详情
        case R.id.rl_course_detais_personage_from:
			// Depends on courseDetails having arrived. A tap before the detail event does nothing.
			if (courseDetails == null) {
				break;
			}
			Intent intent_to_Personal = new Intent(CourseDetailsActivity.this,PersonalActivity.class);
			Integer user_id = courseDetails.getUser_id();
			intent_to_Personal.putExtra("personalUserid",user_id);
			startActivityForResult(intent_to_Personal, 18);
			break;
		//查看所有评论
		case R.id.rl_course_detais_look_comments:
			IntoAllComment(isHaveComment);
			break;
		//判断登录，跳转购买页面
		case R.id.btn_course_detail_buy:
			//首先查看是否登录
			MessageUserSucc userInfo = UserInfoUtils.getUserInfo(this);
			// Login is checked before the course data, so a logged-out user is sent to login even
			// while the details are still loading.
			if (userInfo == null) {
				Intent intent_to_LoginActivity = new Intent(this,LoginActivity.class);
				startActivityForResult(intent_to_LoginActivity, 19);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// Before the detail event has arrived, or after a load error, there is nothing to buy.
			if (courseDetails == null) {
				break;
			}

			//判断课程时候已被小编下架
			Integer putaway = courseDetails.getPutaway();
			// A null putaway counts as on sale. Only a non-null value other than 1, for example 0,
			// blocks the purchase with a toast.
			if (putaway != null && putaway != 1) {
				ToastUtil.shortToast(this, "已被小编下架，请重新选择");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			//判断时间是不是结束了
			long currentTimeMillis = System.currentTimeMillis();
			// course_time is in epoch seconds, so the current millis are divided by 1000 before
			// comparing. A non-numeric value throws NumberFormatException here.
			if ((currentTimeMillis/1000) > Long.parseLong(courseDetails.getCourse_time())) {
				ToastUtil.shortToast(this, "来晚了，已结束，请重新选择");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			//判断余量
			if (surplusNumber<1) {
				ToastUtil.shortToast(this, "已售罄，期待下一次吧");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			//正常进入购买程序
			Intent intent_to_CourseConfirmPay = new Intent(this,CourseConfirmPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("COURSE_ID", course_id);
			bundle.putInt("SURPLUSNUMBER", surplusNumber);
			// A course without a price passes 0.0, the confirm screen's own default.
			bundle.putDouble("COURSE_UNIVALENCE", course_univalence == null ? 0.0 : course_univalence);
			bundle.putString("IMG_URL", Img_url);
			bundle.putString("COURSETITLE", courseTitle);
			bundle.putString("DATEINTERVAL", dateInterval);
			intent_to_CourseConfirmPay.putExtras(bundle);
			startActivityForResult(intent_to_CourseConfirmPay, 29);
			break;
		//分享
		case R.id.btn_course_detais_share:
			share();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();

	}
	
	//进入所有评论页面
	private void IntoAllComment(boolean isHaveComment) {
		// Before the CourseDetails event arrives, the flag is false and the tap does nothing.
		if (isHaveComment) {
			Intent intent_to_AllCommentActivity = new Intent(CourseDetailsActivity.this,AllCommentActivity.class);
			Bundle bundle_1 = new Bundle();
			// The course id goes as a string, paired with the fixed module name "course".
			bundle_1.putString("OBJECT_ID", String.valueOf(course_id));
			bundle_1.putString("MODULE_NAME", "course");
			intent_to_AllCommentActivity.putExtras(bundle_1);
			startActivityForResult(intent_to_AllCommentActivity, 36);
		}
	}

	//分享
	private void share() {
		// Sharing needs the loaded details, so a tap before they arrive is ignored.
		if (courseDetails == null) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("id",courseDetails.getId());
		if (courseDetails != null) {
			params.put("img",courseDetails.getCover_img());
		}
		params.put("recommendation", courseDetails.getTitle());
		params.put("pname", courseDetails.getPersonage_name());
		String des = courseDetails.getDescription();
		// The description is cut to its first 25 characters for the share text; a null one is
		// shared as empty.
		if (des == null) {
			des = "";
		}
		if (des.length()>25) {
			params.put("des", des.substring(0,25));
		}else {
			params.put("des", des);
		}
		// The share link is the base URL plus the page name and the course id, so id "12" ends in
		// "share_course.html?pid=12".
		params.put("url", BaseUrl.BASIC_URL+"share_course.html?pid="+courseDetails.getId());
		CustomShareBoard mCustomShareBoard = new CustomShareBoard(this,params, ModuleName.course);
		mCustomShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}
	
	
	
	/**
	 * Handles a successful details response. It hides both error images, caches the course, fills
	 * every detail view and enables the comments link. Each text view is set only when its value
	 * is non-null, so a missing field keeps whatever the view already showed.
	 */
	public void onEvent(CourseDetails courseDetails){
		network_error.setVisibility(View.GONE);
		no_catch_error.setVisibility(View.GONE);
		isHaveComment = true;
		
		this.courseDetails = courseDetails;

		if (loadingDialog.isShowing()) {
			loadingDialog.hide();
		}
		//余量
		surplusNumber = Integer.parseInt(courseDetails.getEnrollment_quantity()) - Integer.parseInt(courseDetails.getEnrolled_quantity());
		//价格
		course_univalence = courseDetails.getPrice();
		//课程头标题
		courseTitle = courseDetails.getTitle();
		
		
		//bannerList
		List<Banner> bannerList = courseDetails.getBannerList();
		List<String> strings = new ArrayList<>();
		// getBannerList must return a list here, because the loop dereferences it. An empty list
		// sends an empty image list to the banner.
		for (Banner banner : bannerList) {
			strings.add(banner.getImg());
		}
		bannerView.setloading(2);
		bannerView.setPagerData(strings, false, true);
		
		//课程概括
		String title = courseDetails.getTitle();
		if (title != null) {
			tv_synopsis.setText("\""+title+"\"");
		}
		
		//日期
		String course_time = courseDetails.getCourse_time();
		String course_time_end = courseDetails.getCourse_time_end();
		Date date_start = null;
		Date date_end = null;
		// Times are epoch seconds, so multiplying by 1000 gives the milliseconds Date expects. If
		// a parse fails, that date stays null and the null is still passed to DateUtil.
		try {
			date_start = new Date(Long.parseLong(course_time) * 1000);
			date_end = new Date(Long.parseLong(course_time_end) * 1000);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The formatted interval is cached, because the buy path sends it to the confirm screen.
		dateInterval = DateUtil.getDateInterval(date_start, date_end);
		tv_date.setText(dateInterval);
		
		
		//地址
		String course_address = courseDetails.getCourse_address();
		if (course_address != null) {
			tv_address.setText(course_address);
		}
		
		//课程介绍
		String description = courseDetails.getDescription();
		if (description != null) {
			// The description is treated as HTML, so its markup is rendered rather than shown as
			// literal tags.
			tv_introduce.setText(Html.fromHtml(description));
		}
		
		//注意事项
		String note = courseDetails.getNote();
		if (note != null) {
			tv_attention.setText(note);
		}
		
		//价格
		Double price = courseDetails.getPrice();
		if (price != null) {
			// Prefixes a fullwidth yen sign and keeps one decimal place, so 99 shows as "￥99.0"
			// and 12.345 as "￥12.3".
			tv_price.setText("\uffe5"+String.format("%.1f",price));
		}
		
		//姓名
		String personage_name = courseDetails.getPersonage_name();
		if (personage_name != null) {
			tv_name_1.setText(personage_name);
		}
		
		//个人头像
		String personage_head_img = courseDetails.getPersonage_head_img();
		if (personage_head_img != null) {
			// A failed image load shows the error drawable through Glide. The catch covers
			// exceptions thrown while the request is being built, and falls back to the same
			// default head.
			try {
				Glide.with(this)
						.load(personage_head_img)
						.asBitmap()
						.error(R.mipmap.edit_head)
						.placeholder(R.mipmap.edit_head)
						.into(new BitmapImageViewTarget(heard_1){
							@Override
							protected void setResource(Bitmap resource) {
								// The loaded bitmap goes through the custom view's scanBitmap and
								// processImage before being shown, instead of being set directly.
								heard_1.setImageBitmap(heard_1.processImage(heard_1.scanBitmap(resource)));
							}
						});
			} catch (Exception e) {
				heard_1.setImageResource(R.mipmap.edit_head);
			}
		}
		
		
		//评论数量
		String comment_count = courseDetails.getComment_count();
		if (comment_count != null) {
			tv_comment_number.setText(String.valueOf(comment_count));
		}

		//职业
		String personage_career = courseDetails.getPersonage_career();
		if (personage_career != null) {
			tv_profession.setText(personage_career);
		}
		
	}
	
	/**
	 * Shows the comment block and hides the no-comments text, then fills the second avatar, name,
	 * content and time. It does not touch the loading dialog or isHaveComment.
	 */
	public void onEvent(Comment comment){
		rl_commentInfo.setVisibility(View.VISIBLE);
		tv_noComment.setVisibility(View.GONE);
		
		try {
			Glide.with(this)
					.load(comment.getUserPicture())
					.asBitmap()
					.error(R.mipmap.edit_head)
					.placeholder(R.mipmap.edit_head)
					.into(new BitmapImageViewTarget(img_heard_2){
						@Override
						protected void setResource(Bitmap resource) {
							img_heard_2.setImageBitmap(img_heard_2.processImage(img_heard_2.scanBitmap(resource)));
						}
					});
		} catch (Exception e) {
			img_heard_2.setImageResource(R.mipmap.edit_head);
		}
		
		String content = comment.getContent();
		if (content != null) {
			tv_content.setText(content);
		}
		
		String username = comment.getUsername();
		if (username != null) {
			tv_name_2.setText(username);
		}
		
		//处理时间
		long createtime = comment.getCreatetime();
		// createtime is handed to DateUtil.parseDate unchanged, so its unit must match what that
		// method expects.
		String date = DateUtil.parseDate(createtime);
		tv_time.setText(date);
		
		
	}
	
	/**
	 * Shows the general error image and hides the network one. Each error handler shows exactly
	 * one of the two images, and a later success hides both.
	 */
	public void onEvent(CourseDetailsError courseDetailsError){
		if (loadingDialog.isShowing()) {
			loadingDialog.hide();
		}
		network_error.setVisibility(View.GONE);
		no_catch_error.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the network error image and hides the general one. restart_net can then repeat both
	 * requests.
	 */
	public void onEvent(CourseDetailsNetWorkError courseDetailsNetWorkError){
		if (loadingDialog.isShowing()) {
			loadingDialog.hide();
		}
		network_error.setVisibility(View.VISIBLE);
		no_catch_error.setVisibility(View.GONE);
	}
	
	//余票更新
	public void onEvent(CourseTicketNumberEvent courseTicketNumberEvent){
		// A later CourseDetails event recomputes surplusNumber from the quantities and overwrites
		// this value.
		this.surplusNumber = courseTicketNumberEvent.getSurplusNumber();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to this destroyed activity and
		// releases the reference the bus holds to it.
		EventBus.getDefault().unregister(this);
	}

	//重新连接
	public void restart_net(View v){
		loadingDialog.show();
		//开始请求
		//课程详情
		courseDetailsLogic.getCourseDetailInfo(course_id);
		//课程评论
		courseDetailsLogic.getCourseComment(course_id);
	}

	/**
	 * ------------------------------页面生命周期统计----------------------
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle hook reports the activity's simple class name to the NBS agent before
		// calling the superclass.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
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
