/*
 * Holds one media item of a user, with its id, type, URL, locked state, diamond amount and a
 * paging value. It also has two static members that are shared by every instance and every caller
 * in the process.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import java.util.ArrayList;
import java.util.List;

public class BambuUserMedia {
    /**
     * Public and not final, so any code can change it, and all readers see the new value.
     */
    public static int GRID_NUM = 3;
    /**
     * One list for the whole process; final only fixes the reference, so entries can still be
     * added and removed.
     */
    public static final List<String> globalResUrls = new ArrayList<>();
    private Integer diamonds;
    private Long id;
    private Integer locked;
    private String resUrl;
    private Integer type;
    /** Paging cursor: the next page starts after the last photo's pageId. */
    private Long pageId;
    public Integer getDiamonds() {
        return diamonds;
    }
    public Long getId() {
        return id;
    }
    public Integer getLocked() {
        return locked;
    }
    public String getResUrl() {
        return resUrl;
    }
    public Integer getType() {
        return type;
    }
    public void setDiamonds(Integer diamonds) {
        this.diamonds = diamonds;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setLocked(Integer locked) {
        this.locked = locked;
    }
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    /**
     * pageId is exposed only through this getter.
     */
    public Long getPageId() {
        return pageId;
    }
}
