/*
 * Connects GoodsConfirmOrderActivity's layout views to its package-visible fields, wires five
 * click handlers, and later drops the references. bind looks up each id in the source through the
 * finder, casts the view to the field's type and assigns it. For the clickable views it also
 * installs a debouncing listener that forwards to the matching activity method. unbind nulls the
 * same eighteen fields so the activity no longer holds its views. It leaves the click listeners in
 * place.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;

public class GoodsConfirmOrderActivity$$ViewBinder<T extends GoodsConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception when the id is absent from the source, and
   * the description string names the field, plus the method where there is one, for that error. So
   * a layout missing any of these ids breaks binding outright rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each cast and setOnClickListener must come
    // right after its own findRequiredView, before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sv_goods_confirm_order_content, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_goods_confirm_order_content, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_goods_confirm_order_consignee, "field 'll_consignee'");
    target.ll_consignee = finder.castView(view, R.id.ll_goods_confirm_order_consignee, "field 'll_consignee'");
    view = finder.findRequiredView(source, R.id.rl_goods_confirm_order_fix_address, "field 'rl_FixAddress' and method 'fix_address'");
    target.rl_FixAddress = finder.castView(view, R.id.rl_goods_confirm_order_fix_address, "field 'rl_FixAddress'");
    // The debouncing listener drops a second click that arrives before the first one's reset has
    // run, so a fast double tap reaches fix_address once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fix_address();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_contacts_name, "field 'tv_ContactsName'");
    target.tv_ContactsName = finder.castView(view, R.id.tv_goods_confirm_order_contacts_name, "field 'tv_ContactsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_contacts_phone, "field 'tv_ContactsPhone'");
    target.tv_ContactsPhone = finder.castView(view, R.id.tv_goods_confirm_order_contacts_phone, "field 'tv_ContactsPhone'");
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_address, "field 'tv_OrderAddress'");
    target.tv_OrderAddress = finder.castView(view, R.id.tv_goods_confirm_order_address, "field 'tv_OrderAddress'");
    view = finder.findRequiredView(source, R.id.rl_goods_confirm_order_add_address, "field 'rl_AddAddress_layout'");
    // No cast is needed here because the field's declared type is View.
    target.rl_AddAddress_layout = view;
    view = finder.findRequiredView(source, R.id.ll_goods_confirm_order_add_address, "field 'll_AddAddress_btn' and method 'add_address'");
    target.ll_AddAddress_btn = view;
    // Opening the address editor for a new address goes through the same debouncing as the
    // edit-address row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add_address();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_price, "field 'tv_OrderPrice'");
    target.tv_OrderPrice = finder.castView(view, R.id.tv_goods_confirm_order_price, "field 'tv_OrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_surplus, "field 'tv_Surplus'");
    target.tv_Surplus = finder.castView(view, R.id.tv_goods_confirm_order_surplus, "field 'tv_Surplus'");
    view = finder.findRequiredView(source, R.id.iv_goods_confirm_order_sub, "field 'iv_Sub' and method 'subNumber'");
    target.iv_Sub = finder.castView(view, R.id.iv_goods_confirm_order_sub, "field 'iv_Sub'");
    // Tapping the minus icon lowers the quantity in the activity. The activity also disables this
    // icon at a quantity of one, so it stops reporting clicks there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.subNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_ticket, "field 'tv_Ticket'");
    target.tv_Ticket = finder.castView(view, R.id.tv_goods_confirm_order_ticket, "field 'tv_Ticket'");
    view = finder.findRequiredView(source, R.id.iv_goods_confirm_order_add, "field 'iv_Add' and method 'addNumber'");
    target.iv_Add = finder.castView(view, R.id.iv_goods_confirm_order_add, "field 'iv_Add'");
    // Tapping the plus icon raises the quantity in the activity. The activity disables it once the
    // quantity reaches stock.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_buy, "field 'tv_buy' and method 'confirm_buy'");
    target.tv_buy = finder.castView(view, R.id.tv_goods_confirm_order_buy, "field 'tv_buy'");
    // Debouncing matters most here: confirm_buy sends a create-order request, and one fast double
    // tap should produce one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm_buy();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_total_prices, "field 'tv_total_prices'");
    target.tv_total_prices = finder.castView(view, R.id.tv_goods_confirm_order_total_prices, "field 'tv_total_prices'");
    view = finder.findRequiredView(source, R.id.et_goods_confirm_order_remark, "field 'et_Remark'");
    target.et_Remark = finder.castView(view, R.id.et_goods_confirm_order_remark, "field 'et_Remark'");
    view = finder.findRequiredView(source, R.id.tv_goods_confirm_order_title_info, "field 'tv_title_info'");
    target.tv_title_info = finder.castView(view, R.id.tv_goods_confirm_order_title_info, "field 'tv_title_info'");
  }

  /**
   * Nulling releases the view references only; any listeners set in bind stay attached to the
   * views.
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
    target.tv_Surplus = null;
    target.iv_Sub = null;
    target.tv_Ticket = null;
    target.iv_Add = null;
    target.tv_buy = null;
    target.tv_total_prices = null;
    target.et_Remark = null;
    target.tv_title_info = null;
  }
}
