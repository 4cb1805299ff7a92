/*
 * Hosts the main screen: a fragment area under a title, a bottom navigation bar that can be
 * animated away and back, and search and profile buttons that open their own screens. Setup
 * inflates the layout, wires the two buttons, starts a version check on a worker thread and
 * forwards any push payload in the launching intent to a detail screen. The version check stores
 * the fetched update info in a field that onActivityResult later reads to decide whether a forced
 * update closes the screen. One handler serves both the double-press back exit and the bottom-bar
 * calls, and the lifecycle hooks report to the NetworkBench agent.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.shangji.Fragment.CircleFragment;
import com.cyrotec.shangji.Fragment.DiscoverFragment;
import com.cyrotec.shangji.Fragment.HomeFragment;
import com.cyrotec.shangji.Fragment.MineFragment;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.AppManager;
import com.cyrotec.shangji.constant.BaseUrl;
import com.cyrotec.shangji.update.GetUpdataInfoUtils;
import com.cyrotec.shangji.update.GetVersionUtils;
import com.cyrotec.shangji.update.UpdataInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class MainActivity  extends BaseActivity implements TraceFieldInterface{

    private ImageView iv_mine;
    private ImageView iv_search;
    /**
     * Written by CheckVersionTask on its worker thread and null until that request succeeds;
     * onActivityResult reads it to decide on a forced update.
     */
    private UpdataInfo info;
    private FragmentManager fragmentManager;
    /**
     * Fragment last on screen; initData sets it to the home fragment, and setTabSelection updates
     * it only when an existing fragment is shown again, not when a new one is added.
     */
    private Fragment currentFragment;

    private HomeFragment homeFragment;
    private CircleFragment circleFragment;
    private MineFragment mineFragment;
    private DiscoverFragment discoverFragment;
    private View btn_search;
    private View btn_mine;

    private LinearLayout ll_bottom_nav;
    private View ll_bottom_line;

    @BindView(id = R.id.tv_title, click = false)
    private TextView tv_title;

    /**
     * Message code 0 for handler: it clears isExit and is sent 2000 ms after the first back press.
     */
    private final int Exit_Flag = 0;
    private boolean isExit;

    /**
     * Message codes 1 and 2 for handler; these constants and handler are public, so code holding
     * this activity can hide or show the bottom bar by posting them.
     */
    public final int HideBottom = 1;
    public final int ShowBottom = 2;

    @Override
    public void setRootView() {
        // Order matters: initView must find the buttons before initListener attaches to them. The
        // update check then runs on its own thread while push forwarding may open a detail screen
        // straight away.
        setContentView(R.layout.activity_main);
        initView();
        initListener();
        checkUpdate();
        getIntentDataAction();
    }

    public void getIntentDataAction(){
        try{
            // If the "type" extra is missing, equals throws on null and the outer catch swallows
            // it, so a plain launch opens nothing; otherwise at most one of the four independent
            // checks matches.
            String object_type = getIntent().getStringExtra("type");
            //收藏课程的推送
            if(object_type.equals("service")){
                try{
                    // A missing id extra becomes 0. The course id is passed on as an int, while
                    // the goods, person and story ids below are turned into strings, e.g. 42
                    // becomes "42".
                    int object_id = getIntent().getIntExtra("COURSE_ID", 0);
                    String picurl = getIntent().getStringExtra("IMG_URL");
                    Intent intent = new Intent(this, CourseDetailsActivity.class);
                    intent.putExtra("type", object_type);
                    intent.putExtra("COURSE_ID", object_id);
                    intent.putExtra("IMG_URL", picurl);
                    startActivityForResult(intent, 20);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //商品的推送
            if(object_type.equals("product")){
                try{
                    int object_id = getIntent().getIntExtra("GOODS_ID", 0);
                    String picurl = getIntent().getStringExtra("IMG_URL");
                    Intent intent = new Intent(this, GoodsDetailsActivity.class);
                    intent.putExtra("type", object_type);
                    intent.putExtra("GOODS_ID", String.valueOf(object_id));
                    intent.putExtra("IMG_URL", picurl);
                    startActivityForResult(intent, 41);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //人的推送
            if(object_type.equals("people")){
                try{
                    Intent intent = new Intent(this,PersonalNewActivity.class);
                    int object_id = getIntent().getIntExtra("PERSONAL_USERID", 0);
                    intent.putExtra("type", object_type);
                    intent.putExtra("PERSONAL_USERID", String.valueOf(object_id));
                    // People and story pushes share request code 18.
                    startActivityForResult(intent, 18);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //圈子的推送
            if(object_type.equals("story")){
                try{
                    Intent intent = new Intent(this, StoryDetailsActivity.class);
                    int object_id = getIntent().getIntExtra("STORYID", 0);
                    intent.putExtra("type", object_type);
                    intent.putExtra("STORYID", String.valueOf(object_id));
                    startActivityForResult(intent, 18);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //检查版本升级
 public class CheckVersionTask implements Runnable {

    /**
     * Opens the update URL with a 5000 ms connect timeout and parses the response into info. It
     * then compares the fetched version with the installed version name, both lower-cased. Any
     * network or parse failure is printed, and no update screen appears.
     */
    public void run() {
            try {
                String path = BaseUrl.checkUpdate;
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                conn.setConnectTimeout(5000);
                InputStream is = conn.getInputStream();
                info = GetUpdataInfoUtils.getUpdataInfo(is);
                String versionname = GetVersionUtils.getVersionName(getApplicationContext());
                String version = info.getVersion();
                versionname = versionname.toLowerCase();
                // Compared part by part, numeric parts as numbers: "2.10.0" against "2.2.1" gives a
                // positive result, which counts as newer.
                int num = GetVersionUtils.compareVersion(version.toLowerCase(), versionname);
                if (num > 0) {
                    Intent intent = new Intent(MainActivity.this,UpdateActivity.class);
                    // The whole info object goes in as an extra, so UpdataInfo must be
                    // Serializable or Parcelable.
                    intent.putExtra("info",info);
                    // The request code matches the result code that onActivityResult checks for a
                    // forced update.
                    startActivityForResult(intent,UpdateActivity.UPDATA_CLIENT);}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void checkUpdate() {

        // A new thread on each call; nothing here joins or cancels it, so the result arrives
        // whenever the request finishes.
        CheckVersionTask t = new CheckVersionTask();
        new Thread(t).start();

    }

    private void initListener() {
        btn_search.setOnClickListener(this);
        btn_mine.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the switch so the agent sees the whole click; other
        // view ids fall straight through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_activity_main_search:
                Intent intent = new Intent(MainActivity.this,SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_bottom_open, R.anim.anim_bottom_close);
                break;
            case R.id.rl_activity_main_mine:
                Intent intent_mine = new Intent(MainActivity.this,MineActivity.class);
                startActivity(intent_mine);
                overridePendingTransition(R.anim.anim_bottom_open, R.anim.anim_bottom_close);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Only fragments already created are hidden; a null field was never added to the transaction,
     * so there is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if(homeFragment != null)
        transaction.hide(homeFragment);
        if (discoverFragment != null)
            transaction.hide(discoverFragment);
        if (circleFragment != null)
            transaction.hide(circleFragment);
        if (mineFragment != null)
            transaction.hide(mineFragment);
    }

    /**
     * Index of the selected tab. It starts at 0, which matches the home fragment put in place by
     * initData, so selecting tab 0 first does nothing.
     */
    private int main_postion = 0;


    private void setTabSelection(int current) {
        // Re-selecting the current tab returns early and commits no transaction.
        if (main_postion != current) {
            main_postion = current;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_fragment_open_next,  R.anim.anim_fragment_close_next, R.anim.anim_fragment_open, R.anim.anim_fragment_close_next);
            hideFragments(transaction);
            switch (current) {
                case 0:
                    tv_title.setText(R.string.main_part_0);
                    // The first visit adds the fragment, which is then visible. Later visits show
                    // the kept instance after hideFragments has hidden every tab.
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                        transaction.add(R.id.fragment_content, homeFragment);
                    } else {

                        currentFragment = homeFragment;
                        transaction.show(homeFragment);
                    }
                    break;

                case 3:
                    tv_title.setText(R.string.main_part_3);
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        transaction.add(R.id.fragment_content, mineFragment);
                    } else {
                        currentFragment = mineFragment;
                        transaction.show(mineFragment);
                    }
                    break;
            }
            transaction.commit();
        }
    }


    private void initView() {
        // btn_search is bound to the search button and btn_mine to the profile button. onClick
        // tells them apart by view id.
        btn_search = findViewById(R.id.rl_activity_main_search);
        btn_mine = findViewById(R.id.rl_activity_main_mine);

        ll_bottom_nav = (LinearLayout) findViewById(R.id.ll_activity_main_bottom_nav);
        ll_bottom_line = findViewById(R.id.v_activity_main_line);
    }

    @Override
    public void initData() {
        // replace clears whatever fragment_content holds and puts a new home fragment there;
        // hideFragments and restart_net later rely on homeFragment being set.
        tv_title.setText(R.string.main_part_0);
        fragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        currentFragment = homeFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_content, currentFragment);
        transaction.commit();
    }

    /**
     * Built while the activity is constructed on the main thread, so messages are handled there
     * and may change views.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Exit_Flag:
                    isExit = false;
                    break;
                case HideBottom:
                    hideBottom();
                    break;
                case ShowBottom:
                    showBottom();
                    break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press isExit is set, a toast is shown and Exit_Flag is scheduled 2000
        // ms later. A second press before then saves the close time and exits. E.g. presses at 0 s
        // and 1.5 s exit; presses at 0 s and 2.5 s just show the toast twice.
        if(keyCode == event.KEYCODE_BACK&& event.getAction() == event.ACTION_DOWN){
            if(!isExit){
                isExit = true;
                Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(Exit_Flag,2000);
            }else{
                saveCloseTime();
                finish();
                AppManager.getAppManager().AppExit(this);
            }
            // The back key is consumed either way, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //记录最近一次关闭APP的时间
    public void saveCloseTime(){
        // Stored as local time text in the pattern yyyy-MM-dd HH:mm:ss under last_close_time in
        // the private "userBehavior" preferences. commit writes synchronously, before finish runs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String systemTime = sdf.format(new Date()).toString();
        getSharedPreferences("userBehavior",MODE_PRIVATE).edit().putString("last_close_time",systemTime).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switch keys on the result code, not on the request code. A child that returns
        // UPDATA_CLIENT closes this screen when the fetched info marks the update as forced.
        switch(resultCode){
            case UpdateActivity.UPDATA_CLIENT:
                //强制更新后关闭应用
                try {
                    // info is null if the version check has not finished or has failed; the call
                    // then throws and the empty catch keeps the screen open.
                    if (info.getIsforce() == 1) {
                        finish();
                    }
                }catch (Exception e){

                }
                break;
        }

    }

    public void showBottom(){
        Animation show_animation = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
        // Clearing first cancels any animation still running on the views, so a quick hide then
        // show starts from a fresh animation.
        ll_bottom_nav.clearAnimation();
        ll_bottom_line.clearAnimation();
        ll_bottom_nav.startAnimation(show_animation);
        ll_bottom_line.startAnimation(show_animation);
        ll_bottom_nav.setVisibility(View.VISIBLE);
        ll_bottom_line.setVisibility(View.VISIBLE);
    }

    public void hideBottom(){
        Animation hide_animation = AnimationUtils.loadAnimation(this, R.anim.pophidden_anim);
        // Same steps as showBottom with the hide animation, ending with both views GONE so they
        // take no layout space.
        ll_bottom_nav.clearAnimation();
        ll_bottom_line.clearAnimation();
        ll_bottom_nav.startAnimation(hide_animation);
        ll_bottom_line.startAnimation(hide_animation);
        ll_bottom_nav.setVisibility(View.GONE);
        ll_bottom_line.setVisibility(View.GONE);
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

    public void restart_net(View view){
        // Forwards to the home fragment that initData creates.
        homeFragment.restart_net(view);
    }
}
