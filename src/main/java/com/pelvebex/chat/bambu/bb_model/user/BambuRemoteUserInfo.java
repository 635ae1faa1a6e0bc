/*
 * A stored entity holding a user's avatar, uid, nickname and avatar frame id, each with a getter
 * and setter. The store key is the separate numeric id, not uid. Finding a row by uid therefore
 * means querying the uid property.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The cached profile of a user met in chat or calls, by uid.
 */
@Entity
public class BambuRemoteUserInfo {
    /**
     * A value of 0 means not yet stored. A put assigns a new id and writes it back here, and a
     * later put with that id replaces the row.
     */
    @Id
    public long id;
    private String avatar;
    private String uid;
    private String nickName;
    private String avatarFrameId;

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }
}
