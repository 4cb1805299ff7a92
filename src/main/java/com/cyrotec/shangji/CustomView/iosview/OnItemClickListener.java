package com.cyrotec.shangji.CustomView.iosview;

/**
 * Called by AlertView with itself and the chosen position: destructive items first, then the
 * others, counted from 0; the cancel button gives -1.
 */
public interface OnItemClickListener {
    /**
     * o is the AlertView that fired, so one listener can serve several boxes.
     */
    void onItemClick(Object o, int position);
}
