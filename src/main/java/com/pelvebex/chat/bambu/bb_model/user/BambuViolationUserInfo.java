package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A user on the local blacklist, by uid.
 */
@Entity
public class BambuViolationUserInfo {
    private String uid;
    @Id
    public long id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
