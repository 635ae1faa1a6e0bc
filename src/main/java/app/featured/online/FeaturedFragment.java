/*
 * Shows a paged two-column grid of user cards for the current region, with a strip of at most
 * three "hot" users above it. loadData resets to page 1 and starts the refresh spinner. It then
 * fetches a page of users through subscribe and loadUsers, and asks UserViewModel for region
 * users, whose LiveData result reaches bindHotUsers. Paged results build up in onlineUsers, and
 * updateItems rebuilds the grid rows from them. Blacklist events remove a uid from both lists and
 * redraw. initView must run before loadData, because loadData uses viewModel and refreshLayout,
 * which initView creates.
 */
package app.featured.online;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;
import com.pelvebex.chat.bambu.bottombar.featured.act.BambuHotAct;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.UserShowApi;
import app.featured.online.card.HotUserAdapter;
import app.home.holder.FooterTipsDelegate;
import app.home.holder.PlaceholderDelegate;
import app.home.list.UserShowAdapter;
import app.home.video.UserViewModel;
import app.dialog.UserDetailMoreDialog;
import app.ui.adapter.LoadingProgressAdapter;
import app.ui.fragment.BaseFragment;
import app.ui.fragment.EndlessScrollListener;
import app.util.AdapterUpdater;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.CountryAndFlagUtil;
import app.util.ThemeUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built over items, so the rows it shows are whatever items holds after updateItems copies the
     * new rows in.
     */
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public UserViewModel viewModel;
    public SwipeRefreshLayout refreshLayout;

    public ConstraintLayout onlineLayout;

    public RecyclerView onlineRecycler;

    public View onlineContainer;

    /**
     * Gates paging. It is cleared before each next page and set again by updateItems, or with the
     * page number put back when that page fails, so at most one page request is open at a time.
     */
    public boolean hasMore = false;
    /**
     * The one row list read by both the adapter and the span lookup; it is filled in place and
     * never reassigned.
     */
    public Items items = new Items();
    /**
     * Read once when the fragment is created; loadUsers sends any code that starts with "id" as
     * plain "id".
     */
    public String query = CountryAndFlagUtil.getInstance().getRegionCode(); // 地区


    /**
     * Always the first row, spanning the full grid width.
     */
    public final BambuPlaceholderBean placeholderItem = new BambuPlaceholderBean(1);
    /**
     * Last row while more pages are expected; footerItem takes its place once paging ends.
     */
    public BambuLoadingBean loadingItem = new BambuLoadingBean();
    public BambuFooterTipsBean footerItem = new BambuFooterTipsBean();

    /**
     * Page numbers start at 1; nextPage raises it, and a failed later page lowers it again so the
     * same page is retried.
     */
    public int page = 1;

    /**
     * Filtered users from every page loaded so far; a successful page 1 clears it first.
     */
    public List<BambuUserShow> onlineUsers = new ArrayList<>();
    /**
     * The same list object last passed to bindHotUsers; removeHotUser changes it in place.
     */
    public List<BambuUserShow> hotUsers = new ArrayList<>();

    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bambu_frg_featured;
    }

    @Override
    public void loadData() {
        // Back to page 1 so the response replaces onlineUsers instead of adding to it; a pull to
        // refresh takes the same path through onRefresh.
        page = 1;
        postStartRefresh();
        loadUsers();
        // The answer comes back through the getUserListData observer set in initView, not through
        // a return value.
        viewModel.loadRegionUsers(query);
    }



    @Override
    public void initView(View view) {
        // Created first because the LiveData observer registered below reads from it.
        viewModel = getViewModel(UserViewModel.class);

        onlineLayout = view.findViewById(R.id.cl_online);
        onlineRecycler = view.findViewById(R.id.iv_online);
        onlineContainer = view.findViewById(R.id.v_layout);

        // 刷新在线用户数据
        LiveEventBus.get("bb_home_frg_refresh_online")
                .observe(this, obj -> onOnlineRefresh(obj));
        // 在线用户数据加载
        viewModel.getUserListData().observe(getViewLifecycleOwner(),
                userShowList -> onOnlineUsersLoaded(userShowList));

        adapter = new MultiTypeAdapter(items);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // 加载更多
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // Scroll callbacks can fire many times near the end; only the first one while
                // hasMore is true asks for a page.
                if (hasMore) {
                    hasMore = false;
                    nextPage();
                }
            }
        });

        // 刷新
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getRefreshColors());
        // The fragment itself handles the pull, through onRefresh.
        refreshLayout.setOnRefreshListener(this);

        adapter.register(BambuPlaceholderBean.class, new PlaceholderDelegate());
        adapter.register(BambuLoadingBean.class, new LoadingProgressAdapter());
        adapter.register(BambuFooterTipsBean.class, new FooterTipsDelegate(false));
        adapter.register(BambuUserShow.class, new UserShowAdapter());

        // The span lookup reads items by position, so every row kind registered above gets a span
        // size.
        recyclerView.setLayoutManager(createLayoutManager());

        AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        //添加offset变化监听
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);

        // 黑名单
        LiveEventBus.get("bb_black_list_success")
                .observe(this, blackUid -> onBlackListChanged(blackUid));
    }

    private void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        // The app bar offset is 0 when fully expanded and negative while it collapses, so pulling
        // to refresh only works with the bar fully open.
        refreshLayout.setEnabled(verticalOffset >= 0);
    }

    public final GridLayoutManager createLayoutManager() {
        GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // User cards take one of the two spans, so two sit in each row; placeholder,
                // loading and footer rows take both.
                if (items.get(position) instanceof BambuUserShow) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        return lm;
    }

    private void onOnlineRefresh(Object obj) {
        viewModel.loadRegionUsers(query);
    }

    // 热门在线刷新
    private void onOnlineUsersLoaded(List<BambuUserShow> userShowList) {
        // The filtered list replaces the whole hot strip each time the view model emits.
        List<BambuUserShow> shows = UserDetailMoreDialog.filterUserShows(userShowList);
        bindHotUsers(shows);
    }

    public final void loadUsers() {
        // Works on a local copy so the field keeps the full region code for later loadRegionUsers
        // calls.
        String query = this.query;
        if (query.startsWith("id")) {
            query = "id";
        }
        final String regionQuery = query;

        // Asks for page `page` with 20 users per page; results arrive on the main thread.
        subscribe(BambuRetrofitUtil.getRetrofit().create(UserShowApi.class).loadAnchorList(regionQuery, page, 20),
                new DisposableObserver<BambuBaseBean<BambuUserShowResult>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuUserShowResult> baseBean) {
                        if (baseBean == null) {
                            AppUtils.showToast(R.string.bambu_str_error_data);
                            // With no body, a later page is rolled back and paging reopened, so
                            // the next scroll asks for the same page again; page 1 has nothing to
                            // roll back.
                            if (page > 1) { page--; hasMore = true; }
                            return;
                        }

                        if (baseBean.responseOk() && baseBean.getData()!= null) {
                            // A first page replaces the list; the unfiltered users are also stored
                            // globally.
                            if (page == 1) {
                                onlineUsers.clear();
                                // 在线数据
                                BambuGlobalDataUtil.getInstance().setUserShows(baseBean.getData().getUserShows());
                            }

                            onlineUsers.addAll(UserDetailMoreDialog.filterUserShows(baseBean.getData().getUserShows()));
                            // More pages are assumed from the raw count before filtering: 20
                            // returned with 3 filtered out adds 17 and keeps paging on, while 12
                            // returned shows the footer.
                            updateItems(baseBean.getData().getUserShows().size() >= 20);
                        } else {
                            AppUtils.showToast(baseBean.getMsg());
                            // Same rollback as a null body, so a rejected later page can be asked
                            // for again.
                            if (page > 1) { page--; hasMore = true; }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Stops the spinner on success; onError does the same, so the spinner
                        // stops either way.
                        postStopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        postStopRefresh();
                        // Reached only after subscribe's two retries, so three attempts have
                        // failed by then.
                        if (page > 1) { page--; hasMore = true; }
                    }
                });
    }

    public final void updateItems(Boolean hasMore) {
        // Rows are always placeholder, users, then loading or footer; for example, 5 users with no
        // more pages gives [placeholder, 5 users, footer].
        Items newItems = new Items();
        newItems.add(placeholderItem);

        newItems.addAll(onlineUsers);

        newItems.add(hasMore ? loadingItem : footerItem);

        // items still holds the previous rows when AdapterUpdater.update runs; copying newItems in
        // afterwards keeps the same Items instance that the adapter and span lookup read.
        AdapterUpdater.update(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);

        // Setting the field reopens paging for the scroll listener.
        this.hasMore = hasMore;
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public final void postStartRefresh() {
        // Queued on the view, so the spinner change runs on the main thread after the current
        // work.
        refreshLayout.post(this::startRefresh);
    }

    public final void postStopRefresh() {
        refreshLayout.post(this::stopRefresh);
    }

    public final void nextPage() {
        // Callers have already cleared hasMore, so no second page request starts before this one
        // ends.
        page++;
        loadUsers();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    // 热门
    public final void bindHotUsers(List<BambuUserShow> users) {
        // Does nothing when the fragment is not attached or initView has not yet found the hot
        // views.
        if (getContext() == null || onlineLayout == null) {
            return;
        }

        // Keeps the caller's list object, not a copy.
        hotUsers = users;
        if (users == null || users.isEmpty()) {
            onlineLayout.setVisibility(View.GONE);
        } else {
            onlineLayout.setVisibility(View.VISIBLE);
            MultiTypeAdapter hotAdapter = new MultiTypeAdapter();
            hotAdapter.register(BambuUserShow.class, new HotUserAdapter());
            // At most the first three users are shown in a three-column row; for example, 5 users
            // shows users 0 to 2.
            hotAdapter.setItems(users.size() > 3 ? users.subList(0, 3) : users);


            // A new adapter and layout manager are made on every call, replacing the ones before.
            onlineRecycler.setAdapter(hotAdapter);
            onlineRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            hotAdapter.notifyDataSetChanged();

            // Tapping the strip opens BambuHotAct.
            onlineContainer.setOnClickListener(v -> BambuHotAct.launcher.launch());
        }
    }


    // 移除黑名单用户
    private void onBlackListChanged(Object blackUid) {
        // A null uid is ignored; uids are compared as strings, so any value type matches by its
        // text.
        if (blackUid == null) return;
        removeHotUser(String.valueOf(blackUid));
        removeOnlineUser(String.valueOf(blackUid));
    }

    public void removeOnlineUser(String blackUid) {
        if (AppUtils.isEmpty(onlineUsers)) {
            return;
        }

        int pos = -1;
        // Only the first matching entry is removed; a second entry with the same uid would stay.
        for (int i = 0, size = onlineUsers.size(); i < size; i++) {
            BambuUserShow userShow = onlineUsers.get(i);
            if (String.valueOf(userShow.getUid()).equals(blackUid)) {
                pos = i;
                break;
            }
        }

        if (pos == -1) {
            return;
        }

        onlineUsers.remove(pos);
        // Redraws the grid with the current paging state unchanged.
        updateItems(hasMore);
    }

    // 删除热门用户
    public void removeHotUser(String blackUid) {
        if (AppUtils.isEmpty(hotUsers)) {
            return;
        }

        int pos = -1;
        for (int i = 0, size = hotUsers.size(); i < size; i++) {
            BambuUserShow userShow = hotUsers.get(i);
            if (String.valueOf(userShow.getUid()).equals(blackUid)) {
                pos = i;
                break;
            }
        }

        if (pos == -1) {
            return;
        }

        // Removes the user from the list shown in the strip, then rebinds it; if the list is now
        // empty, the strip is hidden.
        hotUsers.remove(pos);
        // 刷新热门用户
        bindHotUsers(hotUsers);
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread so callbacks
     * can touch views; retry(2) subscribes again up to twice before onError reaches the
     * subscriber.
     */
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(subscriber);

        // The subscriber is kept in disposables so it can be disposed together with them.
        disposables.add(subscriber);
    }

}
