package com.cyrotec.shangji.Adapter.cityAdapters.wheelAdapter;

import android.content.Context;
import android.view.View;

/**
 * The picker wheel that the wheel listeners report from. No layout or screen shows one.
 */
public class WheelView extends View {

    /**
     * With only this constructor, the view cannot be inflated from an XML layout.
     */
    public WheelView(Context context) {
        super(context);
    }
}
