/*
 * Binds GoodsListActivity's views. bind finds the required list view and title by id and stores
 * them in the target's fields. It also routes list item clicks to item_click with the clicked
 * position, between trace enter and exit calls. unbind clears both fields.
 */
package com.cyrotec.shangji.Activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.cyrotec.shangji.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class GoodsListActivity$$ViewBinder<T extends GoodsListActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_activity_goods_list_content, "field 'mListView' and method 'item_click'");
    target.mListView = finder.castView(view, R.id.lv_activity_goods_list_content, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          NBSEventTraceEngine.onItemClickEnter(p1, p2, this);
          // p2 is the ListView position, which counts header views, so item_click has to subtract
          // the header.
          target.item_click(p2);
          NBSEventTraceEngine.onItemClickExit();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.tv_title = null;
  }
}
