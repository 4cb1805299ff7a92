/*
 * Binds the question header holder's eight fields to views in the question content layout, and
 * clears them on unbind. Seven lookups are required and throw, naming the field, when the id is
 * missing. The moreimg button alone is looked up with findOptionalView, so a layout without it
 * leaves more null instead of failing, which matches that field's @Nullable mark.
 */
package com.cyrotec.shangji.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class QuestionListAdapter$ViewHolderContent$$ViewBinder<T extends QuestionListAdapter.ViewHolderContent> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.a_question, "field 'aQuestion'");
        target.aQuestion = finder.castView(view, R.id.a_question, "field 'aQuestion'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.des, "field 'des'");
        target.des = finder.castView(view, R.id.des, "field 'des'");
        view = finder.findRequiredView(source, R.id.head, "field 'head'");
        target.head = finder.castView(view, R.id.head, "field 'head'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.report, "field 'report'");
        target.report = finder.castView(view, R.id.report, "field 'report'");
        // A null description marks this lookup as optional, unlike every other lookup in this
        // binder.
        view = finder.findOptionalView(source, R.id.moreimg, null);
        target.more = finder.castView(view, R.id.moreimg, "field 'more'");
    }

    /**
     * Clears all eight fields, the optional one included.
     */
    @Override
    public void unbind(T target) {
        target.aQuestion = null;
        target.title = null;
        target.des = null;
        target.head = null;
        target.name = null;
        target.tvTime = null;
        target.report = null;
        target.more = null;
    }
}
