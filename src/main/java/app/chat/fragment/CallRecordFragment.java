/*
 * Shows a paged list of call records in a RecyclerView. The list can be narrowed to one call type.
 * loadData creates the API client and fetches the first page. The endless-scroll listener calls
 * loadMore, which uses the last held record's page id as the cursor. refreshData clears the
 * records and starts again from cursor 0. Each reply appends to callRecords, and buildItems turns
 * those records plus hasMore into adapter rows. hasMore also acts as a lock that stops a second
 * page request while one is pending.
 */
package app.chat.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallRecord;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallRecordList;
import com.pelvebex.chat.bambu.bb_model.common.BambuEmptyViewBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuErrorCodeEnum;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.CallApi;
import app.dialog.NormalDialog;
import app.home.holder.EmptyViewDelegate;
import app.home.holder.FooterTipsDelegate;
import app.home.holder.PlaceholderDelegate;
import app.ui.adapter.LoadingProgressAdapter;
import app.ui.fragment.BaseListFragment;
import app.ui.fragment.EndlessScrollListener;
import app.ui.item.CallRecordAdapter;

import app.util.AdapterUpdater;
import app.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

/**
 * 通话记录
 */
public class CallRecordFragment extends BaseListFragment {

    /**
     * Created in loadData, and loadCallRecords dereferences it, so loadData must run before any
     * page is requested.
     */
    public CallApi api;

    /**
     * Cursor sent with each request: 0 for the first page, otherwise the pageId of the last record
     * held.
     */
    public long lastPageId = 0;

    /**
     * Only the value 2 reaches the server as a filter; any other value sends null, so records are
     * not filtered by type.
     */
    public int callType = 0;

    /**
     * True while another page may exist, false when the last reply was short or empty, and also
     * false while a page request is pending.
     */
    public boolean hasMore = true;

    public final List<BambuCallRecord> callRecords = new ArrayList<>();

    public BambuLoadingBean loadingBean = new BambuLoadingBean();

    public BambuEmptyViewBean emptyBean = new BambuEmptyViewBean();

    public BambuFooterTipsBean footerBean = new BambuFooterTipsBean();

    public BambuPlaceholderBean placeholderBean = new BambuPlaceholderBean(5);

    /**
     * The Integer is unboxed into the int setter, so passing null throws a NullPointerException.
     */
    public static CallRecordFragment newInstance(Integer callType) {
        CallRecordFragment fragment = new CallRecordFragment();
        fragment.setCallType(callType);
        return fragment;
    }

    public final void loadCallRecords(long lastPageId) {
        // Pages hold 20 records. For example, a reply with 20 records keeps hasMore true and shows
        // the loading row; a reply with 13 sets it false and shows the footer tip.
        subscribe(api.loadRecords(lastPageId, 20, callType == 2 ? callType : null), new DisposableObserver<BambuBaseBean<BambuCallRecordList>>() {
            @Override
            public void onNext(BambuBaseBean<BambuCallRecordList> bambuBaseBean) {
                if (bambuBaseBean.responseOk()) {
                    List<BambuCallRecord> data = bambuBaseBean.getData().getCallRecords();
                    if (AppUtils.isEmpty(data)) {
                        hasMore = false;
                    } else {
                        hasMore = data.size() >= 20;
                        callRecords.addAll(data);
                    }
                    buildItems();
                } else {
                    // The page was not loaded, so the next scroll asks for it again.
                    hasMore = true;
                    // The re-login dialog needs the host activity, so it is shown only while the
                    // fragment is attached; every other failure code shows the server message as a
                    // toast.
                    if (bambuBaseBean.getCode() == BambuErrorCodeEnum.TOKEN_INVALID.getCode() && isAdded()) {
                        NormalDialog.showReLoginDialog(getActivity());
                    } else {
                        AppUtils.showToast(bambuBaseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors stop the refresh indicator and let the next scroll ask again. The list is
                // not rebuilt, so the rows shown before the request stay in place.
                hasMore = true;
                stopRefresh();
            }

            @Override
            public void onComplete() {
                // onNext does not stop the refresh indicator, so a successful reply ends it here.
                stopRefresh();
            }
        });
    }

    /**
     * Rows are the empty view alone when no records are held. Otherwise they are the placeholder,
     * each record in load order, then a loading row if hasMore is true or a footer tip if it is
     * false. For example, 20 records with hasMore true give 22 rows.
     */
    public final void buildItems() {
        Items items = new Items();
        if (AppUtils.isEmpty(callRecords)) {
            items.add(emptyBean);
        } else {
            items.add(placeholderBean);
            items.addAll(callRecords);
            if (!AppUtils.isEmpty(callRecords)) {
                items.add(hasMore ? loadingBean : footerBean);
            }
        }
        // The updater is called before dataList is overwritten, so it receives both the old rows
        // and the new ones.
        AdapterUpdater.update(dataList, items, adapter);
        dataList.clear();
        dataList.addAll(items);
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    @Override
    public void loadData() {
        api = BambuRetrofitUtil.getRetrofit().create(CallApi.class);
        startRefresh();
        refreshData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // One delegate is registered per row type that buildItems can produce.
        adapter.register(BambuCallRecord.class, new CallRecordAdapter());
        adapter.register(BambuPlaceholderBean.class, new PlaceholderDelegate());
        adapter.register(BambuFooterTipsBean.class, new FooterTipsDelegate(false));
        adapter.register(BambuLoadingBean.class, new LoadingProgressAdapter());
        // The empty row gets refreshData as its callback, which reloads from the first page.
        adapter.register(BambuEmptyViewBean.class, new EmptyViewDelegate(this::refreshData));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The flag is cleared before requesting so repeated scroll callbacks cannot
                    // start a second page while one is pending. The reply sets it again.
                    hasMore = false;
                    CallRecordFragment.this.loadMore();
                }
            }
        });
    }

    @Override
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public void loadMore() {
        // The cursor is the page id of the last record already held, or 0 when nothing is loaded
        // yet.
        this.lastPageId = AppUtils.isEmpty(callRecords) ? 0 : callRecords.get(callRecords.size() - 1).getPageId();
        loadCallRecords(this.lastPageId);
    }

    @Override
    public void refreshData() {
        this.lastPageId = 0;
        // Records are cleared before the reply arrives, so the reply's page becomes the whole
        // list.
        callRecords.clear();
        loadCallRecords(this.lastPageId);
    }

}
