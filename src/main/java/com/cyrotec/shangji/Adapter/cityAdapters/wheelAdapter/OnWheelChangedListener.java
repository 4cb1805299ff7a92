/*
 * Callback receiving a wheel together with its old and new values.
 */
package com.cyrotec.shangji.Adapter.cityAdapters.wheelAdapter;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
