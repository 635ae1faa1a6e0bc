/*
 * Mutable holder for one video message's sender details and media fields, with a plain getter and
 * setter per field and no validation. Strings start as null and sid as 0, while duration and
 * playVoice are explicitly set to 0.
 */
package com.pelvebex.chat.bambu.bb_model.common;

public class BambuMockVideoMsg {
    /**
     * Age and gender are kept as strings, so any numeric or coded value is stored without parsing
     * or range checks.
     */
    private String age;
    private String avatar;
    private String avatarFrameId;
    /**
     * Being a double, fractional values pass through setDuration unchanged; the explicit 0d equals
     * Java's default and is what getDuration returns before any set.
     */
    private double duration = 0d;
    private String extra;
    private String gender;
    private String nickName;
    /**
     * An int rather than a boolean, so any value given to setPlayVoice is kept as is; nothing here
     * limits it to 0 or 1.
     */
    private int playVoice = 0;
    private String resUrl;
    private long sid;
    private String uid;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public double getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public String getResUrl() {
        return resUrl;
    }

    public long getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlayVoice(int playVoice) {
        this.playVoice = playVoice;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
