/*
 * Holds a user's avatar decoration state: every frame available, the frames owned, the one
 * selected, the avatar image address and a total cost. Setters store the given references directly
 * and getters return them, so a list passed to a setter stays shared with the caller.
 */
package com.pelvebex.chat.bambu.bb_model.decoration;

import java.util.List;

public class BambuUserDecorationVo {
    private List<String> avatarFrameAll;
    private List<String> avatarFrameOwned;
    private String avatarFrameSelected;
    private String avatarUrl;
    /**
     * Boxed Long, so it reads null until a value is set.
     */
    private Long totalCost;

    public List<String> getAvatarFrameAll() {
        return avatarFrameAll;
    }

    public List<String> getAvatarFrameOwned() {
        return avatarFrameOwned;
    }

    public String getAvatarFrameSelected() {
        return avatarFrameSelected;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Long getTotalCost() {
        return totalCost;
    }

    public void setAvatarFrameAll(List<String> avatarFrameAll) {
        this.avatarFrameAll = avatarFrameAll;
    }

    public void setAvatarFrameOwned(List<String> avatarFrameOwned) {
        this.avatarFrameOwned = avatarFrameOwned;
    }

    public void setAvatarFrameSelected(String avatarFrameSelected) {
        this.avatarFrameSelected = avatarFrameSelected;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setTotalCost(Long totalCost) {
        this.totalCost = totalCost;
    }
}
