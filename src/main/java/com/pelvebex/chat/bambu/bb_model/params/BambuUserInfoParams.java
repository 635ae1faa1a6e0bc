package com.pelvebex.chat.bambu.bb_model.params;

/**
 * Body of editUserInfo; a field left null is not sent.
 */
public class BambuUserInfoParams {
    private String nickName;
    private String intro;

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
