// Stands in for chenupt's drag-top-layout AttachUtil: whether a list is scrolled to its top.
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

public class AttachUtil {
    /** True when the list shows nothing or its first item is fully in view at the top. */
    public static boolean isAdapterViewAttach(AbsListView view) {
        if (view == null || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= 0;
    }
}
