package app.store.model;

import com.pelvebex.chat.bambu.bb_model.common.BambuBannerString_;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryInfoVoJson_;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResourceJson_;
import com.pelvebex.chat.bambu.bb_model.home.BambuBannersJson_;
import com.pelvebex.chat.bambu.bb_model.params.BambuReceiptParams_;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuGPPaymentOrder_;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentOrder_;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductSalesJson_;
import com.pelvebex.chat.bambu.bb_model.user.BambuAnchorsJson_;
import com.pelvebex.chat.bambu.bb_model.user.BambuRemoteUserInfo_;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserDetailBean_;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo_;
import com.pelvebex.chat.bambu.bb_model.user.BambuViolationUserInfo_;

import app.ui.fragment.BambuBasicDataInfo;

import h.a.f_2;

/**
 * Builds the binary entity model of the local object store and registers
 * the entity infos with the store builder.
 */
public class ModelDefinitions {
    /**
     * Each single-content entity follows this shape: an id property (1) and a content property
     * (2). The entity's f call repeats the highest property id, 2, with content's uid.
     */
    public static void defineAnchorsJson(f_2 builder) {
        f_2.a entity = builder.c("BambuAnchorsJson");
        entity.e(11, 2444839171680995350L);
        // The uid here must stay equal to the uid on the property with the highest id (content,
        // 2), or the two records disagree.
        entity.f(2, 7897672288862400895L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 804941568602661661L);
        idProp.c(1);
        f_2.b contentProp = entity.g("content", 9);
        contentProp.d(2, 7897672288862400895L);
        entity.c();
    }

    public static void defineBannerString(f_2 builder) {
        f_2.a entity = builder.c("BambuBannerString");
        entity.e(18, 6751161981256039255L);
        entity.f(2, 4266887310534166101L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 3699288245605791495L);
        idProp.c(1);
        f_2.b contentProp = entity.g("content", 9);
        contentProp.d(2, 4266887310534166101L);
        entity.c();
    }

    public static void defineBannersJson(f_2 builder) {
        f_2.a entity = builder.c("BambuBannersJson");
        entity.e(6, 6198936637632321567L);
        entity.f(2, 1808052920563960692L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 2759813500938145133L);
        idProp.c(1);
        f_2.b contentProp = entity.g("content", 9);
        contentProp.d(2, 1808052920563960692L);
        entity.c();
    }

    /**
     * Property ids here are not in declaration order and skip 11 and 19. Each property keeps the
     * id written in its own d call, wherever the line sits.
     */
    public static void defineBasicData(f_2 builder) {
        f_2.a entity = builder.c("BambuBasicData");
        entity.e(8, 6345849386386395835L);
        // 21 is the highest property id. It belongs to appReviewMode, declared last, so a new
        // property would take an id above 21 and this pair would move to it.
        entity.f(21, 6152184126976609583L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 2465384989080435626L);
        idProp.c(1);
        f_2.b serverTimeProp = entity.g("serverTime", 6);
        serverTimeProp.d(2, 1129817585265125694L);
        serverTimeProp.c(2);
        f_2.b versionNameProp = entity.g("versionName", 9);
        versionNameProp.d(3, 86571468926719192L);
        f_2.b ossEndpointProp = entity.g("ossEndpoint", 9);
        ossEndpointProp.d(4, 2912510607402022468L);
        f_2.b ossBucketNameProp = entity.g("ossBucketName", 9);
        ossBucketNameProp.d(5, 2156807927078617404L);
        f_2.b imageDomainProp = entity.g("imageDomain", 9);
        imageDomainProp.d(6, 1566457785191823144L);
        f_2.b agoraAppIdProp = entity.g("agoraAppId", 9);
        agoraAppIdProp.d(7, 7584266024721584284L);
        f_2.b agoraRtmTokenProp = entity.g("agoraRtmToken", 9);
        agoraRtmTokenProp.d(8, 3845015094568289305L);
        f_2.b rongCloudTokenProp = entity.g("rongCloudToken", 9);
        rongCloudTokenProp.d(9, 8077047158569495648L);
        // rongAppKey carries id 17 while sitting between ids 9 and 10. Moving the line leaves its
        // id unchanged; editing the number does not.
        f_2.b rongAppKeyProp = entity.g("rongAppKey", 9);
        rongAppKeyProp.d(17, 5205234774741119591L);
        f_2.b dontDisturbModeProp = entity.g("dontDisturbMode", 9);
        dontDisturbModeProp.d(10, 2775469076523975530L);
        f_2.b adjustAppIdProp = entity.g("adjustAppId", 9);
        adjustAppIdProp.d(18, 5441609569684498933L);
        f_2.b whatsAppInProp = entity.g("whatsAppIn", 9);
        whatsAppInProp.d(12, 3460233880180326202L);
        f_2.b whatsAppIdProp = entity.g("whatsAppId", 9);
        whatsAppIdProp.d(13, 4328997372016397859L);
        f_2.b whatsAppArProp = entity.g("whatsAppAr", 9);
        whatsAppArProp.d(14, 2154282598517090810L);
        f_2.b whatsAppEsProp = entity.g("whatsAppEs", 9);
        whatsAppEsProp.d(20, 5144922145938650522L);
        f_2.b whatsAppTrProp = entity.g("whatsAppTr", 9);
        whatsAppTrProp.d(15, 6222180509086275794L);
        f_2.b whatsAppAllProp = entity.g("whatsAppAll", 9);
        whatsAppAllProp.d(16, 5797842650959114359L);
        f_2.b appReviewModeProp = entity.g("appReviewMode", 1);
        appReviewModeProp.d(21, 6152184126976609583L);
        appReviewModeProp.c(4);
        entity.c();
    }

    public static void defineCountryInfoVoJson(f_2 builder) {
        f_2.a entity = builder.c("BambuCountryInfoVoJson");
        entity.e(7, 7885173043131310623L);
        entity.f(2, 205656229318950367L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 4812891605965253022L);
        idProp.c(1);
        f_2.b contentProp = entity.g("content", 9);
        contentProp.d(2, 205656229318950367L);
        entity.c();
    }

    /**
     * sign has id 6, the highest, even though reported (4) and createdTime (5) are declared after
     * it. That is why the f call uses 6 and sign's uid.
     */
    public static void defineGPPaymentOrder(f_2 builder) {
        f_2.a entity = builder.c("BambuGPPaymentOrder");
        entity.e(13, 1686129954026343810L);
        entity.f(6, 4275969251442937590L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 5861474546148787560L);
        idProp.c(1);
        f_2.b orderIdProp = entity.g("orderId", 9);
        orderIdProp.d(2, 2801138617686782755L);
        f_2.b contentProp = entity.g("content", 9);
        contentProp.d(3, 5014878049174217933L);
        f_2.b signProp = entity.g("sign", 9);
        signProp.d(6, 4275969251442937590L);
        f_2.b reportedProp = entity.g("reported", 5);
        reportedProp.d(4, 8079364976390195379L);
        reportedProp.c(4);
        f_2.b createdTimeProp = entity.g("createdTime", 6);
        createdTimeProp.d(5, 6033644081487691279L);
        createdTimeProp.c(4);
        entity.c();
    }

    public static void defineGiftResourceJson(f_2 builder) {
        f_2.a entity = builder.c("BambuGiftResourceJson");
        entity.e(4, 5219612211333113091L);
        entity.f(2, 6742181192661721504L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 4396292281050390614L);
        idProp.c(1);
        f_2.b contentProp = entity.g("content", 9);
        contentProp.d(2, 6742181192661721504L);
        entity.c();
    }

    /**
     * createdTime holds the highest id, 5, so the f call pairs 5 with its uid.
     */
    public static void definePaymentOrder(f_2 builder) {
        f_2.a entity = builder.c("BambuPaymentOrder");
        entity.e(12, 28651367348688947L);
        entity.f(5, 8578067650046946029L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 3190953167486898929L);
        idProp.c(1);
        f_2.b orderIdProp = entity.g("orderId", 9);
        orderIdProp.d(2, 1118553070000229074L);
        f_2.b pageUrlProp = entity.g("pageUrl", 9);
        pageUrlProp.d(3, 4960931432892677907L);
        f_2.b channelNameProp = entity.g("channelName", 9);
        channelNameProp.d(4, 5633086868233353240L);
        f_2.b createdTimeProp = entity.g("createdTime", 6);
        createdTimeProp.d(5, 8578067650046946029L);
        createdTimeProp.c(4);
        entity.c();
    }

    public static void defineProductSalesJson(f_2 builder) {
        f_2.a entity = builder.c("BambuProductSalesJson");
        entity.e(9, 7989648995019023575L);
        entity.f(2, 4536791570813380547L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 5579348983262864329L);
        idProp.c(1);
        f_2.b contentProp = entity.g("content", 9);
        contentProp.d(2, 4536791570813380547L);
        entity.c();
    }

    /**
     * receipt (5) is the highest property id, and tradeOrderNo (3) is declared last.
     */
    public static void defineReceiptParams(f_2 builder) {
        f_2.a entity = builder.c("BambuReceiptParams");
        entity.e(5, 6055932154972348855L);
        entity.f(5, 423387854930582323L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 1927269667949621085L);
        idProp.c(1);
        f_2.b orderIdProp = entity.g("orderId", 9);
        orderIdProp.d(2, 6380031416067129504L);
        f_2.b signProp = entity.g("sign", 9);
        signProp.d(4, 373663148473553575L);
        f_2.b receiptProp = entity.g("receipt", 9);
        receiptProp.d(5, 423387854930582323L);
        f_2.b tradeOrderNoProp = entity.g("tradeOrderNo", 9);
        tradeOrderNoProp.d(3, 7725530281787029134L);
        entity.c();
    }

    /**
     * avatar is declared first but holds id 4. The highest id, 5, belongs to avatarFrameId,
     * declared last.
     */
    public static void defineRemoteUserInfo(f_2 builder) {
        f_2.a entity = builder.c("BambuRemoteUserInfo");
        entity.e(3, 869651286004062841L);
        entity.f(5, 1640344513291916469L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 5425856891080987500L);
        idProp.c(1);
        f_2.b avatarProp = entity.g("avatar", 9);
        avatarProp.d(4, 4885699837005544347L);
        f_2.b uidProp = entity.g("uid", 9);
        uidProp.d(2, 6657110820946215715L);
        f_2.b nickNameProp = entity.g("nickName", 9);
        nickNameProp.d(3, 5026746232090971915L);
        f_2.b avatarFrameIdProp = entity.g("avatarFrameId", 9);
        avatarFrameIdProp.d(5, 1640344513291916469L);
        entity.c();
    }

    public static void defineUserDetailBean(f_2 builder) {
        f_2.a entity = builder.c("BambuUserDetailBean");
        entity.e(2, 8578017070884145790L);
        entity.f(13, 9182292176247326579L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 8065513561039064211L);
        // This id property passes 129 where every other entity's id passes 1. Keep the value as it
        // stands when editing.
        idProp.c(129);
        f_2.b uidProp = entity.g("uid", 6);
        uidProp.d(2, 5153039352136800509L);
        uidProp.c(2);
        f_2.b nickNameProp = entity.g("nickName", 9);
        nickNameProp.d(3, 524840035834837081L);
        f_2.b ageProp = entity.g("age", 5);
        ageProp.d(4, 7340777158639769424L);
        ageProp.c(2);
        f_2.b genderProp = entity.g("gender", 5);
        genderProp.d(5, 3766887849299341863L);
        genderProp.c(2);
        f_2.b introProp = entity.g("intro", 9);
        introProp.d(6, 3324320595596224321L);
        f_2.b avatarFrameIdProp = entity.g("avatarFrameId", 9);
        avatarFrameIdProp.d(7, 2627269488283455556L);
        f_2.b onlineProp = entity.g("online", 5);
        onlineProp.d(10, 6665095699293830521L);
        onlineProp.c(2);
        f_2.b countryCodeProp = entity.g("countryCode", 9);
        countryCodeProp.d(11, 4361003598831413903L);
        f_2.b followedProp = entity.g("followed", 5);
        followedProp.d(8, 1790048791387065607L);
        followedProp.c(2);
        f_2.b fansNumberProp = entity.g("fansNumber", 6);
        fansNumberProp.d(9, 2967305391259341618L);
        fansNumberProp.c(2);
        f_2.b regionProp = entity.g("region", 9);
        // region is declared before countryIcon (12) but holds the highest id, 13.
        regionProp.d(13, 9182292176247326579L);
        f_2.b countryIconProp = entity.g("countryIcon", 9);
        countryIconProp.d(12, 7634301635147907684L);
        entity.c();
    }

    public static void defineUserInfo(f_2 builder) {
        f_2.a entity = builder.c("BambuUserInfo");
        entity.e(1, 5840413100371599969L);
        // totalCost (14) holds the highest id even though avatarFrameId (13) is declared after it.
        entity.f(14, 6965226821296399987L);
        entity.d(1);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(1, 4319642151333152160L);
        idProp.c(1);
        f_2.b uidProp = entity.g("uid", 6);
        uidProp.d(2, 7965126493065831170L);
        uidProp.c(2);
        f_2.b genderProp = entity.g("gender", 5);
        genderProp.d(5, 5737693572968478900L);
        genderProp.c(2);
        f_2.b ageProp = entity.g("age", 5);
        ageProp.d(6, 8678114490140100583L);
        ageProp.c(2);
        f_2.b nickNameProp = entity.g("nickName", 9);
        nickNameProp.d(3, 3791964305823842584L);
        f_2.b avatarProp = entity.g("avatar", 9);
        avatarProp.d(4, 461175209801924328L);
        f_2.b roleProp = entity.g("role", 5);
        roleProp.d(7, 1977917501486844145L);
        roleProp.c(2);
        f_2.b onlineProp = entity.g("online", 5);
        onlineProp.d(8, 3921382875408064014L);
        onlineProp.c(2);
        f_2.b balanceProp = entity.g("balance", 6);
        balanceProp.d(9, 5896982199437716908L);
        balanceProp.c(2);
        f_2.b vipMemberProp = entity.g("vipMember", 1);
        vipMemberProp.d(10, 4524912252805337341L);
        vipMemberProp.c(4);
        f_2.b countryProp = entity.g("country", 9);
        countryProp.d(12, 4608457347544285735L);
        f_2.b vipExpiredDateProp = entity.g("vipExpiredDate", 10);
        vipExpiredDateProp.d(11, 397901121855093435L);
        f_2.b totalCostProp = entity.g("totalCost", 6);
        totalCostProp.d(14, 6965226821296399987L);
        totalCostProp.c(4);
        f_2.b avatarFrameIdProp = entity.g("avatarFrameId", 9);
        avatarFrameIdProp.d(13, 7651980330380039748L);
        entity.c();
    }

    /**
     * This is the only entity whose id property is not property 1. uid takes 1 and id takes 2,
     * which is also the highest.
     */
    public static void defineViolationUserInfo(f_2 builder) {
        f_2.a entity = builder.c("BambuViolationUserInfo");
        entity.e(16, 5319314799324256993L);
        entity.f(2, 6334698807875071660L);
        entity.d(1);
        f_2.b uidProp = entity.g("uid", 9);
        uidProp.d(1, 879699490935573391L);
        f_2.b idProp = entity.g("id", 6);
        idProp.d(2, 6334698807875071660L);
        idProp.c(1);
        entity.c();
    }

    /**
     * Wraps the model bytes and registers one entity info per entity defined in buildModelBytes.
     * The two lists name the same fourteen entities in the same order, so add or remove an entity
     * in both places.
     */
    public static h.a.b buildModel() {
        h.a.b model = new h.a.b(buildModelBytes());
        // BasicData's info comes from a UI-side instance field rather than a generated __INSTANCE.
        model.e(BambuBasicDataInfo.instance);
        model.e(BambuBannerString_.__INSTANCE);
        model.e(BambuCountryInfoVoJson_.__INSTANCE);
        model.e(BambuGiftResourceJson_.__INSTANCE);
        model.e(BambuBannersJson_.__INSTANCE);
        model.e(BambuReceiptParams_.__INSTANCE);
        model.e(BambuGPPaymentOrder_.__INSTANCE);
        model.e(BambuPaymentOrder_.__INSTANCE);
        model.e(BambuProductSalesJson_.__INSTANCE);
        model.e(BambuAnchorsJson_.__INSTANCE);
        model.e(BambuRemoteUserInfo_.__INSTANCE);
        model.e(BambuUserDetailBean_.__INSTANCE);
        model.e(BambuUserInfo_.__INSTANCE);
        model.e(BambuViolationUserInfo_.__INSTANCE);
        return model;
    }

    /**
     * Builds the model from scratch on every call. Nothing is cached, so each call returns a new
     * array.
     */
    public static byte[] buildModelBytes() {
        final f_2 modelBuilder = new f_2();
        // Records the highest entity id and its uid, 18. That pair matches BannerString's e call.
        // Entity ids run from 1 to 18 without 10, 14, 15 and 17, so a new entity would take an id
        // above 18 and this pair would move to it.
        modelBuilder.d(18, 6751161981256039255L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(0, 0L);
        // The order here is the order entities are written into the bytes. It matches the
        // registration order in buildModel.
        ModelDefinitions.defineBasicData(modelBuilder);
        ModelDefinitions.defineBannerString(modelBuilder);
        ModelDefinitions.defineCountryInfoVoJson(modelBuilder);
        ModelDefinitions.defineGiftResourceJson(modelBuilder);
        ModelDefinitions.defineBannersJson(modelBuilder);
        ModelDefinitions.defineReceiptParams(modelBuilder);
        ModelDefinitions.defineGPPaymentOrder(modelBuilder);
        ModelDefinitions.definePaymentOrder(modelBuilder);
        ModelDefinitions.defineProductSalesJson(modelBuilder);
        ModelDefinitions.defineAnchorsJson(modelBuilder);
        ModelDefinitions.defineRemoteUserInfo(modelBuilder);
        ModelDefinitions.defineUserDetailBean(modelBuilder);
        ModelDefinitions.defineUserInfo(modelBuilder);
        ModelDefinitions.defineViolationUserInfo(modelBuilder);
        // Every entity must be closed by its own c call before the bytes are taken here.
        return modelBuilder.a();
    }
}
