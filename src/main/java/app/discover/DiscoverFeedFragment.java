/*
 * Shows a paged, single-column discover feed and handles follow, like, report, delete and message
 * actions that the feed rows send back through DiscoverFeedAdapter.FeedActionListener. Pages are
 * loaded by cursor into feedItems, and every change (new page, blacklist event, delete) ends in
 * rebuildList, which turns feedItems into the adapter's row list with a placeholder on top and a
 * loading or footer row below. The last "has more" flag is kept in the base class's isLoadingMore,
 * so rebuilds that do not fetch reuse it through hasMore. loadData must run first because it
 * creates followApi, and loadFeeds creates feedApi, which onLike and deleteFeed then use.
 */
package app.discover;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import app.bambu.api.DiscoverApi;
import app.bambu.api.UserShowApi;
import app.dialog.NormalDialog;
import app.dialog.UserDetailMoreDialog;
import app.discover.feed.DiscoverFeedAdapter;
import app.ui.adapter.LoadingProgressAdapter;
import app.home.holder.EmptyViewDelegate;
import app.home.holder.FooterTipsDelegate;
import app.home.holder.PlaceholderDelegate;
import app.ui.fragment.BaseListFragment;
import app.util.AdapterUpdater;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.chatbox.BambuMessageChatAct;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuEmptyViewBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverBean;
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverResult;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.observers.DisposableObserver;
import kotlin.jvm.internal.Intrinsics;
import me.drakeet.multitype.Items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DiscoverFeedFragment extends BaseListFragment implements DiscoverFeedAdapter.FeedActionListener {

    public HashMap cacheMap;
    /**
     * Read once from the global data holder when the fragment is constructed, and sent with every
     * page request.
     */
    public final int userId;
    /**
     * Paging position sent to the server: 0 for the first page, otherwise the id of the last
     * loaded feed.
     */
    public long cursor;
    public final BambuPlaceholderBean placeholderItem = new BambuPlaceholderBean(5);
    public final BambuEmptyViewBean emptyItem = new BambuEmptyViewBean();
    public final BambuLoadingBean loadingItem = new BambuLoadingBean();
    public final BambuFooterTipsBean footerItem = new BambuFooterTipsBean();

    public DiscoverApi feedApi;
    public UserShowApi followApi;
    /**
     * Feeds loaded so far, in server order; rows for the adapter are always built from this list,
     * never edited directly.
     */
    public final List<BambuDiscoverBean> feedItems = new ArrayList<>();

    public DiscoverFeedFragment() {
        this.userId = BambuGlobalDataUtil.getInstance().getUserId();
    }

    @Override
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public void initView(View contentView) {
        // The delegates below are registered after the base setup, which supplies adapter and
        // recyclerView.
        super.initView(contentView);
        adapter.register(BambuPlaceholderBean.class, new PlaceholderDelegate());
        adapter.register(BambuFooterTipsBean.class, new FooterTipsDelegate());
        adapter.register(BambuLoadingBean.class, new LoadingProgressAdapter());
        // Tapping the empty row reloads from the first page.
        adapter.register(BambuEmptyViewBean.class, new EmptyViewDelegate(new EmptyViewDelegate.EmptyClickListener() {
            @Override
            public final void onEmptyClick() {
                refreshData();
            }
        }));

        adapter.register(BambuDiscoverBean.class, new DiscoverFeedAdapter(this, true));
        recyclerView.setLayoutManager(createLayoutManager(contentView));
        // When a user is blacklisted, the loaded feeds are passed through filterDiscover again and
        // the list is rebuilt, keeping the current has-more flag.
        LiveEventBus.get("bb_black_list_success").observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object it) {
                List<BambuDiscoverBean> visibleFeeds = UserDetailMoreDialog.filterDiscover(feedItems);
                feedItems.clear();
                feedItems.addAll(visibleFeeds);
                applyHasMore(DiscoverFeedFragment.this, hasMore(DiscoverFeedFragment.this));
            }
        });
    }

    @Override
    public void loadData() {
        // followApi is created only here, so onFollow depends on loadData having run.
        followApi = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
        startRefresh();
        refreshData();
    }

    @Override
    public void refreshData() {
        // resetFeeds sets cursor to 0 first, so a refresh always requests the first page.
        resetFeeds();
        loadFeeds(cursor);
    }

    @Override
    public void loadMore() {
        // The cursor is the id of the last loaded feed; with no feeds it falls back to 0, which
        // requests the first page again.
        long nextCursor = AppUtils.isEmpty(feedItems) ? 0L : feedItems.get(feedItems.size() - 1).getId();
        cursor = nextCursor;
        loadFeeds(nextCursor);
    }

    public void clearCache() {
        if (cacheMap != null) {
            cacheMap.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cacheMap when the view is torn down.
        clearCache();
    }

    public final void resetFeeds() {
        cursor = 0L;
        feedItems.clear();
    }

    /**
     * Requests one page of up to 20 feeds for userId starting at offset and appends what passes
     * the filters to feedItems. feedApi is created again on each call and stays in the field for
     * the like and delete calls.
     */
    public final void loadFeeds(final long offset) {
        feedApi = BambuRetrofitUtil.getRetrofit().create(DiscoverApi.class);
        subscribe(feedApi != null ? feedApi.loadAllFeed(userId, offset, 20) : null,
                new DisposableObserver<BambuBaseBean<BambuDiscoverResult>>() {
            @Override
            public void onNext(BambuBaseBean<BambuDiscoverResult> t) {
                // A response that is not ok only shows its message; feedItems and the has-more
                // flag stay as they were.
                if (t.responseOk()) {
                    BambuDiscoverResult data = t.getData();
                    // A missing or empty page means the end: the list is rebuilt with the footer
                    // row, or with only the empty row if nothing was loaded before.
                    if (AppUtils.isEmpty(data != null ? data.getFeeds() : null)) {
                        applyHasMore(DiscoverFeedFragment.this, false);
                        return;
                    }
                    List<BambuDiscoverBean> feeds = data != null ? data.getFeeds() : null;
                    Iterator<BambuDiscoverBean> iterator = feeds != null ? feeds.iterator() : null;

                    // Only feeds of type 0 are shown here
                    while (true) {
                        Boolean hasNext = iterator != null ? iterator.hasNext() : null;
                        Intrinsics.checkNotNull(hasNext);
                        if (!hasNext) {
                            break;
                        }

                        BambuDiscoverBean feed = iterator.next();
                        Integer type = feed.getType();
                        if (type == null || type != 0) {
                            // Removal goes through the iterator, so it edits the server's page
                            // list in place and avoids a ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                    // The filtered page goes through the same filterDiscover call used on the
                    // blacklist event before it is appended.
                    feedItems.addAll(UserDetailMoreDialog.filterDiscover(feeds));
                    Intrinsics.checkNotNull(feeds);
                    // The size check uses the page after type filtering, not the filterDiscover
                    // result; a page of 20 type-0 feeds gives has-more true and shows the loading
                    // row.
                    applyHasMore(DiscoverFeedFragment.this, feeds.size() >= 20);
                    return;
                }
                AppUtils.showToast(t.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                // Both the error and the completion path stop the refresh indicator; the error
                // path also lets the base class show its load error state.
                stopRefresh();
                onLoadError();
            }

            @Override
            public void onComplete() {
                stopRefresh();
            }
        });
    }

    @Override
    public void onFollow(final long uid) {
        // Sends the follow request for uid; a success updates every loaded feed by that user, and
        // an invalid token prompts the user to log in again.
        subscribe(followApi != null ? followApi.setFollow(uid, BambuFollowEnum.FOLLOW.getValue()) : null,
                new DisposableObserver<BambuBaseBean<Boolean>>() {

            @Override
            public void onNext(BambuBaseBean<Boolean> followResponse) {
                if (followResponse.responseOk()) {
                    AppUtils.showToast(getString(R.string.bambu_str_operate_success_tips));
                    applyFollow(DiscoverFeedFragment.this, uid);
                } else if (followResponse.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    NormalDialog.showReLoginDialog(getActivity());
                } else {
                    AppUtils.showToast(followResponse.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(R.string.bambu_str_network_error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onLike(final long feedId) {
        // The like state is kept in the app-wide status map under a key per feed, so a feed liked
        // once is refused locally for as long as that map keeps the key, even after a refresh.
        String key = "discover:feedLiked:" + feedId;
        if (BambuGlobalDataUtil.getInstance().getStatusMap().containsKey(key)) {
            AppUtils.showToast(getString(R.string.bambu_str_user_has_submit_like));
        } else {
            subscribe(feedApi != null ? feedApi.likeFeed(feedId) : null, new DisposableObserver<BambuBaseBean<Boolean>>() {
                @Override
                public void onNext(BambuBaseBean<Boolean> likeResponse) {
                    if (likeResponse.responseOk()) {
                        Map<String, Object> map = BambuGlobalDataUtil.getInstance().getStatusMap();
                        // The key is stored only after the server accepts the like, so a failed
                        // request can be tried again.
                        map.put(key, feedId);
                        // The like count is raised by one locally instead of reloading the page.
                        applyLike(DiscoverFeedFragment.this, feedId);
                    } else {
                        AppUtils.showToast(likeResponse.getMsg());
                    }

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void onReport(long uid, long reportedFeedId) {
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        // Opens the user action dialog for the feed's author; reportedFeedId is not passed on.
        UserDetailMoreDialog.showMore(context, uid, false, null);
    }

    @Override
    public void onDelete(final long feedId) {
        // The bottom sheet is created only when the fragment still has a live activity that is
        // neither finishing nor destroyed.
        if (getActivity() != null) {
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            if (!activity.isFinishing()) {
                Activity currentActivity = getActivity();
                Intrinsics.checkNotNull(currentActivity);
                if (!currentActivity.isDestroyed()) {
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    final BottomSheetDialog dialog = new BottomSheetDialog(context);
                    dialog.setContentView(R.layout.bambu_lyt_bottom_dialog_delete);
                    View deleteView = dialog.findViewById(R.id.tv_feed_delete);
                    Intrinsics.checkNotNull(deleteView);
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Choosing delete opens the confirmation step and closes the bottom
                            // sheet.
                            showDeleteConfirm(feedId);
                            dialog.dismiss();
                        }
                    });
                    View cancelView = dialog.findViewById(R.id.tv_cancel);
                    Intrinsics.checkNotNull(cancelView);
                    cancelView.setOnClickListener(new DismissClickListener(dialog));
                    dialog.show();
                }
            }
        }
    }

    /**
     * Builds the confirmation dialog whose positive button calls deleteFeed for this feed.
     */
    public final void showDeleteConfirm(final long feedId) {
        NormalDialog dialog = NormalDialog.create(getContext());
        dialog.setTitleRes(R.string.bambu_str_delete_confirm);
        dialog.setMessageRes(R.string.bambu_str_delete_feed_confirm);
        dialog.setPositiveRes(R.string.bambu_str_btn_ok);
        dialog.setNegativeRes(R.string.bambu_str_btn_cancel);
        dialog.setPositiveListener(new NormalDialog.ClickListener() {
            @Override
            public final void onClick() {
                deleteFeed(feedId);
            }
        });
    }

    /**
     * Asks the server to delete the feed and, on success, removes it from the local list.
     */
    public final void deleteFeed(final long feedId) {
        subscribe(feedApi != null ? feedApi.deleteFeed(feedId) : null, new DisposableObserver<BambuBaseBean<Boolean>>() {

            @Override
            public void onNext(BambuBaseBean<Boolean> deleteResponse) {
                if (deleteResponse.responseOk()) {
                    Iterator<BambuDiscoverBean> iterator = feedItems.iterator();

                    while (iterator.hasNext()) {
                        BambuDiscoverBean feed = iterator.next();
                        Long id = feed.getId();
                        // Only the first feed with a matching id is removed, because the loop
                        // stops there.
                        if (id != null && id == feedId) {
                            iterator.remove();
                            break;
                        }
                    }
                    AppUtils.showToast(getString(R.string.bambu_str_operate_success_tips));
                    // The list is rebuilt with the current has-more flag, since no new page is
                    // fetched.
                    applyHasMore(DiscoverFeedFragment.this, hasMore(DiscoverFeedFragment.this));
                } else {
                    AppUtils.showToast(deleteResponse.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Turns feedItems into adapter rows: with feeds, the layout is placeholder, feeds, then the
     * loading row if hasMore or the footer row if not; with no feeds, only the empty row. Example:
     * three feeds and hasMore false give five rows ending with the footer.
     */
    public final void rebuildList(boolean hasMore) {
        Items items = new Items();
        if (AppUtils.isEmpty(feedItems)) {
            items.add(emptyItem);
        } else {
            items.add(placeholderItem);
            items.addAll(feedItems);
            items.add(hasMore ? loadingItem : footerItem);
        }

        // The updater is called before dataList is replaced, so it still receives the old rows
        // next to the new ones.
        AdapterUpdater.update(dataList, items, adapter);
        dataList.clear();
        dataList.addAll(items);
        // Stores the flag where hasMore reads it, so later rebuilds without a fetch keep the same
        // bottom row.
        isLoadingMore = hasMore;
        recyclerView.stopScroll();
    }

    /**
     * Sets the follow field on every loaded feed whose uid matches, then refreshes the whole
     * adapter.
     */
    public final void updateFollowState(long uid) {
        int size = feedItems.size();

        for (int i = 0; i < size; ++i) {
            Long feedUid = feedItems.get(i).getUid();
            if (feedUid != null && feedUid == uid) {
                feedItems.get(i).setFollowed(BambuFollowEnum.UNFOLLOW.getValue());
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    /**
     * Adds one to the like count of each loaded feed with this id and refreshes the whole adapter.
     */
    public final void updateLikeCount(long feedId) {
        int size = feedItems.size();

        for (int i = 0; i < size; ++i) {
            Long id = feedItems.get(i).getId();
            if (id != null && id == feedId) {
                long likedTimes = feedItems.get(i).getLikedTimes();
                feedItems.get(i).setLikedTimes(likedTimes + 1L);
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(BambuDiscoverBean bean) {
        Intrinsics.checkNotNull(bean);
        // Opens a chat with the feed's author, passing the uid as a decimal string together with
        // name, avatar and avatar frame.
        BambuMessageChatAct.startChat(String.valueOf(bean.getUid().longValue()), bean.getNickName(), bean.getAvatar(), bean.getAvatarFrameId());
    }

    public final GridLayoutManager createLayoutManager(View contentView) {
        // With a span count of 1 and every item spanning 1, each row fills the full width, giving
        // a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(contentView.getContext(), 1);
        layoutManager.setSpanSizeLookup(new FullSpanLookup());
        return layoutManager;
    }

    // Static accessors used by the anonymous callbacks
    public static final boolean hasMore(DiscoverFeedFragment fragment) {
        return fragment.isLoadingMore;
    }

    public static final void applyHasMore(DiscoverFeedFragment fragment, boolean hasMore) {
        fragment.rebuildList(hasMore);
    }

    public static final void applyFollow(DiscoverFeedFragment fragment, long uid) {
        fragment.updateFollowState(uid);
    }

    public static final void applyLike(DiscoverFeedFragment fragment, long feedId) {
        fragment.updateLikeCount(feedId);
    }

    public static final class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        public FullSpanLookup() {
        }

        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    /**
     * Closes the given bottom sheet; used for the cancel option of the delete sheet.
     */
    public static final class DismissClickListener implements View.OnClickListener {
        public final BottomSheetDialog dialog;

        public DismissClickListener(BottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View it) {
            this.dialog.dismiss();
        }
    }
}
