/*
 * Binds FixAddressActivity's seven views by resource id and wires the confirm text view to
 * confirm_info. Each lookup fails with the quoted field description if the view is missing from
 * the layout. The click goes through ButterKnife's debouncing listener, so a burst of rapid taps
 * leads to a single call.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrotec.shangji.R;

public class FixAddressActivity$$ViewBinder<T extends com.cyrotec.shangji.Activity.FixAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_gohome, "field 'iv_home'");
    target.iv_home = finder.castView(view, R.id.iv_gohome, "field 'iv_home'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_activity_fix_address_name, "field 'et_AddressName'");
    target.et_AddressName = finder.castView(view, R.id.et_activity_fix_address_name, "field 'et_AddressName'");
    view = finder.findRequiredView(source, R.id.ll_activity_fix_address_name, "field 'llActivityFixAddressName'");
    target.llActivityFixAddressName = finder.castView(view, R.id.ll_activity_fix_address_name, "field 'llActivityFixAddressName'");
    view = finder.findRequiredView(source, R.id.et_activity_fix_address_phone_number, "field 'et_PhoneNumber'");
    target.et_PhoneNumber = finder.castView(view, R.id.et_activity_fix_address_phone_number, "field 'et_PhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_goods_confirm_pay_address, "field 'et_Address'");
    target.et_Address = finder.castView(view, R.id.et_goods_confirm_pay_address, "field 'et_Address'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.tv_activity_fix_address_confirm, "field 'tv_Confirm' and method 'confirm_info'");
    target.tv_Confirm = finder.castView(view, R.id.tv_activity_fix_address_confirm, "field 'tv_Confirm'");
    // The listener captures target, so each click calls confirm_info on the activity that was
    // bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.confirm_info();
      }
    });
  }

  /**
   * Clears the seven field references set in bind.
   */
  @Override public void unbind(T target) {
    target.iv_home = null;
    target.tvTitle = null;
    target.et_AddressName = null;
    target.llActivityFixAddressName = null;
    target.et_PhoneNumber = null;
    target.et_Address = null;
    target.tv_Confirm = null;
  }
}
