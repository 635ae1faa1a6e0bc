/*
 * List screen built on a RecyclerView whose MultiTypeAdapter wraps dataList, with pull-to-refresh
 * and an optional header. A pull calls refreshData when the list is at the top and otherwise
 * scrolls up. Reaching the bottom calls loadMore only while isLoadingMore is true. subscribe runs
 * observables on the io scheduler, delivers results on the main thread, retries, and registers the
 * observer so onDestroyView cancels it. createObserver adapts user-show responses to a callback
 * and stops the spinner when the stream ends.
 */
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public Items dataList;
    public SwipeRefreshLayout refreshLayout;
    public boolean isLoadingMore = false;

    public BaseListFragment() {
        // dataList is made in the constructor, so the same Items outlives view recreation;
        // initView wraps it in a new adapter each time.
        dataList = new Items();
    }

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
        adapter = new MultiTypeAdapter(dataList);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // isLoadingMore works as a gate. It is cleared before loadMore runs, so further bottom
        // hits do nothing until a subclass sets it back to true.
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                if (isLoadingMore) {
                    isLoadingMore = false;
                    loadMore();
                }
            }
        });
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getRefreshColors());
        refreshLayout.setOnRefreshListener(this);
        // A value of -1 means there is no header; getHeaderLayoutId is called again for the
        // inflate.
        if (getHeaderLayoutId() != -1) {
            LinearLayout header = rootView.findViewById(R.id.header_layout);
            // Inflating with a null parent drops the layout_* attributes on the header layout's
            // root view.
            View headerView = LayoutInflater.from(getContext()).inflate(getHeaderLayoutId(), null);
            header.addView(headerView);
        }
    }

    public abstract void loadMore();

    public void stopRefresh() {
        // post queues the change on the view's message queue, so it runs on the main thread after
        // pending work, whichever thread calls this.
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

    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        // Registered so that disposables.clear() in onDestroyView cancels the request.
        disposables.add(observer);
    }

    public abstract void refreshData();

    @Override
    public void onRefresh() {
        if (recyclerView == null) {
            return;
        }
        // This cast requires that recycler_view has a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // A refresh starts only when item 0 is the first visible item. For example, with item 12
        // first visible, the list jumps to 5, then animates to 0, and refreshData is not called.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            startRefresh();
            refreshData();
        } else {
            // 先跳到靠前的位置，再平滑滚动到顶部
            recyclerView.scrollToPosition(5);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void onLoadError() {
        // Keeps the load-more gate closed after a failure, so loadMore is not triggered again
        // until a subclass re-arms it.
        isLoadingMore = false;
        AppUtils.showToast(R.string.bambu_str_network_error);
    }

    public interface UserShowCallback {
        void onUserLoaded(BambuUserShowResult user);
    }

    public DisposableObserver<BambuBaseBean<BambuUserShowResult>> createObserver(UserShowCallback callback) {
        return new DisposableObserver<BambuBaseBean<BambuUserShowResult>>() {
            @Override
            public void onError(Throwable throwable) {
                stopRefresh();
                onLoadError();
                throwable.printStackTrace();
            }

            @Override
            public void onNext(BambuBaseBean<BambuUserShowResult> userShowResponse) {
                BambuUserShowResult result = null;
                // The callback runs only when responseOk() is true. Otherwise the server message
                // is shown and the callback is skipped.
                if (userShowResponse.responseOk()) {
                    result = userShowResponse.getData();
                    callback.onUserLoaded(result);
                } else {
                    AppUtils.showToast(userShowResponse.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // onError also calls stopRefresh, so the spinner stops whether the stream succeeds
                // or fails.
                stopRefresh();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
