/*
 * A mutable holder for one conversation row, set field by field through setters and read through
 * getters. Nothing here checks the values, so keeping them consistent is the caller's job.
 */
package com.pelvebex.chat.bambu.bb_model.msg;

/**
 * One row of the conversation list; message is the preview text of the latest message.
 */
public class BambuMessageConversationBean {
    /**
     * Both uid and targetId are strings, not the numeric Long ids used by the call types.
     */
    private String uid;
    private String targetId;
    private String nickname;
    private String portrait;
    private String avatarFrameId;
    private String message;
    /**
     * Primitive int, so it reads 0 until set; it has no null for an unknown count.
     */
    private int unreadMessageCount;
    /**
     * Kept as a raw long; its unit and formatting are left to whoever sets and shows it.
     */
    private long sendTime;
    /**
     * Write-only here: it has a setter but no getter, so nothing in this class reads it back.
     */
    private int latestMessageId;

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUid() {
        return uid;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
