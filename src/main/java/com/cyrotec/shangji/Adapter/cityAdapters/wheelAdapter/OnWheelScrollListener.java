/*
 * Callbacks fired when a wheel begins and ends scrolling.
 */
package com.cyrotec.shangji.Adapter.cityAdapters.wheelAdapter;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
