/*
 * Looks up the network_error and no_catch_error views of a CourseDetailsActivity by id and casts
 * them into its fields of the same names. unbind clears both references.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class CourseDetailsActivity$$ViewBinder<T extends com.cyrotec.shangji.Activity.CourseDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name labels
    // that failure, so each layout must contain both ids.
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
