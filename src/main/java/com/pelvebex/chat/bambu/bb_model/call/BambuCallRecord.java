/*
 * A read-only call history row, filled only by reflection since it has no setters. callerId and
 * calleeId tell which side placed the call, while the profile fields belong to the other party
 * whichever side that was.
 */
package com.pelvebex.chat.bambu.bb_model.call;

import java.util.Date;

/**
 * One call history row. The profile fields describe the other party; pageId is the cursor
 * for the next page.
 */
public class BambuCallRecord {
    private Long callerId;
    private Long calleeId;
    private String avatar;
    private String avatarFrameId;
    private String nickName;
    private String country;
    private Integer online;
    private Integer age;
    private Integer gender;
    private Date startTime;
    private Long duration;
    /**
     * Primitive, so a row that lacks it reads as 0 rather than null, unlike the boxed fields
     * above.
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

    public Long getCalleeId() {
        return calleeId;
    }

    public Long getCallerId() {
        return callerId;
    }

    public String getCountry() {
        return country;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public long getPageId() {
        return pageId;
    }

    public Date getStartTime() {
        return startTime;
    }
}
