/*
 * onMeasure and onLayout walk the children with the same wrapping rule, so the size measured
 * matches where the children are placed. GONE children take no space, and a child wider than a row
 * still gets a row to itself.
 */
package com.cyrotec.shangji.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit,
 * with a 10 dp gap between tags and between rows.
 */
public class HotSearchLayout extends ViewGroup {
    /**
     * Spacing in px is 10 dp times the screen density, truncated, for example 30 px at density 3.
     */
    private final int gap;

    public HotSearchLayout(Context context) {
        this(context, null);
    }

    public HotSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every child stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a child on an empty row even when it alone is too wide, so no
            // blank row is made.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            // x runs one gap past the last child, and subtracting that gap gives the row's real
            // width: with children of 100 and 80 and a gap of 30, x ends at 240 and usedWidth is
            // 210.
            usedWidth = Math.max(usedWidth, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize keeps the wanted size within an AT_MOST limit and takes an EXACTLY size as
        // given.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The limit is taken in this view's own coordinates, so the right padding stays clear.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > getPaddingLeft() plays the part of x > 0 in onMeasure, since rows here start at
            // the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
