/*
 * Shows a new-version prompt built from the UpdataInfo passed in the launching intent. The force
 * flag picks the layout, and the "update now" button downloads the package on a worker thread
 * under a progress dialog. Before the system installer opens, the download must carry this app's
 * package name and signatures. Any failure is posted to handler_update, which shows a toast and
 * closes the screen, while "next time" returns result code UPDATA_CLIENT.
 */
package com.cyrotec.shangji.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.shangji.R;
import com.cyrotec.shangji.update.GetFileFromServerUtils;
import com.cyrotec.shangji.update.UpdataInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class UpdateActivity extends BaseActivity implements TraceFieldInterface {
	@BindView(id = R.id.tv_title, click = true)
	private TextView tv_title;
	@BindView(id = R.id.tv_detial, click = true)
	private TextView tv_detial;
	@BindView(id = R.id.bt_updatenow, click = true)
	private Button bt_updatenow;
	@BindView(id = R.id.bt_nexttime, click = true)
	private Button bt_nexttime;
	/**
	 * The launching intent must carry this under "info": setRootView reads it with no null check,
	 * and initWidget and installApk rely on it later.
	 */
	private UpdataInfo info;
	static final int UPDATA_CLIENT = 15;
	private final int GET_UNDATAINFO_ERROR = 16;
	private final int DOWN_ERROR = 17;

	public void setRootView() {
		info = (UpdataInfo) getIntent().getSerializableExtra("info");
		// A force flag of 0 selects dialog_update_0, and any other value selects dialog_update_1.
		if (info.getIsforce() == 0) {
			setContentView(R.layout.dialog_update_0);
		} else {
			setContentView(R.layout.dialog_update_1);
		}

	}

	@Override
	public void initWidget() {
		super.initWidget();
		tv_detial.setText(info.getDescription());
		tv_title.setText(info.getVersion() + "上线啦!");
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_updatenow:
			downLoadApk();
			break;
		case R.id.bt_nexttime:
			setResult(UPDATA_CLIENT);
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is answered with false and never reaches super.onKeyDown, so the default back
		// handling is not started from this method.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键不做处理
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(UpdateActivity.this);
		// Not cancelable, so the dialog stays up until the download thread dismisses it, after
		// the install starts or on a failure.
		pd.setCancelable(false);// 必须一直下载完，不能取消
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = GetFileFromServerUtils.getFileFromServer(
							info.getUrl(), pd);
					// The pause runs on the worker thread after the download returns and before
					// the package check, so it delays the installer without blocking the UI.
					sleep(3000);
					// A mismatch is thrown so it takes the same path as a download failure: the
					// dialog is dismissed and DOWN_ERROR is posted.
					if (!matchesInstalledPackage(file)) {
						throw new Exception("downloaded package does not match installed package");
					}
					// 安装APK
					installApk(file);
					pd.dismiss(); //结束掉进度条对话框
				} catch (Exception e) {
					// 下载新版本失败
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler_update.sendMessage(msg);
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * Returns true only when the archive parses, its package name equals this app's, it has at
	 * least one signature, and its signature set equals the installed app's set. Comparing sets
	 * ignores order and duplicates. An unreadable file gives a null archive and false, and so does
	 * a missing installed package.
	 */
	private boolean matchesInstalledPackage(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& new HashSet<>(Arrays.asList(archive.signatures)).equals(
							new HashSet<>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Built in a field initializer on the thread that constructs the activity, so messages from
	 * the download thread are handled there, where the toast and finish can run. Only DOWN_ERROR
	 * has any effect.
	 */
	private Handler handler_update = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT:
				break;
			case GET_UNDATAINFO_ERROR:
				break;
			case DOWN_ERROR:
				Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			}
		}
	};

	// 安装下载后的apk文件
	protected void installApk(File file) {

		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		// A forced update closes this screen once the installer is launched, and an optional one
		// stays open behind it.
		if (info.getIsforce() == 1) {
			finish();
		}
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
