/*
 * setViewPager builds one TextView per adapter page and installs the inner PageListener on the
 * pager. That listener records the scrolled position and offset, scrolls the strip, and forwards
 * each callback to the listener given through setOnPageChangeListener. onDraw reads that position
 * and offset to slide the 2 dp indicator from the current tab toward the next one. updateTabStyles
 * recolours the titles when a page is selected, when the pager is set and when the typeface
 * changes.
 */
package com.cyrotec.shangji.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager and titled by its adapter's page titles, with a bar
 * under the current tab that follows the swipe. A tap on a tab opens its page. When tabStripWidth
 * is set before setViewPager, the tabs share that width equally.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFFB18D4A;
    private static final int NORMAL_COLOR = 0xFF646464;

    /**
     * Total width in px to share between the tabs; 0 lets each tab wrap its title.
     */
    public int tabStripWidth;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private ViewPager pager;
    /**
     * This listener receives each page callback after the strip has handled it; null means there
     * is none.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * The page and swipe fraction from the last onPageScrolled, which onDraw reads to place the
     * indicator.
     */
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to the strip's width when the tabs are
        // narrower than the strip.
        setFillViewport(true);
        // As a ViewGroup this view skips onDraw by default; this turns it on so the indicator is
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = context.getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // This replaces any listener already on the pager, so callers pass theirs through
        // setOnPageChangeListener instead.
        pager.setOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        // Tabs are rebuilt from scratch, so calling this again after the adapter changes gives a
        // fresh set.
        tabsContainer.removeAllViews();
        // Without an adapter there are no tabs, and the loop never calls getAdapter.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // The index is copied into a final local so each click listener opens its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            int pad = (int) (16 * density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Integer division: 1000 px over 3 tabs gives 333 px each and leaves 1 px unused.
            // tabStripWidth is read only here, so changing it takes effect only when setViewPager
            // runs again.
            int width = tabStripWidth > 0 ? tabStripWidth / count : ViewGroup.LayoutParams.WRAP_CONTENT;
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    /**
     * The typeface and style are stored, so tabs built later by setViewPager get them too.
     */
    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    private void updateTabStyles() {
        // The colour follows the pager's current item rather than currentPosition, so it changes
        // on selection, not during the swipe.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, or a scrolled position beyond the last tab, no indicator is drawn.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Mid-swipe, both edges move linearly toward the next tab: with tab A at 0–100, tab B at
        // 100–250 and an offset of 0.4, the indicator spans 40–160.
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - 2 * density, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                // This keeps the swiped point about a third of the way in from the left;
                // HorizontalScrollView clamps the scroll to its range.
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
            }
            // Redrawing on each scroll frame keeps the indicator under the swipe.
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Titles are recoloured once the page settles as selected.
            updateTabStyles();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
