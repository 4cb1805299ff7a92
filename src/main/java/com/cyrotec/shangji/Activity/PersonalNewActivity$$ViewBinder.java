/*
 * Binds the profile screen's views into the activity's fields by resource id and attaches two
 * handlers: a debounced click on the share area that calls share(), and an item click on the list
 * that forwards the position to onItemClick. bind must run after the layout is set, because
 * findRequiredView fails when an id is absent. unbind clears the same five fields.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PersonalNewActivity$$ViewBinder<T extends PersonalNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.rl_share, "field 'rl_share' and method 'share'");
        target.rl_share = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap calls share() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
        target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
        view = finder.findRequiredView(source, R.id.rl_commonality_foot, "field 'rlCommonalityFoot'");
        target.rlCommonalityFoot = finder.castView(view, R.id.rl_commonality_foot, "field 'rlCommonalityFoot'");
        view = finder.findRequiredView(source, R.id.lv_personal_list, "field 'mListView' and method 'onItemClick'");
        target.mListView = finder.castView(view, R.id.lv_personal_list, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace engine calls bracket the forwarded click. The raw list position, which
                // counts the header row, is passed on unchanged.
                NBSEventTraceEngine.onItemClickEnter(view,position,this);
                target.onItemClick(position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners stay attached to the views.
        target.tvTitle = null;
        target.rl_share = null;
        target.rlMessage = null;
        target.rlCommonalityFoot = null;
        target.mListView = null;
    }
}
