/*
 * Looks up lv_list and tv_name in the inflated layout and assigns them to lvList and tvName,
 * throwing if either id is missing. unbind nulls both fields again.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class MyMessageActivity$$ViewBinder<T extends com.cyrotec.shangji.Activity.MyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.lvList = null;
    target.tvName = null;
  }
}
