package com.cyrotec.shangji.PagerAnim;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that remembers the object its adapter made for each position, so the adapter can find
 * the page view again (findViewFromObject) when a page is destroyed, even if the view was wrapped
 * in an OutlineContainer. Pages slide in the standard way.
 */
public class JazzyViewPager extends ViewPager {
    /**
     * Keyed by position; entries are never removed, and a new object for the same position
     * replaces the old one.
     */
    private final HashMap<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without a stored object, findViewFromObject returns null for that position.
     */
    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    /**
     * Returns the child view that the adapter matches with the object stored for the position, or
     * null when there is none.
     */
    public View findViewFromObject(int position) {
        Object obj = objects.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        // Only children still attached are searched, so a page already removed gives null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }
}
