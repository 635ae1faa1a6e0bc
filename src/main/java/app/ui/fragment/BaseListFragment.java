package app.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;

import app.util.AppUtils;
import app.util.ThemeUtil;

import h.b.l.b;
import h.b.p.a;

import l.a.a.f_2;
import l.a.a.h_2;

/**
 * List screen using bambu_frg_list, with a refresh layout, a recycler view and an optional header.
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.j_2 {

    public h_2 adapter;
    public RecyclerView recyclerView;
    public f_2 dataList;
    public SwipeRefreshLayout refreshLayout;
    public boolean isLoadingMore = false;

    /**
     * Created here rather than in initView so the list survives view recreation and each new
     * adapter wraps the same instance.
     */
    public BaseListFragment() {
        dataList = new f_2();
    }

    /**
     * Return -1 for no header; any other value is inflated into header_layout.
     */
    public abstract int getHeaderLayoutId();

    @Override
    public int getLayoutId() {
        return R.layout.bambu_frg_list;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView(View rootView) {
        adapter = new h_2(dataList);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // The flag is cleared before loadMore, so repeated scroll-to-end events cause one
                // call until the subclass sets it true again.
                if (isLoadingMore) {
                    isLoadingMore = false;
                    loadMore();
                }
            }
        });
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getColorScheme());
        refreshLayout.setOnRefreshListener(this);
        if (getHeaderLayoutId() != -1) {
            LinearLayout header = rootView.findViewById(R.id.header_layout);
            // Inflated with a null parent, so the header root's layout_ attributes are ignored.
            View headerView = LayoutInflater.from(getContext()).inflate(getHeaderLayoutId(), null);
            header.addView(headerView);
        }
    }

    public abstract void loadMore();

    /**
     * Posted to the view's queue, so it can be called from any thread and takes effect on the main
     * thread.
     */
    public void stopRefresh() {
        refreshLayout.post(this::hideRefreshing);
    }

    public void startRefresh() {
        refreshLayout.post(this::showRefreshing);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    public <T> void subscribe(h.b.f_2<T> observable, a<T> observer) {
        observable
                .q(h.b.r.a.b())
                .g(h.b.k.b.a.a())
                .i(2L)
                .r(observer);
        // The cast fails for an observer that does not implement b, after the subscription has
        // already started.
        disposables.b((b) observer);
    }

    public abstract void refreshData();

    @Override
    public void x() {
        // Ignored until initView has set recyclerView.
        if (recyclerView == null) {
            return;
        }
        // Throws if the layout manager is missing or is not a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Refreshes only when the first item is visible; otherwise this call just scrolls toward
        // the top.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            startRefresh();
            refreshData();
        } else {
            // 先跳到靠前的位置，再平滑滚动到顶部
            recyclerView.scrollToPosition(5);
            // Jumping to position 5 first keeps the smooth scroll short on long lists.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void onLoadError() {
        isLoadingMore = false;
        AppUtils.showMessageRes(R.string.bambu_str_network_error);
    }

    public interface UserShowCallback {
        void onUserLoaded(BambuUserShowResult user);
    }

    /**
     * The callback runs only when responseOk() is true; otherwise the server message is shown and
     * the callback is skipped.
     */
    public a<BambuBaseBean<BambuUserShowResult>> createObserver(UserShowCallback callback) {
        return new a<BambuBaseBean<BambuUserShowResult>>() {
            @Override
            public void a(Throwable throwable) {
                // On error, the spinner stops and isLoadingMore is cleared, so the next scroll to
                // the end does not call loadMore.
                stopRefresh();
                onLoadError();
                throwable.printStackTrace();
            }

            @Override
            public void f(BambuBaseBean<BambuUserShowResult> bambuUserShowResultBambuSingleBaseBean) {
                BambuUserShowResult result = null;
                if (bambuUserShowResultBambuSingleBaseBean.responseOk()) {
                    result = bambuUserShowResultBambuSingleBaseBean.getData();
                    callback.onUserLoaded(result);
                } else {
                    AppUtils.showMessage(bambuUserShowResultBambuSingleBaseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                stopRefresh();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
