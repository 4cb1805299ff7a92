/*
 * Supplies a wheel's text items, their count and maximum text length.
 */
package com.cyrotec.shangji.Adapter.cityAdapters.wheelAdapter;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
