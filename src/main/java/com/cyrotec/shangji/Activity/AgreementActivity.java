/*
 * Shows the registration agreement page. Its title is bound by annotation, set from a string
 * resource and given the cached font when one exists, and the back arrow is hidden. The lifecycle
 * overrides only report each stage to the tracing engine before calling the superclass.
 */
package com.cyrotec.shangji.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.kymjs.kjframe.ui.BindView;

@NBSInstrumented
public class AgreementActivity extends BaseActivity implements TraceFieldInterface{
    /**
     * Filled through BindView, not findViewById, and must be set before initWidget writes its
     * text.
     */
    @BindView(id = R.id.tv_name, click = true)
    private TextView tv_name;
    private ImageView iv_back;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_agreement);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        // Hidden with GONE, so the back arrow neither shows nor takes layout space on this page.
        iv_back.setVisibility(View.GONE);
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        tv_name.setText(getString(R.string.regist_agreement));
        Typeface  font = TypefaceCache.get(AgreementActivity.this, getString(R.string.font));
        if (font!=null) {
            tv_name.setTypeface(font);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle){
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
        // Each start and stop is reported to the application state monitor under the class's
        // simple name before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
