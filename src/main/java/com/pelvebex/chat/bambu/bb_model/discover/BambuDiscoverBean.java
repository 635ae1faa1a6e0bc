/*
 * Carries one entry of a discover feed. It pairs the poster's profile fields (age, gender,
 * country, nickname, avatar and frame, online and follow codes) with the post itself (id, content,
 * resource address, publish time, like count, status, type). Every server value is boxed, so any
 * field left unset reads as null, and callers that unbox one must check first. The expanded flag
 * is not feed data but local view state that starts false.
 */
package com.pelvebex.chat.bambu.bb_model.discover;

public class BambuDiscoverBean {
    private Integer age;
    private String avatar;
    private String avatarFrameId;
    private String content;
    private String country;
    /**
     * Kept as a raw Integer code; this class converts none of its codes to enums.
     */
    private Integer followed;
    private Integer gender;
    private Long id;
    private Long likedTimes;
    private String nickName;
    /**
     * Raw Integer code, left unconverted like the gender, status and type codes.
     */
    private Integer online;
    private Long publishTime;
    private String resUrl;
    private Integer status;
    private Integer type;
    private Long uid;

    /**
     * Primitive boolean rather than boxed, so a fresh instance reports false and this flag never
     * reads as null.
     */
    private boolean isExpanded = false;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public Long getLikedTimes() {
        return likedTimes;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    /**
     * Named isExpanded instead of getExpanded because the field is a primitive boolean, following
     * the bean naming rule.
     */
    public boolean isExpanded() {
        return isExpanded;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Drops the is prefix so it pairs with isExpanded under bean naming.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLikedTimes(Long likedTimes) {
        this.likedTimes = likedTimes;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
