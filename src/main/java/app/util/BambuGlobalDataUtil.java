package app.util;

import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryInfoVo;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.bb_model.home.BambuBanner;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.pelvebex.chat.bambu.bb_model.user.BambuAuthToken;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.storage.CacheStore;
import app.storage.PrefsStore;

/**
 * The signed-in user's data. Everything set here is kept in the local store, so it outlives the
 * process and is read back from there.
 */
public final class BambuGlobalDataUtil {

    private static final BambuGlobalDataUtil INSTANCE = new BambuGlobalDataUtil();

    private final Map<String, Boolean> tipMap = new HashMap<>();

    public static BambuGlobalDataUtil getInstance() {
        return INSTANCE;
    }

    public String getAccessToken() {
        BambuAuthToken token = PrefsStore.getAuthToken();
        return token == null ? null : token.getAccessToken();
    }

    public String getVersionName() {
        return AppUtils.getVersionName();
    }

    public String getDeviceId() {
        return AppUtils.getDeviceId();
    }

    public String getCountry() {
        return getCountryInfo().getCountry();
    }

    public BambuCountryInfoVo getCountryInfo() {
        return CacheStore.getCountryInfo();
    }

    public void setCountryInfo(BambuCountryInfoVo countryInfo) {
        CacheStore.saveCountryInfo(countryInfo);
    }

    public BambuUserInfo getUserInfo() {
        return CacheStore.getUserInfo();
    }

    public void setUserInfo(BambuUserInfo userInfo) {
        CacheStore.saveUserInfo(userInfo);
    }

    public BambuBasicData getBasicData() {
        return CacheStore.getBasicData();
    }

    public void setBasicData(BambuBasicData basicData) {
        CacheStore.saveBasicData(basicData);
    }

    public BambuProductInfoVo getProductInfoVo() {
        return CacheStore.getProductInfo();
    }

    public void setProductInfo(BambuProductInfoVo productInfo) {
        CacheStore.saveProductInfo(productInfo);
    }

    public List<BambuGiftResource> getGiftResources() {
        return CacheStore.getGiftResources();
    }

    public void setGifts(List<BambuGiftResource> gifts) {
        CacheStore.saveGiftResources(gifts);
    }

    public List<BambuBanner> getBanners() {
        return CacheStore.getBanners();
    }

    public void setBanners(List<BambuBanner> banners) {
        CacheStore.saveBanners(banners);
    }

    public void setUserShows(List<BambuUserShow> userShows) {
        CacheStore.saveAnchorUsers(userShows);
    }

    /** Discover state kept for the process, such as the feeds liked ("discover:feedLiked:" + id). */
    private final Map<String, Object> statusMap = new ConcurrentHashMap<>();

    public boolean isLoggedIn() {
        return PrefsStore.getAuthToken() != null && getUserInfo() != null;
    }

    public int getUserId() {
        BambuUserInfo userInfo = getUserInfo();
        return userInfo == null || userInfo.getUid() == null ? 0 : userInfo.getUid().intValue();
    }

    public Map<String, Object> getStatusMap() {
        return statusMap;
    }

    /** Takes spent diamonds off the stored user's balance. */
    public void deductBalance(int diamonds) {
        BambuUserInfo user = getUserInfo();
        user.setBalance(user.getBalance() - diamonds);
        setUserInfo(user);
    }

    public void setAvatarFrameId(String avatarFrameId) {
        BambuUserInfo userInfo = getUserInfo();
        userInfo.setAvatarFrameId(avatarFrameId);
        setUserInfo(userInfo);
    }

    /** Tips already shown in this process, by key. */
    public Map<String, Boolean> getTipMap() {
        return tipMap;
    }

    public String getGender() {
        return String.valueOf(getUserInfo().getGender());
    }

    public List<BambuUserShow> getUserShows() {
        return CacheStore.getAnchorUserShows();
    }
}
