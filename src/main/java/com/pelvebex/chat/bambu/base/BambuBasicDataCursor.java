/*
 * Writes a BambuBasicData object in a chain of five collect calls on the native cursor, the first
 * flagged PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE. Each value pair passes the property id
 * only when the value is non-null, and 0 otherwise, so the value is skipped. Only the last call
 * carries the entity's id and returns the id the store assigned, which put writes back into the
 * entity. The Factory lets the store create this cursor for a given transaction.
 */
package com.pelvebex.chat.bambu.base;

import app.ui.fragment.BambuBasicDataInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor that writes BambuBasicData rows: the sixteen strings four at a time, then serverTime and
 * appReviewMode together with the id.
 */
public final class BambuBasicDataCursor extends Cursor<BambuBasicData> {
    /**
     * Property ids are read once from BambuBasicDataInfo when the class loads. What matters in put
     * is that each id travels with its own value.
     */
    private final static int __ID_serverTime = BambuBasicDataInfo.serverTimeProperty.id;
    private final static int __ID_versionName = BambuBasicDataInfo.versionNameProperty.id;
    private final static int __ID_ossEndpoint = BambuBasicDataInfo.ossEndpointProperty.id;
    private final static int __ID_ossBucketName = BambuBasicDataInfo.ossBucketNameProperty.id;
    private final static int __ID_imageDomain = BambuBasicDataInfo.imageDomainProperty.id;
    private final static int __ID_agoraAppId = BambuBasicDataInfo.agoraAppIdProperty.id;
    private final static int __ID_agoraRtmToken = BambuBasicDataInfo.agoraRtmTokenProperty.id;
    private final static int __ID_rongCloudToken = BambuBasicDataInfo.rongCloudTokenProperty.id;
    private final static int __ID_rongAppKey = BambuBasicDataInfo.rongAppKeyProperty.id;
    private final static int __ID_dontDisturbMode = BambuBasicDataInfo.dontDisturbModeProperty.id;
    private final static int __ID_adjustAppId = BambuBasicDataInfo.adjustAppIdProperty.id;
    private final static int __ID_whatsAppIn = BambuBasicDataInfo.whatsAppInProperty.id;
    private final static int __ID_whatsAppId = BambuBasicDataInfo.whatsAppIdProperty.id;
    private final static int __ID_whatsAppAr = BambuBasicDataInfo.whatsAppArProperty.id;
    private final static int __ID_whatsAppEs = BambuBasicDataInfo.whatsAppEsProperty.id;
    private final static int __ID_whatsAppTr = BambuBasicDataInfo.whatsAppTrProperty.id;
    private final static int __ID_whatsAppAll = BambuBasicDataInfo.whatsAppAllProperty.id;
    private final static int __ID_appReviewMode = BambuBasicDataInfo.appReviewModeProperty.id;

    public BambuBasicDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuBasicDataInfo.instance, boxStore);
    }

    /**
     * Each call returns a new cursor bound to the given transaction and native handle.
     */
    public static final class Factory implements CursorFactory<BambuBasicData> {
        @Override
        public Cursor<BambuBasicData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuBasicDataCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(BambuBasicData entity) {
        // Reads the id through the info class's getter, so a new object still at its default gives
        // 0.
        return BambuBasicDataInfo.idGetter.getId(entity);
    }

    @Override
    public final long put(BambuBasicData entity) {
        String versionName = entity.getVersionName();
        String ossEndpoint = entity.getOssEndpoint();
        String ossBucketName = entity.getOssBucketName();
        String imageDomain = entity.getImageDomain();
        // Starts the write, and the 0 after cursor is the id slot, which only the completing call
        // fills. For example, a null imageDomain passes id 0 with null, so that property is not
        // written.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                versionName != null ? __ID_versionName : 0, versionName,
                ossEndpoint != null ? __ID_ossEndpoint : 0, ossEndpoint,
                ossBucketName != null ? __ID_ossBucketName : 0, ossBucketName,
                imageDomain != null ? __ID_imageDomain : 0, imageDomain);

        String agoraAppId = entity.getAgoraAppId();
        String agoraRtmToken = entity.getAgoraRtmToken();
        String rongCloudToken = entity.getRongCloudToken();
        String rongAppKey = entity.getRongAppKey();
        // The middle calls pass flag 0: they only add values to the write begun above.
        collect400000(cursor, 0, 0,
                agoraAppId != null ? __ID_agoraAppId : 0, agoraAppId,
                agoraRtmToken != null ? __ID_agoraRtmToken : 0, agoraRtmToken,
                rongCloudToken != null ? __ID_rongCloudToken : 0, rongCloudToken,
                rongAppKey != null ? __ID_rongAppKey : 0, rongAppKey);

        String dontDisturbMode = entity.getDontDisturbMode();
        String adjustAppId = entity.getAdjustAppId();
        String whatsAppIn = entity.getWhatsAppIn();
        String whatsAppId = entity.getWhatsAppId();
        collect400000(cursor, 0, 0,
                dontDisturbMode != null ? __ID_dontDisturbMode : 0, dontDisturbMode,
                adjustAppId != null ? __ID_adjustAppId : 0, adjustAppId,
                whatsAppIn != null ? __ID_whatsAppIn : 0, whatsAppIn,
                whatsAppId != null ? __ID_whatsAppId : 0, whatsAppId);

        String whatsAppAr = entity.getWhatsAppAr();
        String whatsAppEs = entity.getWhatsAppEs();
        String whatsAppTr = entity.getWhatsAppTr();
        String whatsAppAll = entity.getWhatsAppAll();
        collect400000(cursor, 0, 0,
                whatsAppAr != null ? __ID_whatsAppAr : 0, whatsAppAr,
                whatsAppEs != null ? __ID_whatsAppEs : 0, whatsAppEs,
                whatsAppTr != null ? __ID_whatsAppTr : 0, whatsAppTr,
                whatsAppAll != null ? __ID_whatsAppAll : 0, whatsAppAll);

        Long serverTime = entity.getServerTime();
        // The boxed time follows the same null rule. With id 0 its value is passed as 0 without
        // unboxing, so a null serverTime causes no NullPointerException.
        int __idServerTime = serverTime != null ? __ID_serverTime : 0;
        // Ends the write with the entity's id, where 0 asks for a new one, and the two spare pairs
        // are 0, 0. appReviewMode is always included, true as 1 and false as 0.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __idServerTime, __idServerTime != 0 ? serverTime.longValue() : 0,
                __ID_appReviewMode, entity.isAppReviewMode() ? 1 : 0, 0, 0, 0, 0);
        // Writing the id back means a later put of the same object replaces this row instead of
        // adding another.
        entity.id = __assignedId;
        return __assignedId;
    }
}
