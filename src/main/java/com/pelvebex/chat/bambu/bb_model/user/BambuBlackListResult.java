/*
 * Wraps the blocked-user list; no code here sets it, so it starts null.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import java.util.List;

public class BambuBlackListResult {
    private List<BambuBlackListInfo> blacklists;

    public List<BambuBlackListInfo> getBlacklists() {
        return blacklists;
    }
}
