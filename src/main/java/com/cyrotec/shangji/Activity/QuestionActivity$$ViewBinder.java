/*
 * Looks up the title TextView by its id in the question screen's layout and stores it in the
 * activity's tvName field; unbind clears that field again.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
    }
}
