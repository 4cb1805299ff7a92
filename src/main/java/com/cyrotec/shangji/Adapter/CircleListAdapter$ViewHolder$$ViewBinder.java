/*
 * Fills the nine view fields of a CircleListAdapter.ViewHolder from a row layout through
 * ButterKnife's Finder, and clears them again on unbind.
 */
package com.cyrotec.shangji.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cyrotec.shangji.CustomView.CustomTextView.CustomTextView;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;

public class CircleListAdapter$ViewHolder$$ViewBinder<T extends com.cyrotec.shangji.Adapter.CircleListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field goes through findRequiredView, which fails with the quoted field description if the
   * id is absent from the layout. castView then casts the result to the field's declared type,
   * such as CustomTextView, RoundRhombusImageView, LinearLayout or RelativeLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_question, "field 'aQuestion'");
    target.aQuestion = finder.castView(view, R.id.a_question, "field 'aQuestion'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.des, "field 'des'");
    target.des = finder.castView(view, R.id.des, "field 'des'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_heat, "field 'tvHeat'");
    target.tvHeat = finder.castView(view, R.id.tv_heat, "field 'tvHeat'");
    view = finder.findRequiredView(source, R.id.question_layout, "field 'mQuestionLayout'");
    target.mQuestionLayout = finder.castView(view, R.id.question_layout, "field 'mQuestionLayout'");
    view = finder.findRequiredView(source, R.id.question_content_layout, "field 'questionContentLayout'");
    target.questionContentLayout = finder.castView(view, R.id.question_content_layout, "field 'questionContentLayout'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
  }

  /**
   * Nulls the same nine fields that bind set, dropping the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.aQuestion = null;
    target.title = null;
    target.des = null;
    target.head = null;
    target.name = null;
    target.tvHeat = null;
    target.mQuestionLayout = null;
    target.questionContentLayout = null;
    target.mUserLayout = null;
  }
}
