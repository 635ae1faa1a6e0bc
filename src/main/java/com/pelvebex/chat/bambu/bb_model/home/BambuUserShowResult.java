/*
 * Wraps one page of anchors; the list is null if the reply omits it.
 */
package com.pelvebex.chat.bambu.bb_model.home;

import java.util.List;

public class BambuUserShowResult {
    private List<BambuUserShow> userShows;

    public List<BambuUserShow> getUserShows() {
        return userShows;
    }
}
