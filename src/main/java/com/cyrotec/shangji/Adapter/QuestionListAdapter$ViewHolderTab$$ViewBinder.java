/*
 * Binds the comment tab holder's four fields to views in the tab row layout: the count text, the
 * selector layout, the selector icon and the empty-list notice. Every lookup is required and
 * throws, naming the field, when the id is absent; unbind nulls the same four fields.
 */
package com.cyrotec.shangji.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class QuestionListAdapter$ViewHolderTab$$ViewBinder<T extends QuestionListAdapter.ViewHolderTab> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.comment_count, "field 'commentCount'");
        target.commentCount = finder.castView(view, R.id.comment_count, "field 'commentCount'");
        view = finder.findRequiredView(source, R.id.selelct_comment, "field 'selelctComment'");
        target.selelctComment = finder.castView(view, R.id.selelct_comment, "field 'selelctComment'");
        view = finder.findRequiredView(source, R.id.img_select, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.img_select, "field 'imageView'");
        // The field named customTextView is bound to the null_layout id; the adapter shows it only
        // when there are no comments.
        view = finder.findRequiredView(source, R.id.null_layout, "field 'customTextView'");
        target.customTextView = finder.castView(view, R.id.null_layout, "field 'customTextView'");
    }

    @Override
    public void unbind(T target) {
        target.commentCount = null;
        target.selelctComment = null;
        target.imageView = null;
        target.customTextView=null;
    }
}
