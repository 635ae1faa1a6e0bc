/*
 * Mutable holder for one level's display values. Each field is reached only through its getter and
 * setter, and no method checks one field against another. Nothing here ensures costMin is at most
 * costMax, or ties percent and arrive to the cost range; that is left to whatever fills the
 * object.
 */
package com.pelvebex.chat.bambu.bb_model.user;

/**
 * One avatar frame level, built on the device from the user's total cost.
 */
public class BambuAvatarFrame {
    private String LV;
    private String avatar;
    private String avatarFrameId;
    /**
     * Longs, each set on its own; a new object holds 0 for both.
     */
    private long costMin;
    private long costMax;
    /**
     * Defaults are false for arrive and 0 for percent until the setters run.
     */
    private boolean arrive;
    private int percent;

    public boolean isArrive() {
        return arrive;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public long getCostMax() {
        return costMax;
    }

    public long getCostMin() {
        return costMin;
    }

    public String getLV() {
        return LV;
    }

    public int getPercent() {
        return percent;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCostMax(long costMax) {
        this.costMax = costMax;
    }

    public void setCostMin(long costMin) {
        this.costMin = costMin;
    }

    public void setLV(String LV) {
        this.LV = LV;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
