/*
 * Does the same binding for MyMessageAdapter.ViewHolderComment, whose layout also has a content
 * line below the title. bind resolves four ids through the Finder (time, title, content and read
 * marker), each as a required view. It casts each to the holder field's type and passes the field
 * name as the description the Finder uses when it reports a problem. unbind nulls the same four
 * fields, so it mirrors bind field for field.
 */
package com.cyrotec.shangji.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class MyMessageAdapter$ViewHolderComment$$ViewBinder<T extends MyMessageAdapter.ViewHolderComment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_detail_title, "field 'tvDetailTitle'");
        target.tvDetailTitle = finder.castView(view, R.id.tv_detail_title, "field 'tvDetailTitle'");
        view = finder.findRequiredView(source, R.id.tv_detail_title_content, "field 'tvDetailTitleContent'");
        target.tvDetailTitleContent = finder.castView(view, R.id.tv_detail_title_content, "field 'tvDetailTitleContent'");
        view = finder.findRequiredView(source, R.id.iv_messageread, "field 'imgRead'");
        target.imgRead = finder.castView(view, R.id.iv_messageread, "field 'imgRead'");
    }

    @Override
    public void unbind(T target) {
        target.tvTime = null;
        target.tvDetailTitle = null;
        target.tvDetailTitleContent = null;
        target.imgRead = null;
    }
}
