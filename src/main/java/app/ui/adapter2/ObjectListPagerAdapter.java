/*
 * Pages a list of BaseListFragment instances in a ViewPager, with position n showing items.get(n).
 * The list is kept by reference, so changes made to it show up only after the pager is told the
 * data changed.
 */
package app.ui.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.BaseListFragment;

import java.util.List;

public class ObjectListPagerAdapter extends FragmentPagerAdapter {
    public List<BaseListFragment> items;

    public ObjectListPagerAdapter(FragmentManager fm, List<BaseListFragment> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns POSITION_NONE for every object passed in, whatever it is.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount() minus one throws from List.get.
        return items.get(position);
    }
}
