package app.ui.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import e.l.d.p_2;

import app.ui.fragment.BaseListFragment;

import java.util.List;

/**
 * Pages are the fragments in the given list, used in list order. The list is held by reference,
 * not copied, and must not be null.
 */
public class ObjectListPagerAdapter extends p_2 {
    public List<BaseListFragment> items;

    public ObjectListPagerAdapter(FragmentManager fm, List<BaseListFragment> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int e() {
        return items.size();
    }

    @Override
    public int f(Object object) {
        // Returns -2 for every object passed in, whatever it is.
        return -2;
    }

    @Override
    public Fragment u(int position) {
        return items.get(position);
    }
}
