/*
 * Runnable that turns off the given SwipeRefreshLayout's spinner; BambuBlackListAct.stopRefresh
 * posts it so it runs later on the view's queue.
 */
package com.pelvebex.chat.bambu.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class StopRefresh implements Runnable {
    public final SwipeRefreshLayout layout;

    public StopRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        this.layout = swipeRefreshLayout;
    }

    @Override
    public final void run() {
        this.layout.setRefreshing(false);
    }
}
