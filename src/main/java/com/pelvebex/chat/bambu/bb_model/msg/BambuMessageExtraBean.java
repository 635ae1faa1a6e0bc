package com.pelvebex.chat.bambu.bb_model.msg;

/**
 * The extra of an IM user (Gson): what a chat row shows of the sender beyond name and portrait.
 */
public class BambuMessageExtraBean {
    private Integer age;
    private String avatarFrameId;

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }
}
