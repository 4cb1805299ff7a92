/*
 * Binds the three views MoreIntroduceActivity uses to its fields from the inflated layout, and
 * routes taps on the share button to its shareUrl method. unbind clears those fields so the
 * activity no longer holds the views.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;

public class MoreIntroduceActivity$$ViewBinder<T extends com.cyrotec.shangji.Activity.MoreIntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field from the given text, when the id is absent from
    // the layout, so a renamed view fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.tv_more_introduce_activity_title, "field 'tvMoreIntroduceActivityTitle'");
    target.tvMoreIntroduceActivityTitle = finder.castView(view, R.id.tv_more_introduce_activity_title, "field 'tvMoreIntroduceActivityTitle'");
    view = finder.findRequiredView(source, R.id.tv_more_introduce_activity_describe, "field 'tvMoreIntroduceActivityDescribe'");
    target.tvMoreIntroduceActivityDescribe = finder.castView(view, R.id.tv_more_introduce_activity_describe, "field 'tvMoreIntroduceActivityDescribe'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnCourseDetaisShare' and method 'shareUrl'");
    target.btnCourseDetaisShare = finder.castView(view, R.id.btn_share, "field 'btnCourseDetaisShare'");
    // The debouncing listener filters rapid repeat taps, so a burst of taps opens one share board.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareUrl(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvMoreIntroduceActivityTitle = null;
    target.tvMoreIntroduceActivityDescribe = null;
    target.btnCourseDetaisShare = null;
  }
}
