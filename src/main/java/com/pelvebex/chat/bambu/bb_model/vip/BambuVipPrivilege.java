/*
 * Holds one VIP privilege entry as a plain mutable bean: a resource id, a title and a subtitle,
 * each nullable and accessed through final getters and setters that do no checks.
 */
package com.pelvebex.chat.bambu.bb_model.vip;

public final class BambuVipPrivilege {

    private Integer resourceId;

    private String subtitle;

    private String title;

    public final Integer getResourceId() {
        return resourceId;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getTitle() {
        return title;
    }

    public final void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
