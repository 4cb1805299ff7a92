/*
 * Connects a MyMessageAdapter.ViewHolder to its row layout. bind looks up the time, title and
 * read-marker views by resource id through the Finder, each as a required view, and casts each to
 * the type of the matching holder field. unbind sets those three fields back to null, so the
 * holder drops its view references once the row is released.
 */
package com.cyrotec.shangji.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class MyMessageAdapter$ViewHolder$$ViewBinder<T extends MyMessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_detail_title, "field 'tvDetailTitle'");
        target.tvDetailTitle = finder.castView(view, R.id.tv_detail_title, "field 'tvDetailTitle'");
        view = finder.findRequiredView(source, R.id.iv_messageread, "field 'imgRead'");
        target.imgRead = finder.castView(view, R.id.iv_messageread, "field 'imgRead'");
    }

    @Override
    public void unbind(T target) {
        target.tvTime = null;
        target.tvDetailTitle = null;
        target.imgRead = null;
    }
}
