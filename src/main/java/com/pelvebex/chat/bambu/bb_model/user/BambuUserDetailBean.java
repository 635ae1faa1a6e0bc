/*
 * A profile entity keyed by an id that callers assign. It holds boxed numbers and strings plus
 * three lists. The boxed types let every numeric field be null, meaning absent, so readers must
 * check before unboxing. Setters exist for only part of the fields: region, avatarFrameId and the
 * three lists have getters alone, so here they keep whatever was loaded into them.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverBean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.List;

/**
 * A user's profile page (user-show/detail/main). Cached with the uid as id; topics, album and
 * feeds are not stored.
 */
@Entity
public class BambuUserDetailBean {
    /**
     * assignable = true makes the caller supply the id instead of the store. There is no setter,
     * so code writes this public field directly before a put.
     */
    @Id(assignable = true)
    public long id;
    /**
     * Boxed like the fields below, so null is possible; unboxing a missing value throws a
     * NullPointerException.
     */
    private Long uid;
    private String nickName;
    private Integer age;
    private Integer gender;
    private String intro;
    private String avatarFrameId;
    private Integer online;
    private String countryCode;
    private Integer followed;
    private Long fansNumber;
    private String region;
    private String countryIcon;
    /**
     * The three lists have no setters and start null.
     */
    private List<String> topics;
    private List<String> albumResUrls;
    private List<BambuDiscoverBean> feeds;

    public Long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Integer getOnline() {
        return online;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Long getFansNumber() {
        return fansNumber;
    }

    public String getRegion() {
        return region;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public List<String> getTopics() {
        return topics;
    }

    public List<String> getAlbumResUrls() {
        return albumResUrls;
    }

    public List<BambuDiscoverBean> getFeeds() {
        return feeds;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }
}
