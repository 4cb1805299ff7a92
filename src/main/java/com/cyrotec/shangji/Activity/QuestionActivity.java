/*
 * Shows the question-detail screen. setRootView sets the layout and binds tvName, then initWidget
 * writes the fixed title and applies the app's cached font if one is found. The remaining
 * overrides report each lifecycle step to the trace monitor before calling the parent.
 */
package com.cyrotec.shangji.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyrotec.shangji.CustomView.CustomTextView.TypefaceCache;
import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class QuestionActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.tv_name)
    TextView tvName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_question);
        // Binding must follow setContentView, because the binder looks the title view up in the
        // layout that was just set.
        ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvName.setText("问题详情");
        // The font is looked up by the name stored in a string resource; a null result leaves the
        // default typeface in place.
        Typeface typeface = TypefaceCache.get(this, getString(R.string.font));
        if (typeface != null) {
            tvName.setTypeface(typeface);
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
