/*
 * Holds the match result as read-only fields. There are no setters or constructor, so values can
 * only arrive by reflection, as a JSON mapper does. The callee fields describe the partner, and
 * channelId names the call channel.
 */
package com.pelvebex.chat.bambu.bb_model.call;

/**
 * Reply to matchStart; errorCode 0 means a partner was found.
 */
public class BambuCallMatchVo {
    /**
     * A primitive, so a reply that omits it reads as 0, the found case.
     */
    private int errorCode;
    private String calleeAvatar;
    private String calleeNickName;
    private int calleeAge;
    private Long channelId;
    private Long calleeId;
    private Integer calleeGender;
    private String calleeAvatarFrameId;
    private Integer calleeOnline;

    public int getCalleeAge() {
        return calleeAge;
    }

    public String getCalleeAvatar() {
        return calleeAvatar;
    }

    public String getCalleeNickName() {
        return calleeNickName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Long getChannelId() {
        return channelId;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Integer getCalleeGender() {
        return calleeGender;
    }

    public String getCalleeAvatarFrameId() {
        return calleeAvatarFrameId;
    }

    public Integer getCalleeOnline() {
        return calleeOnline;
    }
}
