/*
 * Runnable that turns on the given SwipeRefreshLayout's spinner; BambuBlackListAct.startRefresh
 * posts it so it runs later on the view's queue.
 */
package com.pelvebex.chat.bambu.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class StartRefresh implements Runnable {
    public final SwipeRefreshLayout layout;

    public StartRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.layout = swipeRefreshLayout;
    }

    @Override
    public final void run() {
        this.layout.setRefreshing(true);
    }
}
