/*
 * Keeps a checked flag and adds Android's state_checked to the drawable state while it is set, so
 * state-list drawables redraw to match. performClick flips the flag before running the normal
 * click handling.
 */
package com.cyrotec.shangji.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * Text tag with a checked state, so a state-list background (checkable_background) can mark the
 * tag that was tapped. Each click toggles it.
 */
public class CheckableTextView extends TextView implements Checkable {
    /**
     * A single-entry state set, merged into the drawable state only while checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableTextView(Context context) {
        super(context);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skipping unchanged values avoids needless drawable refreshes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling first means an OnClickListener called from super.performClick already sees the
        // new checked value.
        toggle();
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked; without it
        // the merge could overrun the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
