/*
 * Shows another user's profile page. It reads the profiled user's id from the launching intent,
 * requests the profile through PersonalActivityLogic, and fills the banner, avatar, name, career,
 * follower count and introduction when a PersonageDetails event arrives on EventBus. Replies come
 * back as EventBus events handled by the onEvent overloads: the profile, a follow-state check, a
 * follow success, a CheckShutupEvent and two error kinds, each toggling the matching views. The
 * follow, ask and more-introduce taps depend on the stored profile or on the logged-in user. A
 * broadcast with the UP_VIEW action re-runs the follow check, and below the header a sticky layout
 * holds a three-page ViewPager whose tab selection slides the ask-question bar in or out.
 */
package com.cyrotec.shangji.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.AdEntity;
import com.cyrotec.shangji.Bean.Imgs;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.PersonageDetails;
import com.cyrotec.shangji.Bean.PersonageDetailsError;
import com.cyrotec.shangji.Bean.PersonageDetailsNetWorkError;
import com.cyrotec.shangji.CustomInterface.PersonalInterface;
import com.cyrotec.shangji.CustomView.BannerView;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.PagerSlidingTabStrip;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.Event.PersonalAttentionSuccessEvent;
import com.cyrotec.shangji.Event.CheckAttentionEvent;
import com.cyrotec.shangji.Event.CheckShutupEvent;
import com.cyrotec.shangji.Fragment.AnswersFragment;
import com.cyrotec.shangji.Fragment.CourseFragment;
import com.cyrotec.shangji.Fragment.GoodsFragment;
import com.cyrotec.shangji.Logic.CheckShutupLogic;
import com.cyrotec.shangji.Logic.PersonalActivityLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.LayoutUtils;
import com.cyrotec.shangji.Utils.LoadingUtils;
import com.cyrotec.shangji.Utils.LogUtils;
import com.cyrotec.shangji.Utils.ToastUtil;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.zhy.view.StickyNavLayout;

import de.greenrobot.event.EventBus;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends BaseActivity implements PersonalInterface {
    @Bind(R.id.back)
    ImageView btn_back;
    @Bind(R.id.iv_personal_homepage_banner)
    BannerView ivPersonalHomepageBanner;
    @Bind(R.id.tv_personal_homepage_attention)
    ImageView ivPersonalHomepageAttention;
    @Bind(R.id.tv_personal_homepage_name)
    TextView tvPersonalHomepageName;
    @Bind(R.id.tv_personal_homepage_label)
    TextView tvPersonalHomepageLabel;
    @Bind(R.id.tv_personal_homepage_introduce)
    TextView tvPersonalHomepageIntroduce;
    @Bind(R.id.tv_personal_homepage_more_introduce)
    View tvPersonalHomepageMoreIntroduce;
    @Bind(R.id.rl_personal_homepage_introduce)
    LinearLayout rlPersonalHomepageIntroduce;
    @Bind(R.id.iv_personal_homepage_heard)
    RoundRhombusImageView ivPersonalHomepageHeard;
    @Bind(R.id.rl_personal_homepage_heard)
    View mHeader;
    @Bind(R.id.sn_personal_homepage_layout)
    StickyNavLayout sn_layout;
    @Bind(R.id.id_stickynavlayout_topview)
    LinearLayout topView;
    @Bind(R.id.tv_personal_homepage_attention_number)
    TextView attention_number;
    @Bind(R.id.network_error)
    ImageView network_error;
    @Bind(R.id.no_catch_error)
    ImageView no_catch_error;

    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;
    @Bind(R.id.id_stickynavlayout_indicator)
    PagerSlidingTabStrip pagerSlidingTabStrip;

    @Bind(R.id.rl_personal_homepage_ask_question)
    RelativeLayout rl_ask_question;

    private ModelPagerAdapter personalPageAdapter;

    private PersonalActivityLogic personalActivityLogic;
    private Dialog mLoadingDialog;

    /**
     * Id of the user whose profile is shown, taken from the intent extra personalUserid; it is 0
     * when the extra is missing.
     */
    private int personalUserid;
    /**
     * Null until the first PersonageDetails event; moreIntroduce and the follow request in
     * attention do nothing while it is null.
     */
    private PersonageDetails personageDetails;
    /**
     * Logged-in user, or null when nobody is logged in. refresh re-reads it, so a login made
     * elsewhere is picked up when UP_VIEW is broadcast.
     */
    private MessageUserSucc userInfo;
    private int user_id;
    /**
     * Set from the latest CheckAttentionEvent. A successful follow disables the button but does
     * not change this flag.
     */
    private boolean isAttention;
    /**
     * Tracks whether the ask-question bar is shown, so onPageSelected animates only on an actual
     * change. It starts true, so selecting page 0 first plays no animation.
     */
    private boolean bottomOpen = true;

    /**
     * Loading dialog for the CheckShutupLogic request. askQuestion creates it and the
     * CheckShutupEvent handler dismisses it.
     */
    private Dialog mDialog;
    /**
     * Created on the first askQuestion tap by a logged-in user and reused on later taps.
     */
    private CheckShutupLogic mCheckShutupLogic;

    @Bind(R.id.tv_personal_homepage_title)
    TextView tv_title;


    /**
     * The order matters: the layout must be set before ButterKnife.bind looks up views. EventBus
     * registration lets the onEvent overloads receive replies until onDestroy unregisters them.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.personal_homepage3);
        personalUserid = getIntent().getIntExtra("personalUserid",0);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Gives the tab strip the full screen width in pixels. An offscreen limit of 3 covers every
     * page of the three-page pager, so no fragment is torn down while swiping.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pagerSlidingTabStrip.tabStripWidth = dm.widthPixels;
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Titles are matched to getFragments by index, so both lists must keep the same order and
     * length.
     */
    private List<String> getTitles() {
        ArrayList<String> strings_title = new ArrayList<>();
        strings_title.add("速问");
        strings_title.add("师曰");
        strings_title.add("独作");
        return strings_title;
    }

    /**
     * Shows the loading dialog before the request. The profile event does not hide it; a
     * CheckAttentionEvent or an error event does. An anonymous viewer is sent as an empty user id.
     * The UP_VIEW receiver is registered here and removed in onDestroy.
     */
    @Override
    public void initData() {
        userInfo = UserInfoUtils.getUserInfo(this);
        mLoadingDialog = LoadingUtils.getLoadingDialog(PersonalActivity.this);
        mLoadingDialog.show();
        personalActivityLogic = new PersonalActivityLogic(this);
        personalActivityLogic.getPersonalInfo(String.valueOf(personalUserid), userInfo == null ? "" : userInfo.getId());
        setBroadcast();
    }

    @Override
    public int getPersonalId() {
        return 0;
    }

    @Override
    public int getPersonalUserId() {
        return personalUserid;
    }

    @Override
    public void setViewPgaerHeight(ListView listView) {

    }

    /**
     * Without a logged-in user this opens login with request code 19. The follow request reads
     * personageDetails, which is set only once a PersonageDetails event has arrived; until then a
     * tap does nothing.
     */
    @OnClick(R.id.tv_personal_homepage_attention)
    public void attention(View v) {
        if (userInfo == null) {
            ToastUtil.shortToast(PersonalActivity.this, "请先登录");
            Intent intent_to_LoginActivity = new Intent(PersonalActivity.this, LoginActivity.class);
            startActivityForResult(intent_to_LoginActivity, 19);
        } else {
            if(isAttention){
                ToastUtil.shortToast(PersonalActivity.this,"您已关注");
            }else if (personageDetails != null) {
                String pname = personageDetails.getPersonage().getPname();
                String cover_img = personageDetails.getPersonage().getCover_img();
                String recommendation = personageDetails.getPersonage().getRecommendation();
                // The first argument is the profiled user's id. The other values come from the
                // loaded profile and the current user.
                personalActivityLogic.attention(String.valueOf(personalUserid), userInfo.getId(), pname, recommendation,
                        cover_img);
            }
        }
    }

    /**
     * Passes the loaded Personage as a Serializable extra under the key personage and starts the
     * screen with request code 32. Before the profile arrives, the tap is ignored.
     */
    @OnClick(R.id.iv_personal_homepage_more_introduce)
    public void moreIntroduce(View v) {
        if (personageDetails != null) {
            Intent intent_to_MoreIntroduce = new Intent(PersonalActivity.this, MoreIntroduceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("personage", personageDetails.getPersonage());
            intent_to_MoreIntroduce.putExtras(bundle);
            startActivityForResult(intent_to_MoreIntroduce, 32);
        }
    }

    /**
     * Time of the last accepted ask tap, in SystemClock.elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;

    @OnClick(R.id.rl_personal_homepage_ask_question)
    public void askQuestion(View v) {
        // Rejects taps within 1000 ms of the last accepted one. With taps at 5000 and 5600 ms only
        // the first is kept, while a tap at 6100 ms passes. Because the field starts at 0, the
        // first tap passes once the device has been up for at least a second.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (userInfo == null) {
            ToastUtil.shortToast(PersonalActivity.this, "请先登录");
            Intent intent_to_LoginActivity = new Intent(PersonalActivity.this, LoginActivity.class);
            startActivityForResult(intent_to_LoginActivity, 19);
        } else {
            // The loading dialog stays up until CheckShutupEvent arrives. Each accepted tap builds
            // a fresh dialog and stores it in mDialog.
            if (mCheckShutupLogic == null) {
                mCheckShutupLogic = new CheckShutupLogic();
            }
            mDialog = LoadingUtils.getLoadingDialog(this);
            mDialog.show();
            mCheckShutupLogic.checkShutup(userInfo.getId());

        }
    }

    /**
     * Re-reads the logged-in user and asks for the follow state again; without a user, -999 is
     * sent as the viewer id. A non-numeric user id makes Integer.parseInt throw, and the
     * receiver's catch prints and drops that exception.
     */
    private void refresh() {
        userInfo = UserInfoUtils.getUserInfo(this);
        int useid = -999;
        if (userInfo != null) {
            useid = Integer.parseInt(userInfo.getId());
        }
        personalActivityLogic.checkAttention(String.valueOf(personalUserid), useid);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Flag 0 opens AskQuestionActivity with the profiled user's id in the long extra a_userid; any
     * other flag shows a toast instead. Both branches dismiss mDialog, which askQuestion must have
     * created.
     */
    public void onEvent(CheckShutupEvent mCheckShutupEvent) {
        if (mCheckShutupEvent.getFlag() == 0) {
            mDialog.dismiss();
            Intent intent_to_AskQuestion = new Intent(PersonalActivity.this, AskQuestionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("a_userid", Long.valueOf(personalUserid));
            intent_to_AskQuestion.putExtras(bundle);
            startActivity(intent_to_AskQuestion);
        } else {
            mDialog.dismiss();
            ToastUtil.ShowToast(this, "出来混早晚是要还的，你被禁止发表信息", true);
        }
    }

    private UpdateBroadcastReceiver updateBroadcastReceiver;

    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void setBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyrotec.shangji.UP_VIEW");
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        registerReceiver(updateBroadcastReceiver, intentFilter);
    }

    /**
     * Stores the profile, fills every header view from it, rebuilds the pager and starts a
     * follow-state check whose reply hides the loading dialog. The header first gets a provisional
     * height. A one-shot layout listener then replaces it with a height based on the measured
     * introduction text.
     */
    public void onEvent(PersonageDetails personageDetails) {
        network_error.setVisibility(View.GONE);
        no_catch_error.setVisibility(View.GONE);

        this.personageDetails = personageDetails;
        // The banner's URL list starts with the detail cover, followed by each entry of
        // mRecommends in order. mRecommends, which goes to setIsNeedClick, has no entry for that
        // first cover, so banner position n+1 shows mRecommends entry n.
        ArrayList<String> strings_Url = new ArrayList<>();
        List<Imgs> imgs = personageDetails.getImgs();
        ArrayList<AdEntity> mRecommends = new ArrayList<>();
        for (Imgs img_item : imgs) {
            AdEntity recommend = new AdEntity();
            recommend.setImg_url(img_item.getImg());
            recommend.setIstop(0);
            recommend.setObject_type("custom");
            mRecommends.add(recommend);
        }
        // The video entry needs both a video and a cover image. It goes to index 0 with istop 1,
        // ahead of the gallery images, which all have istop 0. With two gallery images and a
        // video, the URL list is detail cover, video cover, image 1, image 2.
        if(!TextUtils.isEmpty(personageDetails.getPersonage().getDesc_video())
                && !TextUtils.isEmpty(personageDetails.getPersonage().getVideo_cover_img())){
            AdEntity recommend = new AdEntity();
            recommend.setImg_url(personageDetails.getPersonage().getVideo_cover_img());
            recommend.setIstop(1);
            recommend.setTitle(personageDetails.getPersonage().getDesc_video());
            recommend.setObject_type("custom");
            mRecommends.add(0, recommend);
        }
        strings_Url.add(0,personageDetails.getPersonage().getCover_img_detail());
        ivPersonalHomepageBanner.setIsNeedClick(true,mRecommends);
        for (AdEntity adEntity : mRecommends) {
            strings_Url.add(adEntity.getImg_url());
        }
        ivPersonalHomepageBanner.setPagerData(strings_Url, true, true);

        // Glide loads the head image as a bitmap and shows edit_head while loading and on failure.
        // setResource is overridden so the bitmap passes through the view's scanBitmap and
        // processImage before display.
        Uri heard_uri = Uri.parse(personageDetails.getPersonage().getHead_img());
        Glide.with(this).load(heard_uri).asBitmap().error(R.mipmap.edit_head).placeholder(R.mipmap.edit_head).into(new BitmapImageViewTarget(ivPersonalHomepageHeard) {

            @Override
            protected void setResource(Bitmap resource) {
                ivPersonalHomepageHeard.setImageBitmap(ivPersonalHomepageHeard.processImage(ivPersonalHomepageHeard.scanBitmap(resource)));
            }
        });

        tv_title.setText(personageDetails.getPersonage().getPname());
        tvPersonalHomepageName.setText(personageDetails.getPersonage().getPname());
        tvPersonalHomepageLabel.setText(personageDetails.getPersonage().getCareer());
        // Concatenating with an empty string turns the count into text. PersonalAttentionSuccessEvent
        // later parses this text back to an int.
        attention_number.setText(personageDetails.getPersonage().getAttention_count() + "");
        // Each profile event builds a new adapter and three new fragments.
        initFragment();


        // Same follow-state check as refresh; -999 is sent when nobody is logged in.
        int useid = -999;
        if (userInfo != null) {
            useid = Integer.parseInt(userInfo.getId());
        }
        personalActivityLogic.checkAttention(String.valueOf(personalUserid), useid);

        // A provisional height of 30000 px is applied before the introduction text has been
        // measured; the listener below overwrites it.
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        layoutParams.height = 30000;
        topView.setLayoutParams(layoutParams);
        //重新绘制一遍
        sn_layout.invalidate();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        float density = metric.density;
        ViewTreeObserver vto = tvPersonalHomepageIntroduce.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs on one layout pass rather than on every later
                // one.
                vto.removeGlobalOnLayoutListener(this);
                int height = tvPersonalHomepageIntroduce.getHeight();
                int width = tvPersonalHomepageIntroduce.getWidth();
                //通过设置 topview高度展示完全 我的介绍
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                // Example: if the text's layout params height is 0, dip2px returns 1138 and the
                // text measures 300 px, the top view becomes 0 + 1138 + 300 = 1438 px. The same
                // value goes to sn_layout so its top view height matches.
                int initial_height = LayoutUtils.dip2px(PersonalActivity.this, 569);
                ViewGroup.LayoutParams layoutParams1 = tvPersonalHomepageIntroduce.getLayoutParams();
                layoutParams.height = layoutParams1.height + initial_height + height;

                topView.setLayoutParams(layoutParams);
                sn_layout.setTopViewHeight(layoutParams.height);
                //重新绘制一遍
                sn_layout.invalidate();
            }
        });

        // A description over 100 characters drops opening p tags and turns each closing p tag into
        // a newline. It then keeps the first 101 characters, appends a dotted ellipsis and is
        // shown as plain text; shorter ones are rendered as HTML. Math.min covers text that
        // shrinks below 101 characters: 104 characters holding one p pair become 98, all of which
        // are kept.
        String description = personageDetails.getPersonage().getDescription();
        if (description.length() > 100) {
            description = description.replace("<p>", "");
            description = description.replace("</p>", "\n");
            String substring = description.substring(0, Math.min(101, description.length()));
            StringBuffer stringBuffer = new StringBuffer(substring);
            stringBuffer.append(". . .");
            tvPersonalHomepageIntroduce.setText(stringBuffer.toString());

        } else {
            tvPersonalHomepageIntroduce.setText(Html.fromHtml(description));
        }
    }

    /**
     * Hides the loading dialog rather than dismissing it, so restart_net can show it again. A true
     * result swaps in the following image and disables the button; false leaves the button as it
     * is.
     */
    public void onEvent(CheckAttentionEvent checkAttentionEvent) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
        }
        isAttention = checkAttentionEvent.isAttention();
        if (isAttention) {
            ivPersonalHomepageAttention.setImageResource(R.mipmap.following);
            ivPersonalHomepageAttention.setEnabled(false);
        }
    }

    /**
     * Ignores failed follows. On success, the shown follower count is parsed back from the
     * TextView and increased by one, so 41 becomes 42. parseInt throws if the text is not a plain
     * integer.
     */
    public void onEvent(PersonalAttentionSuccessEvent attentionSuccessEvent) {
        if (!attentionSuccessEvent.isSuccess()) return;
        ivPersonalHomepageAttention.setEnabled(false);
        ivPersonalHomepageAttention.setImageResource(R.mipmap.following);
        String number = attention_number.getText().toString();
        int i = Integer.parseInt(number);
        i = i + 1;

        attention_number.setText(String.valueOf(i));

    }

    /**
     * Tabs pair getTitles with getFragments by index. The custom font is applied only when
     * TypefaceCache returns one.
     */
    private void initFragment() {
        PagerModelManager factory = new PagerModelManager();
        factory.addCommonFragment(getFragments(), getTitles());
        personalPageAdapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
        viewPager.setAdapter(personalPageAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) {
            pagerSlidingTabStrip.setTypeface(typeface, Typeface.NORMAL);
        }
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                         @Override
                                                         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                         }

                                                         @Override
                                                         public void onPageSelected(int position) {

                                                             LogUtils.showLog("aaa", "position" + position);
                                                             // Page 0 shows the ask-question bar, and pages 1 and
                                                             // 2 hide it. bottomOpen keeps an animation from
                                                             // replaying: going from 0 to 1 plays the close
                                                             // animation, 1 to 2 plays nothing, and 2 to 0 plays
                                                             // the open animation.
                                                             switch (position) {
                                                                 case 0:
                                                                     if (!bottomOpen) {
                                                                         Animation anim3 = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.anim_bottom_open);
                                                                         // clearAnimation stops any animation still running
                                                                         // on the bar before the new one starts.
                                                                         rl_ask_question.clearAnimation();
                                                                         rl_ask_question.startAnimation(anim3);
                                                                         rl_ask_question.setVisibility(View.VISIBLE);
                                                                     }
                                                                     bottomOpen = true;
                                                                     break;
                                                                 case 1:
                                                                     if (bottomOpen) {
                                                                         Animation anim2 = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.anim_bottom_close);
                                                                         rl_ask_question.clearAnimation();
                                                                         rl_ask_question.startAnimation(anim2);
                                                                         rl_ask_question.setVisibility(View.GONE);
                                                                     }
                                                                     bottomOpen = false;
                                                                     break;
                                                                 case 2:
                                                                     if (bottomOpen) {
                                                                         Animation anim = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.anim_bottom_close);
                                                                         rl_ask_question.clearAnimation();
                                                                         rl_ask_question.startAnimation(anim);
                                                                         rl_ask_question.setVisibility(View.GONE);
                                                                     }
                                                                     bottomOpen = false;
                                                                     break;
                                                             }
                                                         }

                                                         @Override
                                                         public void onPageScrollStateChanged(int state) {
                                                         }
                                                     }
        );
    }


    /**
     * Shows no_catch_error and hides network_error; the network error handler does the reverse, so
     * at most one error image is visible.
     */
    public void onEvent(PersonageDetailsError personageDetailsError) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
        }
        network_error.setVisibility(View.GONE);
        no_catch_error.setVisibility(View.VISIBLE);
    }

    public void onEvent(PersonageDetailsNetWorkError personageDetailsNetWorkError) {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
        }
        network_error.setVisibility(View.VISIBLE);
        no_catch_error.setVisibility(View.GONE);
    }


    /**
     * Order matches getTitles: answers, course, goods.
     */
    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        Fragment answersFragment = new AnswersFragment();
        Fragment courseFragment = new CourseFragment();
        Fragment goodsFragment = new GoodsFragment();

        list.add(answersFragment);
        list.add(courseFragment);
        list.add(goodsFragment);

        return list;
    }

    /**
     * Undoes the receiver registration from initData and the EventBus registration from
     * setRootView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Calls refresh for the UP_VIEW action. Exceptions from refresh are printed and dropped, so a
     * failed refresh does not crash the activity.
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.toString().equals("com.cyrotec.shangji.UP_VIEW")) {
                try {
                    refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void restart_net(View view) {
        mLoadingDialog.show();

    }
}
