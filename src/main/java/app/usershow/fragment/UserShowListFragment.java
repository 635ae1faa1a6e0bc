/*
 * Shows a paged list of user shows, fetched 20 at a time from loadFollowList with the last item's
 * page id as the cursor. refreshData resets the cursor and the list. loadMore continues from the
 * last loaded item. Each response is filtered and appended, then refreshList rebuilds the adapter
 * items: an empty view when there are no shows, otherwise a placeholder, the shows, and a loading
 * or footer item. A full page of 20 means more pages may follow. A blacklist event removes the
 * matching user. loadData creates the api, and every request depends on it.
 */
package app.usershow.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvebex.chat.bambu.bb_model.common.BambuEmptyViewBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuLoadingBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShowResult;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bambu.api.UserShowApi;
import app.dialog.UserDetailMoreDialog;
import app.home.holder.EmptyViewDelegate;
import app.home.holder.FooterTipsDelegate;
import app.home.holder.PlaceholderDelegate;
import app.home.list.FollowItemDelegate;
import app.ui.adapter.LoadingProgressAdapter;
import app.ui.fragment.BaseListFragment;
import app.util.AdapterUpdater;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UserShowListFragment extends BaseListFragment {


	/**
	 * Created in loadData, which must run before any request.
	 */
	public UserShowApi api;
	// Page id of the last loaded item, used for loading more.
	public long lastPageId = 0;
	/**
	 * Holds every page loaded since the last refresh.
	 */
	public List<BambuUserShow> userShows = new ArrayList<>();

	public BambuLoadingBean loadingItem = new BambuLoadingBean();
	public BambuEmptyViewBean emptyItem = new BambuEmptyViewBean();
	public BambuFooterTipsBean footerItem = new BambuFooterTipsBean();
	public BambuPlaceholderBean placeholderItem = new BambuPlaceholderBean(5);

	/**
	 * The event payload is turned into a string, because uids are compared as strings.
	 */
	private void onBlackListEvent(Object data){
		if (data == null) return;
		String uid = String.valueOf(data);
		removeUserByUid(uid);
	}

	public static UserShowListFragment newInstance() {
		return new UserShowListFragment();
	}

	private void onDataLoaded(BambuUserShowResult data){
		// With no new shows and none loaded, only the empty view is shown and paging stops.
		if (AppUtils.isEmpty(data.getUserShows()) && AppUtils.isEmpty(userShows)){
			refreshList(false);
			return;
		}
		// Shows are filtered before they are added, so fewer than the page size may be appended.
		userShows.addAll(UserDetailMoreDialog.filterUserShows(data.getUserShows()));
		// Uses the unfiltered size. Example: 20 returned and 2 filtered out still shows the
		// loading item and keeps paging; 13 returned shows the footer and stops.
		refreshList(data.getUserShows().size() == 20);
	}

	public final void refreshList(boolean more){
		me.drakeet.multitype.Items data = new me.drakeet.multitype.Items();
		if (AppUtils.isEmpty(userShows)){
			data.add(emptyItem);
		}else{
			// Every non-empty list starts with the placeholder, so shows begin one position after
			// the top.
			data.add(placeholderItem);
			data.addAll(userShows);
			data.add(more ? loadingItem : footerItem);
		}
		// AdapterUpdater gets the old items and the new items before dataList is replaced, so it
		// can compare the two.
		AdapterUpdater.update(dataList,data,adapter);
		dataList.clear();
		dataList.addAll(data);
		// Setting this flag lets the base class load another page only when the loading item is
		// shown.
		isLoadingMore = more;
	}


	@Override
	public void loadData() {
		// The api must exist before startRefresh triggers the first request.
		api = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);
		startRefresh();
		refreshData();
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		adapter.register(BambuUserShow.class,new FollowItemDelegate());
		adapter.register(BambuLoadingBean.class,new LoadingProgressAdapter());
		adapter.register(BambuPlaceholderBean.class,new PlaceholderDelegate());
		adapter.register(BambuEmptyViewBean.class,new EmptyViewDelegate(this::refreshData));
		adapter.register(BambuFooterTipsBean.class,new FooterTipsDelegate(false));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Observed with this fragment as lifecycle owner, so events stop when it is destroyed.
		LiveEventBus.get("bb_black_list_success").observe(this,this::onBlackListEvent);


	}

	@Override
	public int getHeaderLayoutId() {
		return -1;
	}



	@Override
	public void loadMore() {
		// The cursor is the last loaded item's page id, or 0 when nothing is loaded, which is the
		// same as a refresh.
		lastPageId = AppUtils.isEmpty(userShows) ? 0 : userShows.get(userShows.size() -1).getPageId();
		requestUserShows(lastPageId);
	}

	@Override
	public void refreshData() {
		lastPageId = 0;
		// The list is cleared before the request, so the response rebuilds the list from scratch.
		userShows.clear();
		requestUserShows(lastPageId);
	}



	// Remove the user with the given uid and refresh the list
	public void removeUserByUid(String uid){
		if (AppUtils.isEmpty(userShows)) return;
		int pos = -1;
		for (int i=0;i<userShows.size();i++){
			// Only the first match is removed.
			if (String.valueOf(userShows.get(i).getUid()).equals(uid)){
				pos = i;
				break;
			}
		}
		if (pos == -1) return;
		userShows.remove(pos);
		// Reuses the current paging state, so removing a user does not start or stop loading more.
		refreshList(isLoadingMore);
	}




	public final void requestUserShows(long lastPageId) {
		// The page size of 20 must match the full-page check in onDataLoaded.
		subscribe(api.loadFollowList(lastPageId, 20), createObserver((data) -> {
			onDataLoaded(data);
		}));
	}



}
