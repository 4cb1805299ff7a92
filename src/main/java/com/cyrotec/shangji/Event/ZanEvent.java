package com.cyrotec.shangji.Event;

import android.widget.TextView;

/**
 * Result of a like request; flag true means a like, false an unlike. position is the row in the
 * comment list and is only set on success.
 */
public class ZanEvent {
    private int result;
    private boolean flag;
    /**
     * Stays 0 when the two-argument constructor is used, so 0 is also a valid first row.
     */
    private int position;

    /**
     * zan is the like counter view of the row; the receiver updates the row by position, so the
     * view is not kept.
     */
    public ZanEvent(int result, boolean flag, TextView zan, int position) {
        this.result = result;
        this.flag = flag;
        this.position = position;
    }

    /**
     * This is the failure form: no row is named and position stays 0.
     */
    public ZanEvent(int result, boolean flag) {
        this.result = result;
        this.flag = flag;
    }

    public int getResult() {
        return result;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getPosition() {
        return position;
    }
}
