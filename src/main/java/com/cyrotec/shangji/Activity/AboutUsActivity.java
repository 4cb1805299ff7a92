/*
 * Shows the about page, with a version entry that checks for updates and a contact row that offers
 * to call the service number. A tap on the version starts CheckVersionTask on a new thread. The
 * task downloads update info and compares the remote version with the installed one. It then
 * either opens the download link or posts a result code to handler, which shows a toast on the
 * main thread. The lifecycle overrides report each stage to the tracing engine before calling the
 * superclass.
 */
package com.cyrotec.shangji.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.CustomView.iosview.AlertView;
import com.cyrotec.shangji.CustomView.iosview.OnItemClickListener;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.ToastUtil;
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

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class AboutUsActivity extends BaseActivity implements TraceFieldInterface{
    
    /**
     * Bound through the BindView annotation rather than findViewById; initWidget relies on it
     * already being set.
     */
    @BindView(id = R.id.tv_name, click = true)
    private TextView tv_name;
    private TextView tv_version;
    private RelativeLayout rl_connect_us;
    /**
     * Only read and written inside CheckVersionTask, on the worker thread.
     */
    private UpdataInfo info;
    /**
     * Message codes handled by handler: 0 means the installed version is current, and 1 means the
     * check failed.
     */
    private static final int GET_UNDATAINFO_SUCCESS = 0;
    private static final int GET_UNDATAINFO_ERROR = 1;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_about_us);
        tv_version = (TextView)findViewById(R.id.tv_version);
        // The activity itself is the click listener, and onClick tells the two views apart by id.
        tv_version.setOnClickListener(this);
        rl_connect_us = (RelativeLayout)findViewById(R.id.rl_connect_us);
        rl_connect_us.setOnClickListener(this);
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getString(R.string.about_pro));
        Typeface  font = TypefaceCache.get(AboutUsActivity.this, getString(R.string.font));
        if (font!=null) {
            tv_name.setTypeface(font);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_version:
                checkUpdate();
                break;
            case R.id.rl_connect_us:
                // Opens an action sheet with one item, the service number, so position 0 is the
                // only choice that dials.
                new AlertView(getString(R.string.connet_server), null, getString(R.string.cancel), null, new String[]{getString(R.string.server_phonenum)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + getString(R.string.server_phonenum)));
                                try {
                                    // ACTION_CALL dials at once and needs the call-phone
                                    // permission. A refusal or a missing handler is caught and
                                    // only printed.
                                    startActivity(intent);
                                    
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            default:
                                break;
                        }
                        
                    }
                }).show();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        // The check runs on a separate thread because Android forbids network access on the main
        // thread.
        new Thread(new CheckVersionTask()).start();
    }
    
    /**
     * Created with the activity on the main thread, so its messages, and the toasts they trigger,
     * run on the main looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_UNDATAINFO_SUCCESS:// 已是最新版本
                    ToastUtil.shortToast(AboutUsActivity.this, "已是最新");
                    break;
                case GET_UNDATAINFO_ERROR: // 获取版本号失败
                    ToastUtil.shortToast(AboutUsActivity.this, "请检查网络");
                    break;

            }
        };

    };
    
    public class CheckVersionTask implements Runnable {

        @Override
        public void run() {
            try {
                // 服务器地址
                String path = BaseUrl.checkUpdate;
                // 包装成url的对象
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                // Connecting gives up after 5000 ms and throws, which lands in the catch and shows
                // the network toast.
                conn.setConnectTimeout(5000);
                InputStream is = conn.getInputStream();
                info = GetUpdataInfoUtils.getUpdataInfo(is);
                String versionname = GetVersionUtils.getVersionName(getApplicationContext());
                String version = info.getVersion();
                // Both sides are lowercased before comparing, so letter case in suffixes does not
                // affect the order.
                versionname = versionname.toLowerCase();//字母变成小写
                // Compared part by part, numeric parts as numbers. For example, "2.10" orders
                // after "2.2.1" because 10 > 2, so the update page opens.
                int num = GetVersionUtils.compareVersion(version.toLowerCase(), versionname);
                
                // A positive result means the server version is newer, so the update URL is opened
                // with a view intent and no toast is shown.
                if (num>0) {
                    Uri uri = Uri.parse(info.getUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }else {
                    handler.sendEmptyMessage(GET_UNDATAINFO_SUCCESS);
                }
            } catch (Exception e) {
                // Any failure, whether network, parsing or a null version, ends here and shows the
                // check-network toast.
                handler.sendEmptyMessage(GET_UNDATAINFO_ERROR);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostCreate(Bundle bundle){
        // Each hook reports to the tracing engine before the superclass runs.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume(){
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
