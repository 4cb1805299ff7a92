/*
 * Connects the order-confirmation screen's views to its fields and click handlers. bind finds each
 * required view by resource id in source, casts it to the field's declared type and stores it on
 * the target. For four views it also installs a debouncing click listener that calls the matching
 * target method. unbind clears the same fourteen fields that bind assigned.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;

/**
 * Generic over T so one binder serves CFConfirmOrderActivity and any subclass; it writes the
 * target's fields directly, so those fields must stay visible to this package and cannot be
 * private.
 */
public class CFConfirmOrderActivity$$ViewBinder<T extends CFConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the description string
    // names the field, and the method where one is bound, in that failure.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView gets the same id and description, so a view whose type differs from the field's
    // declared type is reported against the right field.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sv_cf_confirm_order_content, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_cf_confirm_order_content, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_cf_confirm_order_consignee, "field 'll_consignee'");
    target.ll_consignee = finder.castView(view, R.id.ll_cf_confirm_order_consignee, "field 'll_consignee'");
    view = finder.findRequiredView(source, R.id.rl_cf_confirm_order_fix_address, "field 'rl_FixAddress' and method 'fix_address'");
    target.rl_FixAddress = finder.castView(view, R.id.rl_cf_confirm_order_fix_address, "field 'rl_FixAddress'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap opens the address screen once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.fix_address();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_contacts_name, "field 'tv_ContactsName'");
    target.tv_ContactsName = finder.castView(view, R.id.tv_cf_confirm_order_contacts_name, "field 'tv_ContactsName'");
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_contacts_phone, "field 'tv_ContactsPhone'");
    target.tv_ContactsPhone = finder.castView(view, R.id.tv_cf_confirm_order_contacts_phone, "field 'tv_ContactsPhone'");
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_address, "field 'tv_OrderAddress'");
    target.tv_OrderAddress = finder.castView(view, R.id.tv_cf_confirm_order_address, "field 'tv_OrderAddress'");
    view = finder.findRequiredView(source, R.id.rl_cf_confirm_order_add_address, "field 'rl_AddAddress_layout'");
    // The field is declared as plain View, so the found view is stored as is, with no cast.
    target.rl_AddAddress_layout = view;
    view = finder.findRequiredView(source, R.id.ll_cf_confirm_order_add_address, "field 'll_AddAddress_btn' and method 'add_address'");
    target.ll_AddAddress_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.add_address();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_price, "field 'tv_OrderPrice'");
    target.tv_OrderPrice = finder.castView(view, R.id.tv_cf_confirm_order_price, "field 'tv_OrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_total_prices, "field 'tv_total_prices'");
    target.tv_total_prices = finder.castView(view, R.id.tv_cf_confirm_order_total_prices, "field 'tv_total_prices'");
    view = finder.findRequiredView(source, R.id.et_cf_confirm_order_remark, "field 'et_Remark'");
    target.et_Remark = finder.castView(view, R.id.et_cf_confirm_order_remark, "field 'et_Remark'");
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_title_info, "field 'tv_title_info'");
    target.tv_title_info = finder.castView(view, R.id.tv_cf_confirm_order_title_info, "field 'tv_title_info'");
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_show_size, "field 'tv_show_size' and method 'show_size'");
    target.tv_show_size = finder.castView(view, R.id.tv_cf_confirm_order_show_size, "field 'tv_show_size'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.show_size();
      }
    });
    // The buy button is bound only for its click handler and no field keeps it, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_cf_confirm_order_buy, "method 'confirm_buy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.confirm_buy();
      }
    });
  }

  /**
   * Nulls each field that bind set, in the same order. The click listeners stay on the views and
   * still hold target through their captured reference.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mScrollView = null;
    target.ll_consignee = null;
    target.rl_FixAddress = null;
    target.tv_ContactsName = null;
    target.tv_ContactsPhone = null;
    target.tv_OrderAddress = null;
    target.rl_AddAddress_layout = null;
    target.ll_AddAddress_btn = null;
    target.tv_OrderPrice = null;
    target.tv_total_prices = null;
    target.et_Remark = null;
    target.tv_title_info = null;
    target.tv_show_size = null;
  }
}
