/*
 * Binds the two @Bind ImageView fields of HomeFragment. bind looks up each id in the inflated view
 * and casts it, throwing if a required view is missing, and unbind clears both fields.
 * HomeFragment calls ButterKnife.bind right after inflating its layout.
 */
package com.cyrotec.shangji.Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class HomeFragment$$ViewBinder<T extends com.cyrotec.shangji.Fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.network_error, "field 'network_error'");
    target.network_error = finder.castView(view, R.id.network_error, "field 'network_error'");
    view = finder.findRequiredView(source, R.id.no_catch_error, "field 'no_catch_error'");
    target.no_catch_error = finder.castView(view, R.id.no_catch_error, "field 'no_catch_error'");
  }

  @Override
  public void unbind(T target) {
    target.network_error = null;
    target.no_catch_error = null;
  }
}
