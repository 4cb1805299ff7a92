/*
 * Binds the five reason buttons of ReportActivity into its fields and sends clicks on the back and
 * action views to onBack and onAction. findRequiredView fails with an error that names the field
 * or method in the description string if the view is missing. The DebouncingOnClickListener
 * ignores a click that closely follows another.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;

import com.cyrotec.shangji.R;

public class ReportActivity$$ViewBinder<T extends com.cyrotec.shangji.Activity.ReportActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eroticism, "field 'eroticism'");
    target.eroticism = finder.castView(view, R.id.eroticism, "field 'eroticism'");
    view = finder.findRequiredView(source, R.id.harass, "field 'harass'");
    target.harass = finder.castView(view, R.id.harass, "field 'harass'");
    view = finder.findRequiredView(source, R.id.ad, "field 'ad'");
    target.ad = finder.castView(view, R.id.ad, "field 'ad'");
    view = finder.findRequiredView(source, R.id.reaction, "field 'reaction'");
    target.reaction = finder.castView(view, R.id.reaction, "field 'reaction'");
    view = finder.findRequiredView(source, R.id.other, "field 'other'");
    target.other = finder.castView(view, R.id.other, "field 'other'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_action, "method 'onAction'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAction();
        }
      });
  }

  /**
   * Only the five fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.eroticism = null;
    target.harass = null;
    target.ad = null;
    target.reaction = null;
    target.other = null;
  }
}
