/*
 * Wires the comment-row holder's seven view fields to views found by id in the row layout, and
 * clears them again. bind runs when ButterKnife.bind is called on a
 * QuestionListAdapter.ViewHolder. Each id goes through findRequiredView, which throws, naming the
 * quoted field, when the view is absent. castView then converts the view to the field's declared
 * type.
 */
package com.cyrotec.shangji.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class QuestionListAdapter$ViewHolder$$ViewBinder<T extends QuestionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head, "field 'head'");
        target.head = finder.castView(view, R.id.head, "field 'head'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.zan, "field 'zan'");
        target.zan = finder.castView(view, R.id.zan, "field 'zan'");
        view = finder.findRequiredView(source, R.id.zanimg, "field 'zanImg'");
        target.zanImg = finder.castView(view, R.id.zanimg, "field 'zanImg'");
        view = finder.findRequiredView(source, R.id.zanlayout, "field 'zanLayout'");
        target.zanLayout = finder.castView(view, R.id.zanlayout, "field 'zanLayout'");
    }
    /**
     * Nulls every field bound above, so the holder stops referencing the row's views; bind can
     * fill them again later.
     */
    @Override
    public void unbind(T target) {
        target.head = null;
        target.name = null;
        target.time = null;
        target.content = null;
        target.zan = null;
        target.zanImg = null;
        target.zanLayout = null;
    }
}
