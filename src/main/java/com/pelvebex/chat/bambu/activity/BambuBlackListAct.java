/*
 * Blocked-user list screen backed by BlackListViewModel. onCreate sets up the title bar, a
 * SwipeRefreshLayout and a MultiTypeAdapter with one delegate per item type. It then shows the
 * spinner, subscribes to three LiveData streams and requests the first load. Loaded entries are
 * appended to blackList, and every change goes through updateList, which rebuilds items from
 * blackList. A row click asks the view model to unblock a uid, the removed-uid stream then drops
 * that entry, and a pull or a tap on the empty view clears blackList and loads again.
 */
package com.pelvebex.chat.bambu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.bb_model.common.BambuEmptyViewBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuBlackListInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuBlackListResult;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.home.holder.FooterTipsDelegate;
import app.home.holder.EmptyViewDelegate;
import app.home.holder.PlaceholderDelegate;
import app.ui.item.BlackListAdapter;
import app.chat.core.main.module.user.viewmodel.BlackListViewModel;
import app.storage.CacheStore;

import app.util.ThemeUtil;
import app.util.AppUtils;
import app.util.AdapterUpdater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class BambuBlackListAct extends BambuBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public BlackListViewModel blackListViewModel;
    public MultiTypeAdapter bbAdapter;
    /**
     * Source of truth for the rows; in this class items is only changed by updateList, which
     * rebuilds it from this list.
     */
    public final List<BambuBlackListInfo> blackList = new ArrayList<>();
    public final BambuEmptyViewBean emptyViewBean = new BambuEmptyViewBean();
    public final BambuPlaceholderBean placeholderBean = new BambuPlaceholderBean(5);
    public final BambuFooterTipsBean footerTipsBean = new BambuFooterTipsBean();
    /**
     * Backing list handed to the adapter in onCreate, so its contents are what the RecyclerView
     * draws.
     */
    public final Items items = new Items();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_black_list);

        blackListViewModel = getActivityViewModel(BlackListViewModel.class);


        final BambuTitleBar titleBar = (BambuTitleBar) findViewCached(R.id.title_bar);
        titleBar.setListener(new BambuTitleBar.TitleBarListener() {
            @Override
            public void onTitleBarAction(View barView, int action, String value) {
                switch (action) {
                    case BambuTitleBar.ACTION_BACK:
                    {
                        onBackPressed();
                    }
                    break;
                }
            }
        });

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewCached(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        swipeRefreshLayout.setOnRefreshListener(this);

        bbAdapter = new MultiTypeAdapter(items);
        bbAdapter.register(BambuPlaceholderBean.class, new PlaceholderDelegate());
        BlackListAdapter blackListAdapter = new BlackListAdapter();
        blackListAdapter.setListener(new BlackListAdapter.BlackUidListener() {
            @Override
            public void onUidClick(long blackUid) {
                // Removal goes through the view model; the row only disappears when getRemovedUid
                // later reports the uid.
                BlackListViewModel vm = blackListViewModel;
                if (vm != null) {
                    vm.removeFromBlackList(blackUid);
                }
            }
        });
        bbAdapter.register(BambuBlackListInfo.class, blackListAdapter);
        bbAdapter.register(BambuFooterTipsBean.class, new FooterTipsDelegate());
        bbAdapter.register(BambuEmptyViewBean.class, new EmptyViewDelegate(new EmptyViewDelegate.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                onRefresh();
            }
        }));

        final RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(bbAdapter);

        // The spinner is shown before any data arrives and is hidden by the load-finished
        // observer.
        startRefresh();

        blackListViewModel.getBlackListResult().observe(this, new Observer<BambuBlackListResult>() {
            @Override
            public void onChanged(BambuBlackListResult bambuBlackListResult) {
                // Results are appended rather than replacing the list, which is why onRefresh
                // clears blackList first. An empty result still runs updateList so the empty view
                // can appear.
                Collection<BambuBlackListInfo> entries = bambuBlackListResult.getBlacklists();

                if (!entries.isEmpty()) {
                    blackList.addAll(entries);
                }

                updateList();
            }
        });

        blackListViewModel.getLoadFinished().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loadFinished) {
                // Boolean.TRUE.equals also treats a null value as not finished.
                if (Boolean.TRUE.equals(loadFinished)) {
                    stopRefresh();
                }
            }
        });

        blackListViewModel.getRemovedUid().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long blackUid) {
                // The loop breaks right after remove, so iteration never continues past a
                // structural change, which would throw ConcurrentModificationException. Only the
                // first matching entry is removed, and its uid is also dropped from CacheStore.
                for (BambuBlackListInfo info : blackList) {
                    if (!info.getBlackUid().equals(blackUid)) {
                        continue;
                    }

                    AppUtils.showToast(R.string.bambu_str_operate_success_tips);

                    CacheStore.removeViolationUser(blackUid);

                    blackList.remove(info);

                    updateList();

                    break;
                }
            }
        });

        // Requested after all three observers are attached, so the first result, the finish flag
        // and any removals all reach this screen.
        blackListViewModel.loadBlackList();
    }

    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    // Rebuilds the item list and dispatches the changes to the adapter.
    public final void updateList() {
        final Items newItems = new Items();
        // An empty list yields only the empty view; otherwise the rows sit between the placeholder
        // and the footer, so 3 entries give 5 items.
        if (blackList.isEmpty()) {
            newItems.add(emptyViewBean);
        } else {
            newItems.add(placeholderBean);
            newItems.addAll(blackList);
            newItems.add(footerTipsBean);
        }

        // AdapterUpdater receives the old and new lists before items is overwritten. The adapter
        // reads from items, so items must end up holding newItems.
        AdapterUpdater.update(items, newItems, bbAdapter);
        items.clear();
        items.addAll(newItems);
    }

    public final void startRefresh() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewCached(R.id.refresh_layout);
        // Posting defers setRefreshing to the view's message queue instead of calling it directly
        // during onCreate.
        refreshLayout.post(new StartRefresh(refreshLayout));
    }

    public final void stopRefresh() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewCached(R.id.refresh_layout);
        refreshLayout.post(new StopRefresh(refreshLayout));
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the appended results from duplicating existing rows; the old rows
        // stay on screen until the new result calls updateList.
        blackList.clear();
        blackListViewModel.loadBlackList();
    }

    public HashMap viewCache;

    /**
     * Lazily creates the cache and looks each id up once. A null lookup result is stored too, so a
     * missing id is searched again on every call.
     */
    public View findViewCached(int res) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(res);
        if (view == null) {
            view = findViewById(res);
            viewCache.put(res, view);
        }
        return view;
    }

    /**
     * Stateless starter shared through the static launcher field; it uses the application context,
     * hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static final class Launcher {
        public Launcher() {}

        public final void launch() {
            BambuApp.instance.startActivity(new Intent(BambuApp.instance, BambuBlackListAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static final Launcher launcher = new Launcher();
}
