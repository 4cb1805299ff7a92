/*
 * Connects PersonalActivity's view fields and click handlers to its inflated layout. bind looks up
 * each view by resource id in source, casts it to the field's declared type and assigns it. Three
 * views also get click listeners that forward to the activity's attention, askQuestion and
 * moreIntroduce methods. unbind later clears those fields, but the listeners stay attached to the
 * views. bind must run after the layout has been set, because every lookup is required.
 */
package com.cyrotec.shangji.Activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.CustomView.BannerView;
import com.cyrotec.shangji.CustomView.PagerSlidingTabStrip;
import com.cyrotec.shangji.CustomView.RoundRhombusImageView;
import com.cyrotec.shangji.R;
import com.zhy.view.StickyNavLayout;

/**
 * T is bounded by PersonalActivity so the binder can write its fields directly. Those fields have
 * no access modifier, which works only because the binder is in the activity's package.
 */
public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, whatever ButterKnife.bind was given.
   * findRequiredView fails with a message naming the quoted field or method when an id is absent.
   * So a layout missing any of these twenty ids stops binding at that view, and fields assigned
   * before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_personal_homepage_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_personal_homepage_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'topView'");
    target.topView = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'topView'");
    view = finder.findRequiredView(source, R.id.sn_personal_homepage_layout, "field 'sn_layout'");
    target.sn_layout = finder.castView(view, R.id.sn_personal_homepage_layout, "field 'sn_layout'");
    view = finder.findRequiredView(source, R.id.back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.back, "field 'btn_back'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_personal_homepage_banner, "field 'ivPersonalHomepageBanner'");
    target.ivPersonalHomepageBanner = finder.castView(view, R.id.iv_personal_homepage_banner, "field 'ivPersonalHomepageBanner'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_personal_homepage_attention, "field 'ivPersonalHomepageAttention' and method 'attention'");
    target.ivPersonalHomepageAttention = finder.castView(view, R.id.tv_personal_homepage_attention, "field 'ivPersonalHomepageAttention'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a fast double tap calls attention once. target is final so the anonymous listener can
    // reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.attention(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal_homepage_name, "field 'tvPersonalHomepageName'");
    target.tvPersonalHomepageName = finder.castView(view, R.id.tv_personal_homepage_name, "field 'tvPersonalHomepageName'");
    view = finder.findRequiredView(source, R.id.tv_personal_homepage_label, "field 'tvPersonalHomepageLabel'");
    target.tvPersonalHomepageLabel = finder.castView(view, R.id.tv_personal_homepage_label, "field 'tvPersonalHomepageLabel'");
    view = finder.findRequiredView(source, R.id.tv_personal_homepage_introduce, "field 'tvPersonalHomepageIntroduce'");
    target.tvPersonalHomepageIntroduce = finder.castView(view, R.id.tv_personal_homepage_introduce, "field 'tvPersonalHomepageIntroduce'");
    // The field is declared as a plain View, so the found view is assigned without castView;
    // mHeader below works the same way.
    target.tvPersonalHomepageMoreIntroduce = finder.findRequiredView(source, R.id.tv_personal_homepage_more_introduce, "field 'tvPersonalHomepageMoreIntroduce'");
    view = finder.findRequiredView(source, R.id.rl_personal_homepage_introduce, "field 'rlPersonalHomepageIntroduce'");
    target.rlPersonalHomepageIntroduce = finder.castView(view, R.id.rl_personal_homepage_introduce, "field 'rlPersonalHomepageIntroduce'");
    view = finder.findRequiredView(source, R.id.iv_personal_homepage_heard, "field 'ivPersonalHomepageHeard'");
    target.ivPersonalHomepageHeard = finder.castView(view, R.id.iv_personal_homepage_heard, "field 'ivPersonalHomepageHeard'");
    target.mHeader = finder.findRequiredView(source, R.id.rl_personal_homepage_heard, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_personal_homepage_attention_number, "field 'attention_number'");
    target.attention_number = finder.castView(view, R.id.tv_personal_homepage_attention_number, "field 'attention_number'");
    view = finder.findRequiredView(source, R.id.network_error, "field 'network_error'");
    target.network_error = finder.castView(view, R.id.network_error, "field 'network_error'");
    view = finder.findRequiredView(source, R.id.no_catch_error, "field 'no_catch_error'");
    target.no_catch_error = finder.castView(view, R.id.no_catch_error, "field 'no_catch_error'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'pagerSlidingTabStrip'");
    target.pagerSlidingTabStrip = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'pagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.rl_personal_homepage_ask_question, "field 'rl_ask_question' and method 'askQuestion'");
    target.rl_ask_question = finder.castView(view, R.id.rl_personal_homepage_ask_question, "field 'rl_ask_question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.askQuestion(view);
      }
    });
    // This view has no field; only its click listener is bound, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_personal_homepage_more_introduce, "method 'moreIntroduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.moreIntroduce(view);
      }
    });
  }

  /**
   * Nulls the nineteen bound fields so the activity stops holding the views. The click listeners
   * set in bind are not removed here and still reference target.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.topView = null;
    target.sn_layout = null;
    target.btn_back = null;
    target.viewPager = null;
    target.ivPersonalHomepageBanner = null;
    target.ivPersonalHomepageAttention = null;
    target.tvPersonalHomepageName = null;
    target.tvPersonalHomepageLabel = null;
    target.tvPersonalHomepageIntroduce = null;
    target.tvPersonalHomepageMoreIntroduce = null;
    target.rlPersonalHomepageIntroduce = null;
    target.ivPersonalHomepageHeard = null;
    target.mHeader = null;
    target.attention_number = null;
    target.network_error = null;
    target.no_catch_error = null;
    target.pagerSlidingTabStrip = null;
    target.rl_ask_question = null;
  }
}
