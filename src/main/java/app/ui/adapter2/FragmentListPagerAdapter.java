package app.ui.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import e.l.d.p_2;

import java.util.List;

/**
 * Pages are the fragments in the given list, in list order. The list is held by reference and must
 * not be null.
 */
public class FragmentListPagerAdapter extends p_2 {
    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public int f(Object object) {
        return -2;
    }

    @Override
    public Fragment u(int position) {
        // An out-of-range position throws from List.get.
        return fragments.get(position);
    }
}
