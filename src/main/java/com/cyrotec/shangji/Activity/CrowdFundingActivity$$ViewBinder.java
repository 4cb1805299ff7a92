/*
 * Binds CrowdFundingActivity's title text, list view and home icon by resource id. A lookup fails
 * with the quoted field description if a required view is missing from the layout, and unbind
 * clears the same three fields.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class CrowdFundingActivity$$ViewBinder<T extends com.cyrotec.shangji.Activity.CrowdFundingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.all_cf_list_load_more_small_image_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.all_cf_list_load_more_small_image_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_gohome, "field 'goHome'");
    target.goHome = finder.castView(view, R.id.iv_gohome, "field 'goHome'");
  }

  /**
   * Nulls the bound views so the activity keeps no layout references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mListView = null;
    target.goHome = null;
  }
}
