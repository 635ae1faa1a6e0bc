/*
 * One read-only banner entry with a resource URL, a page URL and a title; it has no setters.
 */
package com.pelvebex.chat.bambu.bb_model.home;

public class BambuBanner {
    private String resUrl;
    private String pageUrl;
    private String title;

    public String getPageUrl() {
        return pageUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getTitle() {
        return title;
    }
}
