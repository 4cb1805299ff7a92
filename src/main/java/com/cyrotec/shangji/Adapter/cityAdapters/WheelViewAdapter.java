/*
 * Supplies recyclable item views and an empty placeholder view for a wheel, reports the item
 * count, and lets observers register for data changes.
 */
package com.cyrotec.shangji.Adapter.cityAdapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
