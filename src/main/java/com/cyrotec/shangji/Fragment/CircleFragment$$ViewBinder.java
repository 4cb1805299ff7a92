/*
 * Binds CircleFragment's annotated view fields to views found by id in the given source, and
 * clears them again. bind looks up each id with findRequiredView, which fails with the quoted
 * field description when the view is absent, then casts the view to the field's type. Both error
 * images get a DebouncingOnClickListener that calls target.error(), so tapping either one retries
 * loading. unbind sets the same seven fields back to null.
 */
package com.cyrotec.shangji.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;

/**
 * T is bounded by CircleFragment, so the package-level fields can be assigned directly.
 */
public class CircleFragment$$ViewBinder<T extends CircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.circle_list, "field 'mCircleList'");
    target.mCircleList = finder.castView(view, R.id.circle_list, "field 'mCircleList'");
    view = finder.findRequiredView(source, R.id.circle_fragment_load_more_list_view_container, "field 'mCircleFragmentLoadMoreListViewContainer'");
    target.mCircleFragmentLoadMoreListViewContainer = finder.castView(view, R.id.circle_fragment_load_more_list_view_container, "field 'mCircleFragmentLoadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.circle_fragment_load_more_list_view_ptr_frame, "field 'mCircleFragmentLoadMoreListViewPtrFrame'");
    target.mCircleFragmentLoadMoreListViewPtrFrame = finder.castView(view, R.id.circle_fragment_load_more_list_view_ptr_frame, "field 'mCircleFragmentLoadMoreListViewPtrFrame'");
    view = finder.findRequiredView(source, R.id.network_error, "field 'network_error' and method 'error'");
    target.network_error = finder.castView(view, R.id.network_error, "field 'network_error'");
    // DebouncingOnClickListener ignores a click that follows too closely on one already handled,
    // so a quick double tap starts only one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.error();
      }
    });
    view = finder.findRequiredView(source, R.id.no_catch_error, "field 'no_catch_error' and method 'error'");
    target.no_catch_error = finder.castView(view, R.id.no_catch_error, "field 'no_catch_error'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.error();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this, any later use of these fields meets null, which is why the fragment's delayed
    // callbacks check for it.
    target.mTvName = null;
    target.mIvBack = null;
    target.mCircleList = null;
    target.mCircleFragmentLoadMoreListViewContainer = null;
    target.mCircleFragmentLoadMoreListViewPtrFrame = null;
    target.network_error = null;
    target.no_catch_error = null;
  }
}
