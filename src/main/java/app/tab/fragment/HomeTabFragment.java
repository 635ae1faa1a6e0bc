/*
 * Builds the home tab. It reads a string array of "<id>#<title>" entries, makes one page fragment
 * per entry, shows the pages in a ViewPager linked to a TabLayout, and gives each tab a custom
 * view whose styling marks the selected one. onCreateView calls bindViews first and then
 * setupTabs, which starts with loadTabs. loadTabs needs tabLayout from bindViews, and
 * createTabView needs the titles list that loadTabs fills. A selected tab shows its icon with bold
 * 20sp text, and an unselected tab hides its icon and uses plain 17sp text. An event on the
 * "flo_open_featured_fragment" key switches the pager back to the first page.
 */
package app.tab.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.featured.online.FeaturedFragment;
import app.ui.adapter2.FragmentListPagerAdapter;
import app.ui.fragment.BaseFragment;
import app.usershow.fragment.UserShowListFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<Fragment> fragments;
    public List<String> titles;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bambu_frg_tab_home_new, container, false);
        bindViews(root);
        setupTabs();
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public View createTabView(int i) {
        // Index 0 starts in the selected style because the first tab is selected when the tabs are
        // set up; the other tabs get the selected style only through the listener below.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.bambu_itm_frg_match_tab, null);
        ImageView img = v.findViewById(R.id.bb_tabicon);
        TextView tv = v.findViewById(R.id.bb_tabtext);
        // Non-first icons start GONE, but once a tab is unselected its icon becomes INVISIBLE and
        // keeps its space.
        img.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        tv.setText(titles.get(i));
        tv.getPaint().setFakeBoldText(i == 0);
        if (i == 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setTextColor(getContext().getResources().getColor(R.color.bambuColorWhite));
        }
        return v;
    }

    public final void setupTabs() {
        loadTabs();
        // The pager's state isn't saved or restored with its parent view hierarchy, so each new
        // view starts from the page list loadTabs has just built.
        viewPager.setSaveFromParentEnabled(false);

        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        // setupWithViewPager rebuilds the tab list from the adapter, so the custom views below
        // must be applied after this call; set earlier, they would be lost.
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every page alive; with two entries the limit is 2.
        viewPager.setOffscreenPageLimit(fragments.size());
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, because the styling below acts only on
                // the views from createTabView.
                if (tab == null || tab.getCustomView() == null) return;
                TextView tv = tab.getCustomView().findViewById(R.id.bb_tabtext);
                if (tv == null || tab.getCustomView() == null) return;
                tv.getPaint().setFakeBoldText(true);
                ImageView img = tab.getCustomView().findViewById(R.id.bb_tabicon);
                img.setVisibility(View.VISIBLE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tv.setTextColor(getContext().getResources().getColor(R.color.bambuColorWhite));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) return;
                TextView tv = tab.getCustomView().findViewById(R.id.bb_tabtext);
                if (tv == null) return;
                tv.getPaint().setFakeBoldText(false);
                ImageView img = tab.getCustomView().findViewById(R.id.bb_tabicon);
                img.setVisibility(View.INVISIBLE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tv.setTextColor(getContext().getResources().getColor(R.color.bambuColorWhite));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The observer is bound to the view's lifecycle, so a re-created view replaces it.
        LiveEventBus.get("flo_open_featured_fragment").observe(getViewLifecycleOwner(), this::onFeaturedOpen);

    }

    public final void loadTabs() {
        String[] tabs = BambuApp.appContext.getResources().getStringArray(R.array.bambu_str_tab_home_title);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // each entry has the form "<id>#<title>"
        for (String tab : tabs) {
            String[] entryParts = tab.split("#");
            // A non-numeric id throws NumberFormatException, and an entry without '#' fails on
            // entryParts[1]. For example, "10001#X" gives a UserShowListFragment page titled X.
            int catId = Integer.parseInt(entryParts[0]);
            String catTitle = entryParts[1];
            // An id other than 10000 or 10001 leaves fragment null. The null is still added, so
            // fragments and titles stay the same length and line up by index.
            BaseFragment fragment = null;

            switch (catId) {
                case 10000:
                    fragment = FeaturedFragment.newInstance();
                    break;
                case 10001:
                    fragment = UserShowListFragment.newInstance();
                    break;
                default:
                    break;
            }


            // One tab is added per entry, matching the page count.
            tabLayout.addTab(tabLayout.newTab());
            fragments.add(fragment);
            titles.add(catTitle);

        }
    }

    private void onFeaturedOpen(Object obj) {
        // isAdded() keeps the page switch from running on a fragment that is no longer attached.
        if (viewPager != null && isAdded()) {
            viewPager.setCurrentItem(0);
        }
    }

    public final void bindViews(View root) {
        // Both views must exist in the layout, because setupTabs uses them without null checks.
        viewPager = root.findViewById(R.id.bb_view_pager_home);
        tabLayout = root.findViewById(R.id.bb_tab_layout_home);
    }
}
