/*
 * Binds ShowImageActivity's annotated views. It looks up the pager, the dot row and the root
 * group, casts them to the field types, and wires taps on the root group to closeView; unbind
 * clears the same three fields.
 */
package com.cyrotec.shangji.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;

public class ShowImageActivity$$ViewBinder<T extends com.cyrotec.shangji.Activity.ShowImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.vp_activity_show_image, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_activity_show_image, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_show_image_view_point_group, "field 'll_point_group'");
    target.ll_point_group = finder.castView(view, R.id.ll_show_image_view_point_group, "field 'll_point_group'");
    view = finder.findRequiredView(source, R.id.rl_group, "field 'rl_group' and method 'closeView'");
    target.rl_group = view;
    // The debouncing listener drops a further tap that arrives before the previous click has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.ll_point_group = null;
    target.rl_group = null;
  }
}
