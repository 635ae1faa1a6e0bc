/*
 * Groups banners, basic data, country info, gift resources, product info and user info into one
 * mutable holder with a getter and setter per field. Nothing is initialized or checked, so each
 * getter returns null until its setter runs. Setters store the given reference as is.
 */
package com.pelvebex.chat.bambu.bb_model.common;

import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryInfoVo;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.bb_model.home.BambuBanner;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;

import java.util.List;

public class BambuCommonDataBean {
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getBanners; the same holds for gifts.
     */
    private List<BambuBanner> banners;
    private BambuBasicData basicData;
    private BambuCountryInfoVo countryInfo;
    private List<BambuGiftResource> gifts;
    private BambuProductInfoVo productInfo;
    private BambuUserInfo userInfo;

    public List<BambuBanner> getBanners() {
        return banners;
    }

    public BambuBasicData getBasicData() {
        return basicData;
    }

    public BambuCountryInfoVo getCountryInfo() {
        return countryInfo;
    }

    public List<BambuGiftResource> getGifts() {
        return gifts;
    }

    public BambuProductInfoVo getProductInfo() {
        return productInfo;
    }

    public BambuUserInfo getUserInfo() {
        return userInfo;
    }

    public void setBanners(List<BambuBanner> banners) {
        this.banners = banners;
    }

    public void setBasicData(BambuBasicData basicData) {
        this.basicData = basicData;
    }

    public void setCountryInfo(BambuCountryInfoVo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setGifts(List<BambuGiftResource> gifts) {
        this.gifts = gifts;
    }

    public void setProductInfo(BambuProductInfoVo productInfo) {
        this.productInfo = productInfo;
    }

    public void setUserInfo(BambuUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
