/*
 * Callback contract: adjustScroll receives a height, and onScroll forwards list scroll data plus a
 * pager position.
 */
package com.cyrotec.shangji.CustomInterface;

import android.widget.AbsListView;

public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight);

	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);
}
