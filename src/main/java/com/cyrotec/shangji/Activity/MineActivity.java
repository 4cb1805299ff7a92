/*
 * Shows the user centre: a header that switches between a login prompt and the signed-in user's
 * name and avatar, plus rows that open orders, follows, messages, settings, about and feedback
 * screens. The header is filled from the stored user record, read once during setup and again
 * whenever the UP_VIEW broadcast arrives. Rows for orders, follows, messages and settings read
 * that record on each click and send a signed-out user to the login screen instead. The receiver
 * registered during setup is unregistered in onDestroy, and the lifecycle hooks report to the
 * NetworkBench agent.
 */
package com.cyrotec.shangji.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyrotec.shangji.Bean.MessageUserSucc;
import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.RoundImageView;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.UserInfoUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MineActivity extends BaseActivity implements TraceFieldInterface{
    private RelativeLayout iv_login;
    private RoundImageView ri_user;
    private CustomTextView tv_username;
    private RelativeLayout rl_login;
    private RelativeLayout rl_user;
    private RelativeLayout rl_myorder;
    private RelativeLayout rl_myattion;
    private RelativeLayout rl_mymessage;

    private RelativeLayout rl_about_sj;
    private RelativeLayout rl_advise_sj;

    private RelativeLayout iv_edit;
    private TextView tv_name;

    private ImageView iv_back;
    private ImageView iv_set_icon;

    private View v_line;

    @Override
    public void setRootView() {
        // The activity registers itself as click listener on each row and hides the back arrow and
        // v_line. The receiver is registered before initHeadView, so header refreshes are caught
        // from setup onward.
        setContentView(R.layout.mine_fragment);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        rl_user.setOnClickListener(this);
        iv_set_icon = (ImageView) findViewById(R.id.iv_set_icon);
        rl_myorder = (RelativeLayout) findViewById(R.id.rl_myorder);
        rl_myorder.setOnClickListener(this);
        rl_myattion   = (RelativeLayout) findViewById(R.id.rl_myattion);
        rl_myattion.setOnClickListener(this);
        rl_mymessage = (RelativeLayout) findViewById(R.id.rl_mymessage);
        rl_mymessage.setOnClickListener(this);

        rl_about_sj  = (RelativeLayout) findViewById(R.id.rl_about_sj);
        rl_about_sj.setOnClickListener(this);
        rl_advise_sj = (RelativeLayout) findViewById(R.id.rl_advise_sj);
        rl_advise_sj.setOnClickListener(this);

        v_line = findViewById(R.id.v_line);
        v_line.setVisibility(View.GONE);

        tv_username = (CustomTextView) findViewById(R.id.tv_username);
        tv_username.setOnClickListener(this);
        ri_user = (RoundImageView) findViewById(R.id.ri_user);
        ri_user.setOnClickListener(this);
        iv_login = (RelativeLayout) findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(R.string.uc_center);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        // The shared font is applied to the title only when TypefaceCache returns one; otherwise
        // the default typeface stays.
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if(typeface!=null){
            tv_name.setTypeface(typeface);
        }
        iv_edit = (RelativeLayout) findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);
        iv_set_icon = (ImageView) findViewById(R.id.iv_set_icon);
        iv_set_icon.setOnClickListener(this);
        // The login button is made visible whatever the login state; initHeadView then decides
        // which header block shows.
        iv_login.setVisibility(View.VISIBLE);
        setBroadcast();
        initHeadView();
    }

    public void goLogin(){
        Intent intent = new Intent(MineActivity.this,LoginActivity.class);
        // Uses request code 19, the same as the login button. onActivityResult only calls the
        // superclass, so the result is not read here.
        startActivityForResult(intent, 19);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode , Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化用户信息
     */
    private void initHeadView(){
        try{
            // A null record means signed out. When signed in, the edit button, user block and
            // settings icon show, the login block hides and the nickname is set. When signed out,
            // the edit and user blocks hide and the login block shows.
            MessageUserSucc messageUserSucc = UserInfoUtils.getUserInfo(this);
            if(messageUserSucc !=null){
                iv_edit.setVisibility(View.VISIBLE);
                rl_login.setVisibility(View.GONE);
                rl_user.setVisibility(View.VISIBLE);
                iv_set_icon.setVisibility(View.VISIBLE);
                tv_username.setText(messageUserSucc.getNick_name());
            try{
                // Glide decodes the head image to a bitmap and shows edit_head while loading and
                // on failure; the custom target sets the bitmap directly on ri_user. If building
                // the request throws, the default head is set instead.
                Glide.with(this).load(messageUserSucc.getHead_img()).asBitmap().error(R.mipmap.edit_head).placeholder(R.mipmap.edit_head).into(new BitmapImageViewTarget(ri_user){
                    @Override
                    protected void setResource(Bitmap resource) {
                        ri_user.setImageBitmap(resource);
                    }});
            }catch (Exception e){
                ri_user.setImageResource(R.mipmap.edit_head);
            }
            }else {
                iv_edit.setVisibility(View.GONE);
                rl_user.setVisibility(View.GONE);
                rl_login.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Created and registered in setBroadcast and unregistered in onDestroy; the field holds the
     * same instance for both calls.
     */
    private UpdateBroadcastReceiver updateBroadcastReceiver;
    //注册广播
    private void setBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyrotec.shangji.UP_VIEW");
        updateBroadcastReceiver = new UpdateBroadcastReceiver();
        registerReceiver(updateBroadcastReceiver,intentFilter);
    }

    private class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws the header from the stored user record, the only refresh besides the one at
            // setup.
            if (intent.getAction().toString().equals("com.cyrotec.shangji.UP_VIEW")) {
                initHeadView();

            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Settings, orders, follows and messages read the stored user again on each click and
            // open login when it is null.
            case R.id.iv_set_icon:
                if(UserInfoUtils.getUserInfo(this) !=null){
                    Intent intent_set = new Intent(MineActivity.this,SetActivity.class);
                    startActivityForResult(intent_set, 27);
                }else{
                    goLogin();
                }
                break;
            case R.id.iv_login:
                Intent intent = new Intent(MineActivity.this,LoginActivity.class);
                startActivityForResult(intent,19);
                break;
            // The avatar opens UCActivity with no login check.
            case R.id.ri_user:
                Intent intent_uc = new Intent(MineActivity.this,UCActivity.class);
                startActivityForResult(intent_uc,28);
                break;
            case R.id.rl_myorder:
                if(UserInfoUtils.getUserInfo(this) !=null){
                    Intent intent_order = new Intent(MineActivity.this,MyOrderActivity.class);
                    startActivityForResult(intent_order,23);
                }else{
                    goLogin();
                }
                break;
            case R.id.rl_myattion:
                if(UserInfoUtils.getUserInfo(this) !=null){
                    Intent intent_attion = new Intent(MineActivity.this,MyAttionActivity.class);
                    startActivityForResult(intent_attion,24);
                }else{
                    goLogin();
                }
                break;
            case R.id.rl_mymessage:
                if(UserInfoUtils.getUserInfo(this) !=null){
                    startActivity(new Intent(MineActivity.this,MyMessageActivity.class));
                }else{
                    goLogin();
                }
                break;
            // About and feedback need no login.
            case R.id.rl_about_sj:
                Intent intent_aboutus = new Intent(MineActivity.this,AboutUsActivity.class);
                startActivityForResult(intent_aboutus,26);
                break;
            case R.id.rl_advise_sj:
                Intent intent_advisechang = new Intent(MineActivity.this,AdviseChangActivity.class);
                startActivity(intent_advisechang);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens once in setRootView, so each activity unregisters exactly the
        // receiver it registered.
        unregisterReceiver(updateBroadcastReceiver);
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each hook below reports the activity's simple class name to the agent before calling the
        // superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
		super.onPostResume();
	}

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
