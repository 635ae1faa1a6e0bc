/*
 * Shows one user's feed posts in a paged list. onCreate reads the viewed user's id and name from
 * the intent, registers DiscoverFeedAdapter on a MultiTypeAdapter and loads the first page. A
 * scroll listener then loads each next page, using the id of the last feed shown. Likes are
 * recorded in the shared status map, so a feed can be liked once per process. Deleting asks for
 * confirmation first, reporting opens the user's more dialog, and follow and message do nothing
 * here.
 */
package com.pelvebex.chat.bambu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverResult;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import java.util.List;

import app.bambu.api.DiscoverApi;
import app.dialog.NormalDialog;
import app.dialog.UserDetailMoreDialog;
import app.discover.feed.DiscoverFeedAdapter;
import app.ui.fragment.EndlessScrollListener;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One user's moments, newest first and paged, in the feed rows without the follow and message
 * actions.
 */
public class BambuDiscoverListAct extends BambuBaseActivity implements DiscoverFeedAdapter.FeedActionListener {

    /**
     * The number of feeds asked for per page; a full page of 20 is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 20;

    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private DiscoverApi discoverApi;
    private long viewedId;
    /**
     * Set from each page's size and cleared before a next-page request, so scrolling cannot start
     * a second request while one is pending.
     */
    private boolean hasMore;

    public static void startDiscoverList(long viewedId, String nickName) {
        Intent intent = new Intent(BambuApp.appContext, BambuDiscoverListAct.class);
        intent.putExtra("bb_viewedId", viewedId);
        intent.putExtra("bb_nickName", nickName);
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BambuApp.appContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_discover_list);
        viewedId = getIntent().getLongExtra("bb_viewedId", 0L);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("bb_nickName"));
        findViewById(R.id.iv_back).setOnClickListener(v -> closeActivity());

        discoverApi = BambuRetrofitUtil.getRetrofit().create(DiscoverApi.class);
        adapter = new MultiTypeAdapter(items);
        adapter.register(BambuDiscoverBean.class, new DiscoverFeedAdapter(this, false));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    hasMore = false;
                    // The last item's id is the cursor: if the last shown feed has id 512, the
                    // next request asks for the feeds after 512.
                    loadFeeds(((BambuDiscoverBean) items.get(items.size() - 1)).getId());
                }
            }
        });
        loadFeeds(0L);
    }

    /** Loads the page after the feed with id pageId (0 for the first page). */
    private void loadFeeds(long pageId) {
        subscribeRequest(discoverApi.loadPersonalFeed(viewedId, pageId, PAGE_SIZE), new DisposableObserver<BambuBaseBean<BambuDiscoverResult>>() {
            @Override
            public void onNext(BambuBaseBean<BambuDiscoverResult> result) {
                if (!result.responseOk()) {
                    AppUtils.showToast(result.getMsg());
                    return;
                }
                // Missing data is treated like an empty page, which ends paging.
                List<BambuDiscoverBean> feeds = result.getData() == null ? null : result.getData().getFeeds();
                if (AppUtils.isEmpty(feeds)) {
                    hasMore = false;
                    return;
                }
                // A short page, such as 12 of 20, ends paging; a page of exactly 20 allows one
                // more request.
                hasMore = feeds.size() >= PAGE_SIZE;
                // Only the feeds that UserDetailMoreDialog.filterDiscover returns are appended to
                // the list.
                items.addAll(UserDetailMoreDialog.filterDiscover(feeds));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // hasMore is not set back here, so after a failed next-page load, scrolling
                // requests no further page.
                AppUtils.showToast(R.string.bambu_str_network_error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onLike(long feedId) {
        // The key this screen uses in the shared status map to mark a feed as liked in this
        // process.
        String key = "discover:feedLiked:" + feedId;
        if (BambuGlobalDataUtil.getInstance().getStatusMap().containsKey(key)) {
            AppUtils.showToast(R.string.bambu_str_user_has_submit_like);
            return;
        }
        subscribeRequest(discoverApi.likeFeed(feedId), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> result) {
                if (!result.responseOk()) {
                    AppUtils.showToast(result.getMsg());
                    return;
                }
                // The like is recorded only after the server accepts it. The local count then
                // rises by one, so the row updates without a reload.
                BambuGlobalDataUtil.getInstance().getStatusMap().put(key, feedId);
                BambuDiscoverBean feed = findFeed(feedId);
                if (feed != null) {
                    feed.setLikedTimes(feed.getLikedTimes() + 1L);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onFollow(long userId) {
    }

    @Override
    public void onMessage(BambuDiscoverBean item) {
    }

    @Override
    public void onDelete(long feedId) {
        NormalDialog.showWithOptions(this, R.string.bambu_str_delete_feed_confirm,
                R.string.bambu_str_btn_cancel, R.string.bambu_str_btn_ok, () -> deleteFeed(feedId));
    }

    @Override
    public void onReport(long toUid, long feedId) {
        UserDetailMoreDialog.showMore(this, toUid, false, null);
    }

    private void deleteFeed(long feedId) {
        subscribeRequest(discoverApi.deleteFeed(feedId), new DisposableObserver<BambuBaseBean<Boolean>>() {
            @Override
            public void onNext(BambuBaseBean<Boolean> result) {
                if (!result.responseOk()) {
                    AppUtils.showToast(result.getMsg());
                    return;
                }
                // If no feed matches, findFeed returns null and the list keeps all its items.
                items.remove(findFeed(feedId));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private BambuDiscoverBean findFeed(long feedId) {
        for (Object item : items) {
            // The cast holds because the list only ever receives BambuDiscoverBean items from
            // loadFeeds.
            BambuDiscoverBean feed = (BambuDiscoverBean) item;
            // The null check comes before == because the boxed id is unboxed for the comparison.
            if (feed.getId() != null && feed.getId() == feedId) {
                return feed;
            }
        }
        return null;
    }
}
