/*
 * One video URL, read-only; no code here ever sets it.
 */
package com.pelvebex.chat.bambu.bb_model.user;

public class BambuAnchorVideoInfo {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
