/*
 * Defines the ObjectBox entity for a user's profile and account values. BambuUserInfo_ and
 * BambuUserInfoCursor mirror its fields, so they map field by field. Nullable wrapper fields are
 * skipped when null on write. The primitive fields are always written.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

/**
 * Adding, removing or retyping a field has to stay in step with BambuUserInfo_ and
 * BambuUserInfoCursor, which list each field by name and type.
 */
@Entity
public class BambuUserInfo {
    /**
     * Null in any wrapper field means no value is written for that property.
     */
    private Long uid;
    private String nickName;
    private String avatar;
    private String country;
    private Integer gender;
    private Integer age;
    private Integer role;
    private Integer online;
    private String avatarFrameId;
    /**
     * Stored as epoch milliseconds from getTime.
     */
    private Date vipExpiredDate;
    private Long balance;
    /**
     * Primitives cannot be null, so vipMember is always stored as 1 or 0 and totalCost always as
     * its number, defaulting to false and 0.
     */
    private boolean vipMember;
    private long totalCost;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }
    public Long getBalance() {
        return balance;
    }
    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getCountry() {
        return country;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getOnline() {
        return online;
    }

    public Date getVipExpiredDate() {
        return vipExpiredDate;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getRole() {
        return role;
    }

    public Long getUid() {
        return uid;
    }

    /**
     * The cursor reads the flag through this getter.
     */
    public boolean getVipMember() {
        return vipMember;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVipExpiredDate(Date vipExpiredDate) {
        this.vipExpiredDate = vipExpiredDate;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }
    /**
     * Stays 0 until the first put; BambuUserInfoCursor passes it as the key and writes the
     * returned id back here.
     */
    @Id
    public long id;
}
