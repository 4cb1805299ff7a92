/*
 * Splash screen that picks between the guide screen and the welcome content when data
 * initialization runs. isFristTime compares a launch counter and a stored version name in the
 * "count" preferences with the current version name. On a first launch or a version change it
 * saves the new name, then after 2000 ms opens YinDaoActivity and finishes. Otherwise it builds a
 * WelcomeLogic that loads the welcome recommendation into the image and layout.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotec.shangji.Logic.WelcomeLogic;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.update.GetVersionUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class WelActivity extends BaseActivity implements TraceFieldInterface {

	@BindView(click = true, id = R.id.rl_main)
	private RelativeLayout rl_main;
	@BindView(id = R.id.iv_info, click = true)
	private ImageView iv_info;
	/**
	 * Created only in the non-guide branch of isFristTime, so LoadData must not run before it is
	 * set.
	 */
	WelcomeLogic welcomeLogic;
	private Handler mHandler = new Handler();
	private int count;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_wel);
	}

	private void isFristTime() {
		SharedPreferences preferences = getSharedPreferences("count", MODE_PRIVATE);
		count = preferences.getInt("count", 0);
		String version = preferences.getString("version", "");
		// Kept when reading the version name throws, so the comparison then runs against "0.0".
		String versionname = "0.0";
		try {
			versionname = GetVersionUtils.getVersionName(getApplicationContext());
		} catch (Exception e) {
		}
		// Example: a first launch has count 0 and shows the guide. The next launch of the same
		// version sees count 1 and a matching name, so it loads welcome data. After an upgrade the
		// stored name differs, and the guide shows again.
		if (count == 0 || !version.equals(versionname)) {// 如果是用户第一次访问或者版本更新都需要播放引导界面
			preferences.edit().putString("version", versionname).commit();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent mIntent = new Intent(WelActivity.this, YinDaoActivity.class);
					WelActivity.this.startActivity(mIntent);
					WelActivity.this.finish();
				}
			}, 2000);
		} else {
			welcomeLogic = new WelcomeLogic(this);
			LoadData();
		}
		SharedPreferences preferences2 = getSharedPreferences("count",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences2.edit();
		// Incremented on every pass whichever branch ran, so count stays 0 only until the first
		// launch gets here.
		editor.putInt("count", ++count);
		editor.commit();
	}

	private void LoadData() {
		welcomeLogic.getWelcomeRecommend(this, iv_info, rl_main);
	}

	@Override
	public void initData() {
		super.initData();
		isFristTime();
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void onPostCreate(Bundle bundle) {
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
