/*
 * Holds the data shown for a video notification: who it concerns, a video URL with a duration, and
 * two answer items and two reply items with an answerNeeded value. It has only getters and setters
 * and no logic. Every field except duration is a wrapper or String and can be null.
 */
package com.pelvebex.chat.bambu.bb_model.user;

public class BambuVideoNotifyInfo {
    private Integer showType;
    private Long uid;
    private String nickName;
    private Integer gender;
    private Integer age;
    private String avatar;
    private String avatarFrameId;
    private String videoUrl;
    /**
     * Defaults to 8, so an object whose duration is never set reports 8 rather than 0.
     */
    private int duration = 8;
    /**
     * A nullable Integer, so callers must allow for it being unset.
     */
    private Integer answerNeeded;
    /**
     * The answer and reply values come in numbered pairs, item 1 and item 2.
     */
    private String answerItem1;
    private String answerItem2;
    private String replyItem1;
    private String replyItem2;

    public Integer getAge() {
        return age;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public Integer getAnswerNeeded() {
        return answerNeeded;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    /**
     * Returns 8 unless setDuration was called.
     */
    public int getDuration() {
        return duration;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    public Integer getShowType() {
        return showType;
    }

    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAnswerItem1(String answerItem1) {
        this.answerItem1 = answerItem1;
    }

    public void setAnswerItem2(String answerItem2) {
        this.answerItem2 = answerItem2;
    }

    public void setAnswerNeeded(Integer answerNeeded) {
        this.answerNeeded = answerNeeded;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyItem1(String replyItem1) {
        this.replyItem1 = replyItem1;
    }

    public void setReplyItem2(String replyItem2) {
        this.replyItem2 = replyItem2;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


}
