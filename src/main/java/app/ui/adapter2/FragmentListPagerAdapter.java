/*
 * Gives a ViewPager the fragments of a caller-supplied list, one page per element, in list order;
 * the list is kept by reference, not copied. getItemPosition reports every page as gone, so after
 * notifyDataSetChanged the pager drops its current pages and asks getItem for them again.
 */
package app.ui.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
