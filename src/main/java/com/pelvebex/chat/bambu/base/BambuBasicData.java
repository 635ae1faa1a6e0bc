/*
 * Holds one record of app-wide settings as an ObjectBox entity. BambuBasicDataCursor writes the
 * record and reads its values through these getters. Apart from the id, only the do-not-disturb
 * mode has a setter, so it is the one value code can change on a loaded object.
 */
package com.pelvebex.chat.bambu.base;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * App settings from common/basic-data: service keys, storage endpoints, contact numbers per region
 * and the user's do-not-disturb mode.
 */
@Entity
public class BambuBasicData {
    /**
     * ObjectBox treats 0 as a new object. The cursor's put writes the assigned id back here, so
     * putting the same object again updates its row.
     */
    @Id
    public long id;
    /**
     * Boxed so it can be absent. A null time is left out when the row is written.
     */
    private Long serverTime;
    private String versionName;
    private String ossEndpoint;
    private String ossBucketName;
    private String imageDomain;
    private String agoraAppId;
    private String agoraRtmToken;
    private String rongCloudToken;
    private String rongAppKey;
    /**
     * Like every string field, it is stored only when it is non-null.
     */
    private String dontDisturbMode;
    private String adjustAppId;
    private String whatsAppIn;
    private String whatsAppId;
    private String whatsAppAr;
    private String whatsAppEs;
    private String whatsAppTr;
    private String whatsAppAll;
    /**
     * A primitive, so it is always written, as 1 or 0.
     */
    private boolean appReviewMode;

    public Long getServerTime() {
        return serverTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getAgoraRtmToken() {
        return agoraRtmToken;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public String getRongAppKey() {
        return rongAppKey;
    }

    public String getDontDisturbMode() {
        return dontDisturbMode;
    }

    public String getAdjustAppId() {
        return adjustAppId;
    }

    public String getWhatsAppIn() {
        return whatsAppIn;
    }

    public String getWhatsAppId() {
        return whatsAppId;
    }

    public String getWhatsAppAr() {
        return whatsAppAr;
    }

    public String getWhatsAppEs() {
        return whatsAppEs;
    }

    public String getWhatsAppTr() {
        return whatsAppTr;
    }

    public String getWhatsAppAll() {
        return whatsAppAll;
    }

    public boolean isAppReviewMode() {
        return appReviewMode;
    }

    public void setDontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }
}
