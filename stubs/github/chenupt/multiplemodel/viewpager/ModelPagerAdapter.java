// Stands in for chenupt's multiple-model ModelPagerAdapter: a FragmentPagerAdapter over a PagerModelManager.
package github.chenupt.multiplemodel.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages are the manager's fragments by index; positions without a title get null.
 */
public class ModelPagerAdapter extends FragmentPagerAdapter {
    private final PagerModelManager manager;

    public ModelPagerAdapter(FragmentManager fm, PagerModelManager manager) {
        super(fm);
        this.manager = manager;
    }

    @Override
    public Fragment getItem(int position) {
        return manager.fragments.get(position);
    }

    @Override
    public int getCount() {
        return manager.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < manager.titles.size() ? manager.titles.get(position) : null;
    }
}
