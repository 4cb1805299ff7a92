/*
 * Shows the user-center screen and switches it between a logged-in header (nickname, avatar, edit
 * icon) and a login prompt, depending on whether UserInfoUtils returns stored user info. initView
 * finds every view once, sets click listeners, registers a broadcast receiver and draws the
 * header. Taps open other screens through startActivityForResult, and users without stored info
 * are sent to the login screen before orders or the follow list. onResume re-reads user info and a
 * SharedPreferences flag to pick the message icon, and each UP_VIEW broadcast redraws the header
 * and refreshes the follow icon. The views from initView must exist before onResume, the receiver
 * or a click touches them.
 */
package com.cyrotec.shangji.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Activity.AboutUsActivity;
import com.cyrotec.shangji.Activity.LoginActivity;
import com.cyrotec.shangji.Activity.MyAttionActivity;
import com.cyrotec.shangji.Activity.MyOrderActivity;
import com.cyrotec.shangji.Activity.UCActivity;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.Logic.MineLogic;
import com.cyrotec.shangji.Utils.ImgLoadUtils;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Extends BaseFragment, which supplies the context field and the lazyLoad, getIntentData, initView
 * and initBindData hooks overridden here.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout rl_mymessage, rl_myorder, rl_myattion, rl_connect_us, rl_about_pro, rl_user, rl_login;
    private ImageView iv_login;
    private View v_line;
    private RoundRhombusImageView ri_user;
    private TextView tv_username;
    private ImageView iv_back, iv_set, iv_edit, iv_message;
    private TextView tv_name;
    private ImageView iv_attion;
    private ImgLoadUtils imgLoadUtils = new ImgLoadUtils();
    private MessageUserSucc messageUserSucc;
    /**
     * Replaced by a fresh instance in initBindData. The receiver uses it to refresh the follow
     * icon.
     */
    private MineLogic logic = new MineLogic();

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void getIntentData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        // Re-read on every resume so a login or logout done on another screen shows up when the
        // user returns.
        messageUserSucc = UserInfoUtils.getUserInfo(getActivity());

        // A missing key falls back to false, so the red icon appears only when user info exists
        // and "ismessage" in the "db" preferences holds true. No user, a missing key or false all
        // give the plain icon.
        if (messageUserSucc != null && getActivity().getSharedPreferences("db", Context.MODE_PRIVATE).contains("ismessage") && getActivity().getSharedPreferences("db", Context.MODE_PRIVATE).getBoolean("ismessage", false)) {
            iv_message.setImageResource(R.mipmap.message_red);

        } else {
            iv_message.setImageResource(R.mipmap.my_message);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.mine_fragment, container, false);
        rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
        rl_user = (RelativeLayout) view.findViewById(R.id.rl_user);
        rl_user.setOnClickListener(this);
        rl_myorder = (RelativeLayout) view.findViewById(R.id.rl_myorder);
        rl_myorder.setOnClickListener(this);
        rl_myattion = (RelativeLayout) view.findViewById(R.id.rl_myattion);
        rl_myattion.setOnClickListener(this);
        rl_mymessage = (RelativeLayout) view.findViewById(R.id.rl_mymessage);
        rl_mymessage.setOnClickListener(this);
        rl_connect_us = (RelativeLayout) view.findViewById(R.id.rl_connect_us);
        rl_connect_us.setOnClickListener(this);
        rl_about_pro = (RelativeLayout) view.findViewById(R.id.rl_about_pro);
        rl_about_pro.setOnClickListener(this);
        v_line = view.findViewById(R.id.v_line);
        v_line.setVisibility(View.GONE);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_username.setOnClickListener(this);
        ri_user = (RoundRhombusImageView) view.findViewById(R.id.ri_user);
        ri_user.setRound(55);
        ri_user.setOnClickListener(this);
        iv_login = (ImageView) view.findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(R.string.uc_center);
        // When the cache returns null, tv_name keeps its default font.
        Typeface typeface = TypefaceCache.get(context, context.getString(R.string.font));
        if (typeface != null) {
            tv_name.setTypeface(typeface);
        }
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);
        iv_set = (ImageView) view.findViewById(R.id.iv_set_icon);
        iv_set.setOnClickListener(this);
        iv_attion = (ImageView) view.findViewById(R.id.iv_attion);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        // Runs only after every findViewById above, because initHeadView and the receiver write to
        // rl_login, rl_user, iv_edit, tv_username, ri_user and iv_attion.
        setBroadcast();
        initHeadView();
        return view;
    }

    private void setBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UpdateBroadcastReceiver.UP_VIEW);
        // A new receiver instance is registered on the context each time setBroadcast runs.
        context.registerReceiver(new UpdateBroadcastReceiver(), intentFilter);
    }

    @Override
    public void initBindData() {
        logic = new MineLogic();

    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch, so every click is reported, including
        // ids with no case, which fall through to default.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_myattion:
                // Opening the follow list resets iv_attion to the plain icon first. Without stored
                // user info the user goes to the login screen instead.
                if (UserInfoUtils.getUserInfo(getActivity()) != null) {
                    iv_attion.setImageResource(R.mipmap.my_attion);
                    Intent intent_attion = new Intent(getActivity(), MyAttionActivity.class);
                    // onActivityResult in this class only calls super, so request codes 24, 23,
                    // 19, 26 and 28 are not inspected here.
                    startActivityForResult(intent_attion, 24);
                } else {
                    goLogin();
                }


                break;
            case R.id.rl_myorder:
                if (UserInfoUtils.getUserInfo(getActivity()) != null) {
                    Intent intent_order = new Intent(getActivity(), MyOrderActivity.class);
                    startActivityForResult(intent_order, 23);
                } else {
                    goLogin();
                }

                break;
            case R.id.rl_connect_us:
                // Builds an action sheet with a title, a cancel label and a single item holding
                // the service phone number. The two null arguments leave those slots empty.
                AlertView alertView = new AlertView(getString(R.string.connet_server),
                        null, getString(R.string.cancel), null,
                        new String[]{getString(R.string.server_phonenum)},
                        getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the only item, the phone number. ACTION_CALL places the
                        // call directly rather than opening the dialer, which on Android needs the
                        // CALL_PHONE permission.
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.server_phonenum)));
                                startActivity(intent);
                                break;
                        }
                    }
                });

                alertView.show();
                break;

            // Does the same as goLogin, using getActivity() instead of getContext() and the same
            // request code 19.
            case R.id.iv_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 19);
                break;
            case R.id.rl_about_pro:
                Intent intent_aboutus = new Intent(getActivity(), AboutUsActivity.class);
                startActivityForResult(intent_aboutus, 26);
                break;
            // The edit icon is visible only while user info exists (see initHeadView), so this is
            // reached only by logged-in users.
            case R.id.iv_edit:
                Intent intent_uc = new Intent(getActivity(), UCActivity.class);
                startActivityForResult(intent_uc, 28);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    public void goLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivityForResult(intent, 19);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //初始化个人头像和栏目开关
    public void initHeadView() {
        try {
            // This local shadows the field. The header always uses freshly read info, independent
            // of what onResume stored.
            MessageUserSucc messageUserSucc = UserInfoUtils.getUserInfo(getActivity());
            if (messageUserSucc != null) {
                iv_edit.setVisibility(View.VISIBLE);
                rl_login.setVisibility(View.GONE);
                rl_user.setVisibility(View.VISIBLE);
                tv_username.setText(messageUserSucc.getNick_name());
                try {
                    // The edit_head image is shown while loading and also if loading fails.
                    // setResource is overridden so the loaded bitmap goes through scanBitmap and
                    // then processImage before ri_user displays it.
                    Glide.with(this).load(messageUserSucc.getHead_img()).asBitmap().error(R.mipmap.edit_head).placeholder(R.mipmap.edit_head).into(new BitmapImageViewTarget(ri_user) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            ri_user.setImageBitmap(ri_user.processImage(ri_user.scanBitmap(resource)));
                        }
                    });
                } catch (Exception e) {
                    // Covers only exceptions thrown while building or starting the request. Load
                    // failures that happen later show the error image instead.
                    ri_user.setImageResource(R.mipmap.edit_head);
                }
            } else {
                iv_edit.setVisibility(View.GONE);
                rl_user.setVisibility(View.GONE);
                rl_login.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any other failure is only logged, leaving the views as they were.
            e.printStackTrace();
        }

    }

    /**
     * This is an inner, non-static class so it can call initHeadView and reach the fragment's
     * logic and iv_attion.
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        public static final String UP_VIEW = "com.cyrotec.shangji.UP_VIEW";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UP_VIEW)) {
                // The header is redrawn before the follow icon is updated. If the icon code below
                // throws, the header is already current.
                initHeadView();
                try {
                    if (UserInfoUtils.getUserInfo(getActivity()) != null) {
                        // With stored info, the fragment's activity, iv_attion and the user info
                        // go to MineLogic.getNewsByUser to update the follow icon. Missing info or
                        // any exception falls back to the plain my_attion icon.
                        logic.getNewsByUser(getActivity(), iv_attion, UserInfoUtils.getUserInfo(getActivity()));
                    } else {
                        iv_attion.setImageResource(R.mipmap.my_attion);
                    }
                } catch (Exception e) {
                    iv_attion.setImageResource(R.mipmap.my_attion);
                }
            }
        }
    }
}
