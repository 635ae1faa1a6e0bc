/*
 * Builds the message tab. It reads a string array of "<id>#<title>" entries, makes a page fragment
 * per entry, shows the pages in a ViewPager linked to a TabLayout, and styles each tab's custom
 * view to mark the selected one. onCreateView runs bindViews and then setupTabs, which calls
 * loadTabs first. tabLayout must be bound before loadTabs adds tabs, and titles must be filled
 * before createTabView reads them. A selected tab shows its icon with bold 20sp text; an
 * unselected tab hides it and uses plain 17sp text.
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

import app.chat.fragment.MessageListFragment;
import app.ui.adapter2.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageTabFragment extends Fragment {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<Fragment> fragments;
    public List<String> titles;

    public static MessageTabFragment newInstance() {
        MessageTabFragment fragment = new MessageTabFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bambu_frg_tab_message, container, false);
        bindViews(root);
        setupTabs();
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public View createTabView(int i) {
        // Tab 0 starts in the selected style because it is selected first; the listener restyles
        // tabs on later changes.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.bambu_itm_frg_match_tab, null);
        ImageView img = v.findViewById(R.id.bb_tabicon);
        TextView tv = v.findViewById(R.id.bb_tabtext);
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
        // The pager's state isn't saved or restored with its parent view hierarchy, so a new view
        // shows the freshly loaded pages.
        viewPager.setSaveFromParentEnabled(false);

        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views are attached only
        // after it.
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every page alive at once.
        viewPager.setOffscreenPageLimit(fragments.size());
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, since the styling works on views from
                // createTabView.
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
                // INVISIBLE keeps the icon's space, unlike the GONE used for non-first tabs in
                // createTabView.
                img.setVisibility(View.INVISIBLE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                tv.setTextColor(getContext().getResources().getColor(R.color.bambuColorWhite));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    public final void loadTabs() {
        String[] tabs = BambuApp.appContext.getResources().getStringArray(R.array.bambu_str_tab_msg_title);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // each entry has the form "<id>#<title>"
        for (String tab : tabs) {
            String[] entryParts = tab.split("#");
            // A non-numeric id throws NumberFormatException, and an entry without '#' fails on
            // entryParts[1]. Only 10000 maps to a page; for example, "10000#X" gives a
            // MessageListFragment titled X.
            int catId = Integer.parseInt(entryParts[0]);
            String catTitle = entryParts[1];
            // Any id other than 10000 leaves fragment null. The null is still added, so fragments
            // and titles stay aligned by index.
            MessageListFragment fragment = null;

            switch (catId) {
                case 10000:
                    fragment = MessageListFragment.newInstance();
                    break;
                default:
                    break;
            }


            // One tab is added per entry, so the tab count equals the page count.
            tabLayout.addTab(tabLayout.newTab());
            fragments.add(fragment);
            titles.add(catTitle);

        }
    }

    public final void bindViews(View root) {
        // These layout ids have the same names as those in the home tab; both views must be
        // present, because setupTabs uses them without checks.
        viewPager = root.findViewById(R.id.bb_view_pager_home);
        tabLayout = root.findViewById(R.id.bb_tab_layout_home);
    }
}
