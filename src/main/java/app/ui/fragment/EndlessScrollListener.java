/*
 * Fires onLoadMore when scrolling settles with the last item fully visible, but only if the most
 * recent scroll step moved the content down.
 */
package app.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	public boolean scrolledDown = false;

	public abstract void onLoadMore();

	@Override
	public void onScrollStateChanged(RecyclerView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (view.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager llm = (LinearLayoutManager) view.getLayoutManager();
			if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
				// In an empty list both values are -1, since the find method returns NO_POSITION;
				// scrolledDown still has to be true.
				int lastItemPosition = llm.getItemCount() - 1;
				int lastVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();

				if (scrolledDown && lastVisibleItemPosition == lastItemPosition) {
					onLoadMore();
				}
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Only the last onScrolled step counts: a final upward step (dy < 0) blocks the load.
		scrolledDown = (dy > 0);
	}
}
