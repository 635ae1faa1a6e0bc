/*
 * A mutable bean with a setter and a getter for every field, so one side can fill it before
 * serializing and the other can read it after parsing.
 */
package com.pelvebex.chat.bambu.bb_model.common;

/**
 * Caller profile and callee token sent as JSON in the RTM call invitation.
 */
public class BambuCallInvitationBean {
    private String avatar;
    private String nickName;
    private String calleeToken;
    private String avatarFrameId;
    /**
     * Age and gender are boxed and stay null when unset, so readers must check them before
     * unboxing to int.
     */
    private Integer age;
    private Integer gender;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getCalleeToken() {
        return calleeToken;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
