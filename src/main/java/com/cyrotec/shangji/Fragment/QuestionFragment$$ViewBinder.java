/*
 * Connects a QuestionFragment to its layout. bind looks up each required view by id in the given
 * source and casts it into the matching field of the target. It also attaches click listeners that
 * call the fragment's handlers, and unbind clears the same fields. bind must run after the layout
 * is inflated, and after unbind the fields stay null until bind runs again.
 */
package com.cyrotec.shangji.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class QuestionFragment$$ViewBinder<T extends com.cyrotec.shangji.Fragment.QuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup. findRequiredView throws if the id is absent, and
    // the quoted text names the field in that error.
    View view;
    view = finder.findRequiredView(source, R.id.question_list, "field 'questionList'");
    target.questionList = finder.castView(view, R.id.question_list, "field 'questionList'");
    view = finder.findRequiredView(source, R.id.question_fragment_load_more_list_view_container, "field 'questionFragmentLoadMoreListViewContainer'");
    target.questionFragmentLoadMoreListViewContainer = finder.castView(view, R.id.question_fragment_load_more_list_view_container, "field 'questionFragmentLoadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.question_fragment_load_more_list_view_ptr_frame, "field 'questionFragmentLoadMoreListViewPtrFrame'");
    target.questionFragmentLoadMoreListViewPtrFrame = finder.castView(view, R.id.question_fragment_load_more_list_view_ptr_frame, "field 'questionFragmentLoadMoreListViewPtrFrame'");
    view = finder.findRequiredView(source, R.id.edit_comment_layout, "field 'editCommentLayout'");
    target.editCommentLayout = finder.castView(view, R.id.edit_comment_layout, "field 'editCommentLayout'");
    view = finder.findRequiredView(source, R.id.comment_tv_layout, "field 'commentTvLayout' and method 'onToggleEditCommentLayoutEvent'");
    target.commentTvLayout = finder.castView(view, R.id.comment_tv_layout, "field 'commentTvLayout'");
    // DebouncingOnClickListener drops further clicks until the view has posted its reset, so a
    // quick double tap runs onToggleEditCommentLayoutEvent only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onToggleEditCommentLayoutEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onEditGoneEvent'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onEditGoneEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onCommentSubmit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommentSubmit();
        }
      });
    // mEditText gets no listener here; the fragment's submit and focus code only reads it.
    view = finder.findRequiredView(source, R.id.edit_comment, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_comment, "field 'mEditText'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the views be collected once the fragment's view is gone.
    // Code that runs later, such as a delayed post, has to check these fields for null.
    target.questionList = null;
    target.questionFragmentLoadMoreListViewContainer = null;
    target.questionFragmentLoadMoreListViewPtrFrame = null;
    target.editCommentLayout = null;
    target.commentTvLayout = null;
    target.back = null;
    target.submit = null;
    target.mEditText = null;
  }
}
