/*
 * Wraps the list of discover feed entries, stored and returned by reference and null until set.
 */
package com.pelvebex.chat.bambu.bb_model.discover;

import java.util.List;

public class BambuDiscoverResult {

    private List<BambuDiscoverBean> feeds;

    public List<BambuDiscoverBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<BambuDiscoverBean> feeds) {
        this.feeds = feeds;
    }
}
