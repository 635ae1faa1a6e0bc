/*
 * Shows the discover tab: a ViewPager with a single DiscoverFeedFragment page, and an add button
 * that opens the feed publishing screen once a login check passes. The fragments list is created
 * in the constructor, so it outlives any one view, and setupPages fills it only when it is empty.
 */
package app.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bottombar.feed.activity.BambuActivityPublishFeed;

import app.discover.DiscoverFeedFragment;
import app.ui.adapter2.ObjectListPagerAdapter;
import app.ui.fragment.BaseListFragment;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends Fragment {

    /**
     * Created once per fragment instance and reused by every view this fragment creates.
     */
    public final List<BaseListFragment> fragments;

    public DiscoverFragment() {
        fragments = new ArrayList<>();
    }

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    public ViewPager viewPager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bambu_frg_tab_discover, container, false);
        // initViews must run before setupPages, which reads the viewPager field set there.
        initViews(root);
        setupPages();
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    public final void initViews(View root) {
        viewPager = root.findViewById(R.id.view_pager_discover);
        View ivAdd = root.findViewById(R.id.iv_add_discover);
        ivAdd.setOnClickListener((v) -> {
            openPublish(v);
        });
    }

    private void openPublish(View view) {
        // When checkLogin returns false, the publish screen isn't opened.
        if (!AppUtils.checkLogin(getActivity(), 3)) {
            return;
        }
        BambuActivityPublishFeed.openFeed();
    }


    public void setupPages() {
        // The page is added once, so a re-created view shows the same single page.
        if (fragments.isEmpty()) fragments.add(new DiscoverFeedFragment());
        // A new adapter is built on each view creation, using the child fragment manager over the
        // same page list.
        viewPager.setAdapter(new ObjectListPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(15);
    }

}
