/*
 * Scroll position is the shared state: scrollTo clamps it to the range from 0 to mTopViewHeight,
 * and every scroll passes through it. onInterceptTouchEvent decides whether a drag belongs to this
 * layout or to the inner list. onTouchEvent then scrolls by finger movement and starts an
 * OverScroller fling on release, which computeScroll drains frame by frame.
 */
package com.zhy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout of a top view, an indicator and a ViewPager (found by the
 * id_stickynavlayout_* ids). The ViewPager is as tall as the layout minus the indicator. A drag
 * first scrolls the whole layout until the top view is gone and the indicator sticks at the top;
 * then the list of the shown page (id_stickynavlayout_innerscrollview) scrolls. Pulling down on
 * that list at its top brings the top view back.
 */
public class StickyNavLayout extends LinearLayout {
    private View mTop;
    private View mNav;
    private ViewPager mViewPager;
    /**
     * The largest scroll offset; it stays 0 until onSizeChanged or setTopViewHeight sets it, and
     * while 0 the clamp in scrollTo keeps the layout from scrolling.
     */
    private int mTopViewHeight;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private float mLastY;
    /**
     * Set by the intercept when it takes over a drag, so onTouchEvent scrolls from the first move
     * without a second slop check.
     */
    private boolean mDragging;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    /**
     * Sets how far the layout scrolls before the indicator sticks. If the top view was fully
     * scrolled away, it stays away at the new height.
     */
    public void setTopViewHeight(int height) {
        // Read against the old height before replacing it: with old 300 and scroll 300, a new
        // height of 400 scrolls to 400 so no strip of the top view reappears.
        boolean topHidden = mTopViewHeight > 0 && getScrollY() >= mTopViewHeight;
        mTopViewHeight = height;
        if (topHidden || getScrollY() > height) {
            scrollTo(0, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager != null && mNav != null) {
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // Example: layout 1000 px and indicator 100 px give a 900 px pager, so once the top
            // view is scrolled away the indicator and pager fill the layout exactly.
            int height = getMeasuredHeight() - mNav.getMeasuredHeight();
            if (params.height != height) {
                params.height = height;
                // Re-measures only when the height changed, so steady layouts take a single pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only while still 0, so a height from setTopViewHeight is kept; a top view measured at 0
        // leaves it 0 until a later size change.
        if (mTopViewHeight == 0 && mTop != null) {
            mTopViewHeight = mTop.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mDragging = false;
                // A touch stops a running fling so the content halts under the finger.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean topHidden = getScrollY() >= mTopViewHeight;
                    // Takes the drag while any of the top view shows, or when it is hidden and the
                    // finger pulls down on a list already at its top; an upward swipe with the top
                    // hidden stays with the list.
                    if (!topHidden || (dy > 0 && isInnerAtTop())) {
                        mDragging = true;
                        // Resetting here keeps the first scrollBy from jumping by the slop
                        // distance.
                        mLastY = y;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                // Claiming the down event makes later moves arrive here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Finger down (dy > 0) lowers the scroll offset and brings the top view back;
                    // scrollBy goes through the clamped scrollTo.
                    scrollBy(0, (int) -dy);
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // Velocity is negated because content moves opposite to the finger; the
                    // 0..mTopViewHeight bounds keep a fling from ever scrolling the inner list.
                    mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
                    invalidate();
                }
                recycleVelocityTracker();
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                mDragging = false;
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * True when the list of the page on screen shows its first row at the top, or when the page
     * has no such list.
     */
    private boolean isInnerAtTop() {
        if (mViewPager == null) {
            return true;
        }
        int pagerScrollX = mViewPager.getScrollX();
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View page = mViewPager.getChildAt(i);
            // ViewPager lays pages side by side, so the shown page is the child whose horizontal
            // span contains the pager's scroll X.
            if (page.getLeft() <= pagerScrollX && pagerScrollX < page.getRight()) {
                View inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                if (inner instanceof AbsListView) {
                    AbsListView list = (AbsListView) inner;
                    // An empty list counts as at its top, as does one whose first row starts at or
                    // below its top padding.
                    return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
                            && list.getChildAt(0).getTop() >= list.getPaddingTop());
                }
                // For a view that is not a list, its own scroll offset decides, as in a
                // ScrollView.
                return inner == null || inner.getScrollY() == 0;
            }
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example with mTopViewHeight 300: 450 becomes 300 and -20 becomes 0.
        super.scrollTo(x, Math.max(0, Math.min(y, mTopViewHeight)));
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; invalidate schedules the next frame, which calls this again
        // until it ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
}
