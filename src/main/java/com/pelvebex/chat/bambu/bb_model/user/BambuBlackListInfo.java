package com.pelvebex.chat.bambu.bb_model.user;

/**
 * One blocked user; timestamp is the blocking time in milliseconds.
 */
public class BambuBlackListInfo {
    private Long blackUid;
    private String avatar;
    private String nickName;
    private long timestamp;

    public String getAvatar() {
        return avatar;
    }

    public Long getBlackUid() {
        return blackUid;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
