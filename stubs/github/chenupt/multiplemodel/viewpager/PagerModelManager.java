// Stands in for chenupt's multiple-model PagerModelManager: the fragments and titles of a pager, by index.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PagerModelManager {
    final List<Fragment> fragments = new ArrayList<Fragment>();
    final List<String> titles = new ArrayList<String>();

    /** Fragments and titles are paired by index. */
    public void addCommonFragment(List<? extends Fragment> fragments, List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
    }
}
