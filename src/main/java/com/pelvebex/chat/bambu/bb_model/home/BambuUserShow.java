/*
 * Describes one anchor as received. Followed is the only field with a setter, so it is the one
 * value that can change on a row already built.
 */
package com.pelvebex.chat.bambu.bb_model.home;

import com.pelvebex.chat.bambu.bb_model.user.BambuUserMedia;

import java.util.List;

/**
 * One anchor in the home, featured, hot and follow lists. pageId is the cursor for the next
 * page.
 */
public class BambuUserShow {
    /**
     * Columns of the image grid on the call screens.
     */
    public static final int GRID_NUM = 3;
    /**
     * Boxed; a null uid cannot be unboxed to long without a check.
     */
    private Long uid;
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    private Integer age;
    private Integer gender;
    /**
     * Primitive, so a missing value reads as 0, unlike the boxed age, gender and chargePerMin,
     * which stay null.
     */
    private int online;
    private int followed;
    private Integer chargePerMin;
    private String countryCode;
    private String region;
    private String intro;
    /**
     * Null, not empty, when the reply has no media; check it before iterating.
     */
    private List<BambuUserMedia> media;
    /**
     * Primitive long, so it is 0 when absent.
     */
    private long pageId;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public List<BambuUserMedia> getMedia() {
        return media;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOnline() {
        return online;
    }

    public long getPageId() {
        return pageId;
    }

    public String getRegion() {
        return region;
    }

    public Long getUid() {
        return uid;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
