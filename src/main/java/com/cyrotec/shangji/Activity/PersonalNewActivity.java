/*
 * Displays a person's profile page. The list header holds a photo banner, avatar, name, career,
 * follower count, a collapsible introduction and a follow button, and the list rows show the
 * person's stories followed by their goods. initView binds the views, adds the header and footer,
 * subscribes to EventBus and registers a broadcast receiver. initData asks PersonalActivityLogic
 * for the profile, and the page is filled when a PersonageDetails event reaches onEvent. Follow,
 * unfollow and attention checks also answer through onEvent overloads, which update isAttention
 * and the count shown, and onDestroy undoes both registrations.
 */
package com.cyrotec.shangji.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Adapter.PersonalListAdapter;
import com.cyrotec.shangji.Bean.AdEntity;
import com.cyrotec.shangji.Bean.Imgs;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.Bean.Personage;
import com.cyrotec.shangji.Bean.PersonageDetails;
import com.cyrotec.shangji.Bean.PersonageDetailsError;
import com.cyrotec.shangji.Bean.PersonageDetailsNetWorkError;
import com.cyrotec.shangji.CustomView.BannerView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.Event.CheckAttentionEvent;
import com.cyrotec.shangji.Event.PersonalAttentionSuccessEvent;
import com.cyrotec.shangji.Event.PersonlRAEvent;
import com.cyrotec.shangji.Logic.PersonalActivityLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.CustomShareBoard;
import com.cyrotec.shangji.Utils.HtmlUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class PersonalNewActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.lv_personal_list)
    ListView mListView;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_share)
    View rl_share;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;
    @Bind(R.id.rl_commonality_foot)
    RelativeLayout rlCommonalityFoot;

    //广播机制,用于更新界面
    private UpdateBroadcastReceiver updateBroadcastReceiver;

    //获取用户基本资料
    private PersonageDetails personageDetails;
    /**
     * Created in initData, so refresh and attention depend on initData having run first.
     */
    private PersonalActivityLogic personalActivityLogic;
    /**
     * Holds the logged-in user, or null when no one is logged in. A null value sends attention()
     * to the login screen and makes refresh send -999.
     */
    private MessageUserSucc userInfo;

    //用户ID
    private String p_userid;

    //View
    private RoundRhombusImageView iv_personal_heard;
    private TextView tv_personal_name, tv_personal_lable, tv_personal_attention_number;
    private ImageView iv_attention_tag;
    private TextView tv_introduce;
    /**
     * Raw HTML introduction from the last profile load, shown in full when the introduction is
     * expanded.
     */
    private String description;
    /**
     * Shortened introduction shown while collapsed. It is set only when the description is longer
     * than 100 characters.
     */
    private StringBuffer sub_description;
    private ImageView iv_more_introduce;
    private ImageView iv_introduce_icon;
    /**
     * True while the full introduction is shown. It starts false, so the first tap expands the
     * text.
     */
    private boolean is_more;
    /**
     * Whether the current user follows this person; attention() uses it to choose between unfollow
     * and follow.
     */
    private boolean isAttention;
    private PersonalListAdapter personalListAdapter;
    private View rl_introduce;
    private BannerView mBannerView;
    /**
     * Set when the banner gets a leading video entry, and passed on to setPagerData.
     */
    private boolean isHaveVideo = false;

    /**
     * The layout must be set before initView, whose binding looks views up in it. initView must
     * run before initListener, which uses the header views that initView finds.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.personal_homepage_fix);
        initView();
        initListener();
    }

    private void initListener() {
        // Both header views route to this activity's onClick, which switches on their ids.
        iv_more_introduce.setOnClickListener(this);
        iv_attention_tag.setOnClickListener(this);
    }

    private void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The profile's user id, read from the launching Intent and used for both the profile
        // request and the attention check.
        p_userid = getIntent().getStringExtra("PERSONAL_USERID");
        // The header is inflated against the list so it gets the list's layout params, but it is
        // not attached. addHeaderView then makes it list row 0, which is why onItemClick subtracts
        // one.
        View personal_heard = LayoutInflater.from(this).inflate(R.layout.personal_heard, mListView, false);
        iv_personal_heard = (RoundRhombusImageView) personal_heard.findViewById(R.id.iv_personal_details_heard);
        tv_personal_name = (TextView) personal_heard.findViewById(R.id.tv_personal_details_name);
        tv_personal_lable = (TextView) personal_heard.findViewById(R.id.tv_personal_details_label);
        tv_personal_attention_number = (TextView) personal_heard.findViewById(R.id.tv_personal_details_attention_number);
        iv_attention_tag = (ImageView) personal_heard.findViewById(R.id.iv_personal_details_attention);
        tv_introduce = (TextView) personal_heard.findViewById(R.id.tv_personal_homepage_introduce);
        iv_more_introduce = (ImageView) personal_heard.findViewById(R.id.iv_personal_homepage_more_introduce);
        iv_introduce_icon = (ImageView) personal_heard.findViewById(R.id.iv_personal_homepage_more_introduce_icon);
        mBannerView = (BannerView) personal_heard.findViewById(R.id.iv_personal_homepage_banner);
        rl_introduce = personal_heard.findViewById(R.id.rl_personal_homepage_more_introduce);
        mListView.addHeaderView(personal_heard);
        View placeholder_foot = LayoutInflater.from(this).inflate(R.layout.placeholder_foot, mListView, false);
        mListView.addFooterView(placeholder_foot);

        // The share button is made visible here; the binder wires its click to share().
        rl_share.setVisibility(View.VISIBLE);
        setBroadcast();
    }

    private void setBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyrotec.shangji.UP_VIEW");
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        // Registered here and unregistered in onDestroy; only the UP_VIEW action is delivered to
        // this receiver.
        registerReceiver(updateBroadcastReceiver, intentFilter);
    }

    @Override
    public void initData() {
        // This dialog is closed in onEvent(PersonageDetails) when the profile arrives.
        buildLoadingDialog();
        userInfo = UserInfoUtils.getUserInfo(this);
        personalActivityLogic = new PersonalActivityLogic(this);
        // A guest sends an empty viewer id, and a logged-in user sends their own id along with the
        // profile id.
        if (userInfo != null) {
            personalActivityLogic.getPersonalInfo(p_userid, userInfo.getId());
        } else {
            personalActivityLogic.getPersonalInfo(p_userid, "");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the follow button and the more-introduction arrow are registered in initListener;
        // any other id falls through and nothing happens.
        switch (v.getId()) {
            case R.id.iv_personal_details_attention:
                attention(v);
                break;
            case R.id.iv_personal_homepage_more_introduce:
                moreIntroduce(v);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @OnClick(R.id.rl_share)
    void share() {
        Map<String, String> params = new HashMap<>();
        // Sharing does nothing until the profile details have arrived through
        // onEvent(PersonageDetails); the share then carries the person's id.
        if (personageDetails == null) {
            return;
        }
        // The share payload carries the profile id, while the share link below is built from the
        // user id.
        params.put("id", personageDetails.getPersonage().getId());
        params.put("img", personageDetails.getPersonage().getCover_img_detail());
        params.put("recommendation", personageDetails.getPersonage().getCareer());
        params.put("pname", personageDetails.getPersonage().getPname());
        String des_html = personageDetails.getPersonage().getDescription();
        String des = HtmlUtil.delHTMLTag(des_html);
        // The description is stripped of HTML tags and then cut to 25 characters. For example, a
        // 40-character text keeps characters 0 to 24.
        if (des.length() > 25) {
            // 第一个参数是要截取的字符串对象，第二个参数是截取的位置索引起点（包括当前索引位置），第三个参数是截取的位置索引终点（不包括当前索引位置）
            params.put("des", des.substring(0, 25));
        } else {
            params.put("des", des);
        }
        params.put("url", BaseUrl.BASIC_URL + "share_person.html?pid=" + personageDetails.getPersonage().getUser_id());
        CustomShareBoard mCustomShareBoard = new CustomShareBoard(this, params, ModuleName.figure);
        mCustomShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Request code 19 identifies the login screen's result. Until the profile details have loaded a
     * tap does nothing. Any exception is only printed.
     */
    private void attention(View v) {
        try {
            // A guest only gets a toast and the login screen, and no attention request is sent.
            if (userInfo == null) {
                ToastUtil.shortToast(this, "请先登录");
                Intent intent_to_LoginActivity = new Intent(this, LoginActivity.class);
                startActivityForResult(intent_to_LoginActivity, 19);
            } else if (personageDetails != null) {
                // This loading dialog is closed by the PersonlRAEvent or
                // PersonalAttentionSuccessEvent handler.
                buildLoadingDialog();
                // isAttention decides the direction: if the user already follows, this tap
                // unfollows; otherwise it follows, sending the name, career and head image along
                // with the two ids.
                if (isAttention) {
                    personalActivityLogic.removeAttention(personageDetails.getPersonage().getUser_id(), userInfo.getId());
                } else {
                    String pname = personageDetails.getPersonage().getPname();
                    // The head image is sent here, not the cover image that share() uses.
                    String cover_img = personageDetails.getPersonage().getHead_img();
                    String career = personageDetails.getPersonage().getCareer();
                    personalActivityLogic.attention(personageDetails.getPersonage().getUser_id(), userInfo.getId(), pname, career, cover_img);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moreIntroduce(View v) {
        // Toggles between the truncated text built in onEvent(PersonageDetails) and the full HTML
        // description, and swaps the arrow icon to match.
        if (is_more) {
            iv_introduce_icon.setImageResource(R.mipmap.arrow_next);
            tv_introduce.setText(sub_description);
        } else {
            iv_introduce_icon.setImageResource(R.mipmap.arrow_up);
            tv_introduce.setText(Html.fromHtml(description));
        }
        is_more = !is_more;
    }

    @OnItemClick(R.id.lv_personal_list)
    void onItemClick(int position) {
        // ListView positions count the header row, so one is subtracted to get the adapter index.
        // Stories come first, then goods: with 3 stories, position 5 becomes 4, which is goods
        // index 1.
        position -= 1;
        JSONObject obj = null;
        try {
            // Before the profile loads there are no rows to map, so the click is ignored.
            if (personageDetails != null) {
                if (position < personageDetails.getStoryArray().size()) {
                    obj = personageDetails.getStoryArray().getJSONObject(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("STORYID", obj.getString("id"));
                    startNextActivity(bundle, StoryDetailsActivity.class);
                } else {
                    obj = personageDetails.getGoodsArray().getJSONObject(position - personageDetails.getStoryArray().size());
                    //如果没有售完,跳转
                    if (obj.getInteger("amount") > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("GOODS_ID", obj.getString("id"));
                        bundle.putString("IMG_URL", obj.getString("cover_img"));
                        startNextActivity(bundle, GoodsDetailsActivity.class);
                    } else {
                        ToastUtil.shortToast(this, "已售罄，期待下一次吧");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        // The user is re-read here because a login may have happened since initData. When no user
        // is logged in, -999 is sent.
        userInfo = UserInfoUtils.getUserInfo(this);
        int useid = -999;
        if (userInfo != null) {
            // The stored id must be numeric, or parseInt throws; the broadcast receiver catches
            // that exception.
            useid = Integer.parseInt(userInfo.getId());
        }
        personalActivityLogic.checkAttention(p_userid, useid);
    }

    /**
     * Fills the whole header and the list from one profile result, and keeps that result for
     * share, attention and item clicks.
     */
    public void onEvent(PersonageDetails personageDetails) {
        this.personageDetails = personageDetails;
        cancelLoadingDialog();
        ArrayList<AdEntity> mRecommends = new ArrayList<AdEntity>();
        List<Imgs> imgs = personageDetails.getImgs();
        ArrayList<String> img_Urls = new ArrayList<>();
        // Each profile image becomes a banner entry with istop 0.
        for (Imgs im : imgs) {
            AdEntity recommend = new AdEntity();
            recommend.setImg_url(im.getImg());
            recommend.setIstop(0);
            recommend.setObject_type("custom");
            mRecommends.add(recommend);
        }
        // 首页添加视频
        if (!TextUtils.isEmpty(personageDetails.getPersonage().getDesc_video()) && !TextUtils.isEmpty(personageDetails.getPersonage().getVideo_cover_img())) {
            AdEntity recommend = new AdEntity();
            recommend.setImg_url(personageDetails.getPersonage().getVideo_cover_img());
            recommend.setIstop(1);
            recommend.setTitle(personageDetails.getPersonage().getDesc_video());
            recommend.setObject_type("custom");
            mRecommends.add(0, recommend);
            isHaveVideo = true;
        }
        mBannerView.setIsNeedClick(true, mRecommends);
        // The URL list is built after the video insert, so its order matches mRecommends.
        for (AdEntity adEntity : mRecommends) {
            img_Urls.add(adEntity.getImg_url());
        }
        mBannerView.setPagerData(img_Urls, isHaveVideo, true);
        // iv_personal_heard
        Personage personage = personageDetails.getPersonage();
        Glide
                .with(this)
                .load(Uri.parse(personage.getHead_img()))
                .asBitmap()
                .error(R.mipmap.icon_zhanwei)
                .placeholder(R.mipmap.icon_zhanwei)
                .into(new BitmapImageViewTarget(iv_personal_heard){
                    @Override
                    protected void setResource(Bitmap resource) {
                        iv_personal_heard.setRound(15);
                        iv_personal_heard.setImageBitmap(iv_personal_heard.processImage(iv_personal_heard.scanBitmap(resource)));
                    }
                });
        String attention_count = personage.getAttention_count();
        // An empty count leaves the text the layout already holds, and the follow handlers later
        // parse that text as an integer.
        if (!TextUtils.isEmpty(attention_count)) {
            tv_personal_attention_number.setText(attention_count);
        }
        description = personage.getDescription();
        // Long introductions get a shortened plain version plus the expand row. The <p> tags are
        // dropped and each </p> becomes a line break before the text is cut at 101 characters;
        // Math.min covers the case where stripping leaves fewer. For example, 104 raw characters
        // in two paragraphs shrink by 12 to 92, and all 92 are kept.
        if (description.length() > 100) {
            String replace = description.replace("<p>", "");
            String replace1 = replace.replace("</p>", "\n");
            String substring = replace1.substring(0, Math.min(101, replace1.length()));
            sub_description = new StringBuffer(substring);
            sub_description.append(". . .");
            tv_introduce.setText(sub_description.toString());
            rl_introduce.setVisibility(View.VISIBLE);
        } else {
            tv_introduce.setText(Html.fromHtml(description));
            rl_introduce.setVisibility(View.GONE);
        }
        String pname = personage.getPname();
        if (!TextUtils.isEmpty(pname)) {
            tv_personal_name.setText(pname);
            tvTitle.setText(pname);
        } else {
            tvTitle.setText("");
        }
        String career = personage.getCareer();
        if (!TextUtils.isEmpty(career)) {
            tv_personal_lable.setText(career);
        }
        // A hasAttention value of 1 means followed. Only that case changes the icon here; any
        // other value keeps the current icon.
        isAttention = personage.getHasAttention() == 1 ? true : false;
        if (isAttention) {
            iv_attention_tag.setImageResource(R.mipmap.following);
        }
        // The adapter is set only now, after initView added the header and footer. It receives
        // stories and goods in the order that onItemClick assumes.
        personalListAdapter = new PersonalListAdapter(this, personageDetails.getStoryArray(), personageDetails.getGoodsArray());
        mListView.setAdapter(personalListAdapter);
    }

    public void onEvent(PersonageDetailsError personageDetailsError) {
    }

    public void onEvent(PersonageDetailsNetWorkError personageDetailsNetWorkError) {
    }

    /**
     * 取消关注
     *
     * @param personlRAEvent
     */
    public void onEvent(PersonlRAEvent personlRAEvent) {
        // Closes the dialog from attention() whether or not the request succeeded.
        cancelLoadingDialog();
        if (personlRAEvent.isSuccess()) {
            // The count is read back from the view and decremented, so the view must hold a plain
            // integer string; for example, 12 becomes 11.
            String a_number = tv_personal_attention_number.getText().toString();
            int i = Integer.parseInt(a_number);
            tv_personal_attention_number.setText(String.valueOf(i - 1));
            isAttention = false;
            iv_attention_tag.setImageResource(R.mipmap.btn_follow);
        }
    }

    /**
     * 关注
     *
     * @param personalAttentionSuccessEvent
     */
    public void onEvent(PersonalAttentionSuccessEvent personalAttentionSuccessEvent) {
        cancelLoadingDialog();
        // On success the icon switches to following and the shown count goes up by one, for
        // example from 12 to 13.
        if (personalAttentionSuccessEvent.isSuccess()) {
            isAttention = true;
            iv_attention_tag.setImageResource(R.mipmap.following);
            String a_number = tv_personal_attention_number.getText().toString();
            int i = Integer.parseInt(a_number);
            tv_personal_attention_number.setText(String.valueOf(i + 1));
        }
    }

    public void onEvent(CheckAttentionEvent checkAttentionEvent) {
        // Only the following icon is ever set here; a false result updates the flag but leaves the
        // current icon.
        isAttention = checkAttentionEvent.isAttention();
        if (isAttention) {
            iv_attention_tag.setImageResource(R.mipmap.following);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in setBroadcast and the EventBus registration in initView.
        // Skipping these calls would leak the receiver and this activity.
        unregisterReceiver(updateBroadcastReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports this lifecycle step to the trace engine under the simple class name, then passes
        // it on to the parent.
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
        // Start and stop are reported to the app state monitor by class name before the parent
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the UP_VIEW action triggers a refresh of the attention state. Exceptions from
            // the refresh, such as a non-numeric user id, are only printed.
            if (intent.getAction().toString().equals("com.cyrotec.shangji.UP_VIEW")) {
                try {
                    refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
