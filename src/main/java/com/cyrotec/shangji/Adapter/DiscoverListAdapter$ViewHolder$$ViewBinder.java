/*
 * Fills the five view fields of a DiscoverListAdapter.ViewHolder from a row layout and clears them
 * again. bind looks up each view by resource id through the Finder and casts it to the field's
 * type; unbind sets every field back to null.
 */
package com.cyrotec.shangji.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;

public class DiscoverListAdapter$ViewHolder$$ViewBinder<T extends DiscoverListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name
    // appears in that error message.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_heat, "field 'tvHeat'");
    target.tvHeat = finder.castView(view, R.id.tv_heat, "field 'tvHeat'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references means the holder no longer points at the row's views after
    // unbinding.
    target.tvHead = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvHeat = null;
  }
}
