/*
 * Screen for submitting a change suggestion together with the user's contact details. setRootView
 * finds the title, both input fields and the submit button, and initWidget sets the title text and
 * its cached font. A tap on submit hands the activity and both fields to AdviseLogic, which does
 * the submission. The lifecycle overrides only add tracing calls around the superclass.
 */
package com.cyrotec.shangji.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.Logic.AdviseLogic;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AdviseChangActivity extends BaseActivity implements TraceFieldInterface{
    private TextView tv_name,tv_submit;
    private EditText et_change_advise,et_connect_you;
    /**
     * Created in initWidget, so it is null until that has run.
     */
    private AdviseLogic adviseLogic;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_advise_chang);
        tv_name = (TextView)findViewById(R.id.tv_name);
        et_change_advise = (EditText)findViewById(R.id.et_change_advise);
        et_connect_you = (EditText)findViewById(R.id.et_connect_you);
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        // Only the submit button is registered with this activity as its click listener.
        tv_submit.setOnClickListener(this);
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        adviseLogic = new AdviseLogic();
        tv_name.setText(getString(R.string.change_advise));
        Typeface  font = TypefaceCache.get(AdviseChangActivity.this, getString(R.string.font));
        // With no cached font, the title keeps its default typeface.
        if (font!=null) {
            tv_name.setTypeface(font);
        }
    }

    
    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the whole handler and must stay paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles the click first, then the switch reacts to submit.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                adviseLogic.submitAdvise(AdviseChangActivity.this, et_change_advise, et_connect_you);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
