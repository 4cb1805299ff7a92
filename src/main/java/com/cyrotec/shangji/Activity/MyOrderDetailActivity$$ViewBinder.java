/*
 * Implements ButterKnife's ViewBinder for MyOrderDetailActivity. bind looks up each of the twenty
 * annotated views in the given source by resource id and stores it in the matching field of the
 * target. unbind sets those same twenty fields back to null. A field bound in one method but not
 * cleared in the other would keep its view after unbinding.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;

public class MyOrderDetailActivity$$ViewBinder<T extends MyOrderDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines first finds the view, and findRequiredView fails with an error naming the
    // quoted field if the id is absent from the layout. castView then checks the view against the
    // field's type before it is assigned. The quoted description only feeds those error messages.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_backgroud_image, "field 'ivBackgroudImage'");
    target.ivBackgroudImage = finder.castView(view, R.id.iv_backgroud_image, "field 'ivBackgroudImage'");
    view = finder.findRequiredView(source, R.id.tv_product_description, "field 'tvProductDescription'");
    target.tvProductDescription = finder.castView(view, R.id.tv_product_description, "field 'tvProductDescription'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_user_adress, "field 'tv_user_adress'");
    target.tv_user_adress = finder.castView(view, R.id.tv_user_adress, "field 'tv_user_adress'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_connect_name, "field 'tvConnectName'");
    target.tvConnectName = finder.castView(view, R.id.tv_connect_name, "field 'tvConnectName'");
    view = finder.findRequiredView(source, R.id.tv_telephone_number, "field 'tvTelephoneNumber'");
    target.tvTelephoneNumber = finder.castView(view, R.id.tv_telephone_number, "field 'tvTelephoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_remark_us, "field 'tvRemarkUs'");
    target.tvRemarkUs = finder.castView(view, R.id.tv_remark_us, "field 'tvRemarkUs'");
    view = finder.findRequiredView(source, R.id.tv_our_number, "field 'tvOurNumber'");
    target.tvOurNumber = finder.castView(view, R.id.tv_our_number, "field 'tvOurNumber'");
    view = finder.findRequiredView(source, R.id.bottom_iv_back, "field 'bottomIvBack'");
    target.bottomIvBack = finder.castView(view, R.id.bottom_iv_back, "field 'bottomIvBack'");
    // The commodity and crowdfunding containers are bound like any other view, so both must exist
    // in the layout even though the activity shows only one of them at a time.
    view = finder.findRequiredView(source, R.id.rl_type_commodity, "field 'rl_type_commodity'");
    target.rl_type_commodity = finder.castView(view, R.id.rl_type_commodity, "field 'rl_type_commodity'");
    view = finder.findRequiredView(source, R.id.tv_product, "field 'tvProduct'");
    target.tvProduct = finder.castView(view, R.id.tv_product, "field 'tvProduct'");
    view = finder.findRequiredView(source, R.id.rl_type_funding, "field 'rl_type_funding'");
    target.rl_type_funding = finder.castView(view, R.id.rl_type_funding, "field 'rl_type_funding'");
    view = finder.findRequiredView(source, R.id.tv_crowd_funding, "field 'tv_crowd_funding'");
    target.tv_crowd_funding = finder.castView(view, R.id.tv_crowd_funding, "field 'tv_crowd_funding'");
    view = finder.findRequiredView(source, R.id.ll_count, "field 'll_count'");
    target.ll_count = finder.castView(view, R.id.ll_count, "field 'll_count'");
    view = finder.findRequiredView(source, R.id.ll_connect_us, "field 'll_connect_us'");
    target.ll_connect_us = finder.castView(view, R.id.ll_connect_us, "field 'll_connect_us'");
  }

  @Override
  public void unbind(T target) {
    // Once the references are dropped, the views can be garbage collected with their layout. Each
    // field reads as null until bind runs again.
    target.tvName = null;
    target.ivBack = null;
    target.ivBackgroudImage = null;
    target.tvProductDescription = null;
    target.tvMoney = null;
    target.tv_user_adress = null;
    target.tv_order_num = null;
    target.tvCount = null;
    target.tvConnectName = null;
    target.tvTelephoneNumber = null;
    target.tvOrderTime = null;
    target.tvRemarkUs = null;
    target.tvOurNumber = null;
    target.bottomIvBack = null;
    target.rl_type_commodity = null;
    target.tvProduct = null;
    target.rl_type_funding = null;
    target.tv_crowd_funding = null;
    target.ll_count = null;
    target.ll_connect_us = null;
  }
}
