/*
 * Holds a video URL and a list of shown anchors. Neither field has a setter, so both start null.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;

import java.util.List;

public class BambuRecomdAnchorVo {
    private String videoUrl;
    private List<BambuUserShow> anchors;

    public List<BambuUserShow> getAnchors() {
        return anchors;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
