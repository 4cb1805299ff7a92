/*
 * Each constructor passes its arguments on to TextView and then calls TypefaceCache.applyFont.
 * Views built in code and views inflated from XML both end up with the cached app font, and the
 * default typeface stays when that font cannot be loaded.
 */
package com.cyrotec.shangji.CustomView.CustomTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view drawn in the app font (R.string.font).
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        TypefaceCache.applyFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceCache.applyFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceCache.applyFont(this);
    }
}
