/*
 * Describes the schema of a local ObjectBox store in code and hands it to a store builder.
 * buildModelBytes creates one ModelBuilder, records the last entity, index and relation ids, then
 * runs each define method in turn. Each define method opens one entity, sets its id and uid, its
 * last property id and its flags, adds its properties, and closes it with entityDone. The
 * resulting bytes seed the BoxStoreBuilder made in buildModel, which then registers one entity
 * info for each defined entity. The small ids and the long uids are repeated across calls and must
 * stay consistent with each other.
 */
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

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Builds the binary entity model of the local object store and registers
 * the entity infos with the store builder.
 */
public class ModelDefinitions {
    /**
     * Each single-content entity follows this shape: an id property (1) and a content property
     * (2). The entity's lastPropertyId call repeats the highest property id, 2, with content's uid.
     */
    public static void defineAnchorsJson(ModelBuilder builder) {
        // builder.entity opens a new entity on the shared ModelBuilder, and every following call
        // up to entityDone attaches to it.
        ModelBuilder.EntityBuilder entity = builder.entity("BambuAnchorsJson");
        // Entity id 11 and this uid identify the entity in the stored schema, and the store
        // matches stored data to entities by uid, not by name. Changing either number, or giving
        // the same one to another entity, breaks that match.
        entity.id(11, 2444839171680995350L);
        entity.lastPropertyId(2, 7897672288862400895L);
        // USE_NO_ARG_CONSTRUCTOR has the store create instances through the class's no-argument
        // constructor and then set the fields one by one.
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 804941568602661661L);
        // PropertyFlags.ID makes this Long property the entity's primary key. Each entity in this
        // model gives exactly one property this flag.
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder contentProp = entity.property("content", PropertyType.String);
        // This uid is the same value passed to lastPropertyId above, because property 2 is the
        // highest property id of the entity.
        contentProp.id(2, 7897672288862400895L);
        // entityDone closes the entity before the method returns, so the next define call starts a
        // fresh one.
        entity.entityDone();
    }

    public static void defineBannerString(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuBannerString");
        // Id 18 and this uid are repeated by the lastEntityId call in buildModelBytes. A change to
        // either number here must be made there too.
        entity.id(18, 6751161981256039255L);
        entity.lastPropertyId(2, 4266887310534166101L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 3699288245605791495L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder contentProp = entity.property("content", PropertyType.String);
        contentProp.id(2, 4266887310534166101L);
        entity.entityDone();
    }

    public static void defineBannersJson(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuBannersJson");
        // Id 6 is low although this entity is defined in the middle of the list; entity ids follow
        // no order of definition.
        entity.id(6, 6198936637632321567L);
        entity.lastPropertyId(2, 1808052920563960692L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 2759813500938145133L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder contentProp = entity.property("content", PropertyType.String);
        contentProp.id(2, 1808052920563960692L);
        entity.entityDone();
    }

    /**
     * Property ids here are not in declaration order and skip 11 and 19. Each property keeps the
     * id written in its own id call, wherever the line sits.
     */
    public static void defineBasicData(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuBasicData");
        entity.id(8, 6345849386386395835L);
        // The pair 21 and this uid repeats appReviewMode's id call, the last property declared and
        // the one with the highest id.
        entity.lastPropertyId(21, 6152184126976609583L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 2465384989080435626L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder serverTimeProp = entity.property("serverTime", PropertyType.Long);
        serverTimeProp.id(2, 1129817585265125694L);
        // NON_PRIMITIVE_TYPE marks serverTime as backed by a boxed Long field, so a stored object
        // can lack a value. The String properties below carry no flag.
        serverTimeProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder versionNameProp = entity.property("versionName", PropertyType.String);
        versionNameProp.id(3, 86571468926719192L);
        ModelBuilder.PropertyBuilder ossEndpointProp = entity.property("ossEndpoint", PropertyType.String);
        ossEndpointProp.id(4, 2912510607402022468L);
        ModelBuilder.PropertyBuilder ossBucketNameProp = entity.property("ossBucketName", PropertyType.String);
        ossBucketNameProp.id(5, 2156807927078617404L);
        ModelBuilder.PropertyBuilder imageDomainProp = entity.property("imageDomain", PropertyType.String);
        imageDomainProp.id(6, 1566457785191823144L);
        ModelBuilder.PropertyBuilder agoraAppIdProp = entity.property("agoraAppId", PropertyType.String);
        agoraAppIdProp.id(7, 7584266024721584284L);
        ModelBuilder.PropertyBuilder agoraRtmTokenProp = entity.property("agoraRtmToken", PropertyType.String);
        agoraRtmTokenProp.id(8, 3845015094568289305L);
        ModelBuilder.PropertyBuilder rongCloudTokenProp = entity.property("rongCloudToken", PropertyType.String);
        rongCloudTokenProp.id(9, 8077047158569495648L);
        ModelBuilder.PropertyBuilder rongAppKeyProp = entity.property("rongAppKey", PropertyType.String);
        // Ids 17 here, 18 on adjustAppId and 20 on whatsAppEs sit among ids 10 to 16. A new
        // property therefore takes 22, the id after lastPropertyId's 21, and lastPropertyId moves
        // to it rather than a gap being filled.
        rongAppKeyProp.id(17, 5205234774741119591L);
        ModelBuilder.PropertyBuilder dontDisturbModeProp = entity.property("dontDisturbMode", PropertyType.String);
        dontDisturbModeProp.id(10, 2775469076523975530L);
        ModelBuilder.PropertyBuilder adjustAppIdProp = entity.property("adjustAppId", PropertyType.String);
        adjustAppIdProp.id(18, 5441609569684498933L);
        ModelBuilder.PropertyBuilder whatsAppInProp = entity.property("whatsAppIn", PropertyType.String);
        whatsAppInProp.id(12, 3460233880180326202L);
        ModelBuilder.PropertyBuilder whatsAppIdProp = entity.property("whatsAppId", PropertyType.String);
        whatsAppIdProp.id(13, 4328997372016397859L);
        ModelBuilder.PropertyBuilder whatsAppArProp = entity.property("whatsAppAr", PropertyType.String);
        whatsAppArProp.id(14, 2154282598517090810L);
        ModelBuilder.PropertyBuilder whatsAppEsProp = entity.property("whatsAppEs", PropertyType.String);
        whatsAppEsProp.id(20, 5144922145938650522L);
        ModelBuilder.PropertyBuilder whatsAppTrProp = entity.property("whatsAppTr", PropertyType.String);
        whatsAppTrProp.id(15, 6222180509086275794L);
        ModelBuilder.PropertyBuilder whatsAppAllProp = entity.property("whatsAppAll", PropertyType.String);
        whatsAppAllProp.id(16, 5797842650959114359L);
        ModelBuilder.PropertyBuilder appReviewModeProp = entity.property("appReviewMode", PropertyType.Bool);
        appReviewModeProp.id(21, 6152184126976609583L);
        // NOT_NULL fits a primitive boolean field: the property always holds true or false, unlike
        // the boxed serverTime.
        appReviewModeProp.flags(PropertyFlags.NOT_NULL);
        entity.entityDone();
    }

    public static void defineCountryInfoVoJson(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuCountryInfoVoJson");
        entity.id(7, 7885173043131310623L);
        entity.lastPropertyId(2, 205656229318950367L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 4812891605965253022L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder contentProp = entity.property("content", PropertyType.String);
        // As in every single-content entity, the content uid and the lastPropertyId uid are one
        // value.
        contentProp.id(2, 205656229318950367L);
        entity.entityDone();
    }

    /**
     * sign has id 6, the highest, even though reported (4) and createdTime (5) are declared after
     * it. That is why the lastPropertyId call uses 6 and sign's uid.
     */
    public static void defineGPPaymentOrder(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuGPPaymentOrder");
        entity.id(13, 1686129954026343810L);
        entity.lastPropertyId(6, 4275969251442937590L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 5861474546148787560L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder orderIdProp = entity.property("orderId", PropertyType.String);
        orderIdProp.id(2, 2801138617686782755L);
        ModelBuilder.PropertyBuilder contentProp = entity.property("content", PropertyType.String);
        contentProp.id(3, 5014878049174217933L);
        ModelBuilder.PropertyBuilder signProp = entity.property("sign", PropertyType.String);
        // sign carries id 6 while the properties around it carry 3 and 4. Only the id call, not
        // the position of this line, decides which stored property sign maps to.
        signProp.id(6, 4275969251442937590L);
        ModelBuilder.PropertyBuilder reportedProp = entity.property("reported", PropertyType.Int);
        reportedProp.id(4, 8079364976390195379L);
        // reported is an Int flagged NOT_NULL, so it always has a value. orderId, content and sign
        // are Strings with no flag.
        reportedProp.flags(PropertyFlags.NOT_NULL);
        ModelBuilder.PropertyBuilder createdTimeProp = entity.property("createdTime", PropertyType.Long);
        createdTimeProp.id(5, 6033644081487691279L);
        // createdTime is also NOT_NULL, so every stored order records a Long creation time.
        createdTimeProp.flags(PropertyFlags.NOT_NULL);
        entity.entityDone();
    }

    public static void defineGiftResourceJson(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuGiftResourceJson");
        // Gift resources use entity id 4 and the same two-property shape as defineAnchorsJson.
        entity.id(4, 5219612211333113091L);
        entity.lastPropertyId(2, 6742181192661721504L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 4396292281050390614L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder contentProp = entity.property("content", PropertyType.String);
        contentProp.id(2, 6742181192661721504L);
        entity.entityDone();
    }

    /**
     * createdTime holds the highest id, 5, so the lastPropertyId call pairs 5 with its uid.
     */
    public static void definePaymentOrder(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuPaymentOrder");
        entity.id(12, 28651367348688947L);
        entity.lastPropertyId(5, 8578067650046946029L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 3190953167486898929L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder orderIdProp = entity.property("orderId", PropertyType.String);
        orderIdProp.id(2, 1118553070000229074L);
        ModelBuilder.PropertyBuilder pageUrlProp = entity.property("pageUrl", PropertyType.String);
        pageUrlProp.id(3, 4960931432892677907L);
        ModelBuilder.PropertyBuilder channelNameProp = entity.property("channelName", PropertyType.String);
        channelNameProp.id(4, 5633086868233353240L);
        ModelBuilder.PropertyBuilder createdTimeProp = entity.property("createdTime", PropertyType.Long);
        createdTimeProp.id(5, 8578067650046946029L);
        // Among the five properties, only the key and createdTime carry flags. orderId, pageUrl
        // and channelName are unflagged Strings.
        createdTimeProp.flags(PropertyFlags.NOT_NULL);
        entity.entityDone();
    }

    public static void defineProductSalesJson(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuProductSalesJson");
        // Entity id 9 pairs with its own uid. Property uids here differ from every other entity's,
        // even though the property ids 1 and 2 repeat.
        entity.id(9, 7989648995019023575L);
        entity.lastPropertyId(2, 4536791570813380547L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 5579348983262864329L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder contentProp = entity.property("content", PropertyType.String);
        contentProp.id(2, 4536791570813380547L);
        entity.entityDone();
    }

    public static void defineReceiptParams(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuReceiptParams");
        entity.id(5, 6055932154972348855L);
        // The pair 5 and this uid repeats receipt's id call. receipt is the fourth property
        // declared but holds the highest id.
        entity.lastPropertyId(5, 423387854930582323L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 1927269667949621085L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder orderIdProp = entity.property("orderId", PropertyType.String);
        orderIdProp.id(2, 6380031416067129504L);
        ModelBuilder.PropertyBuilder signProp = entity.property("sign", PropertyType.String);
        signProp.id(4, 373663148473553575L);
        ModelBuilder.PropertyBuilder receiptProp = entity.property("receipt", PropertyType.String);
        receiptProp.id(5, 423387854930582323L);
        ModelBuilder.PropertyBuilder tradeOrderNoProp = entity.property("tradeOrderNo", PropertyType.String);
        // tradeOrderNo keeps id 3 although it is declared last, so moving this line changes
        // nothing in the stored schema.
        tradeOrderNoProp.id(3, 7725530281787029134L);
        entity.entityDone();
    }

    public static void defineRemoteUserInfo(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuRemoteUserInfo");
        entity.id(3, 869651286004062841L);
        // The pair 5 and this uid repeats avatarFrameId's id call. Here the last property declared
        // does hold the highest id.
        entity.lastPropertyId(5, 1640344513291916469L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 5425856891080987500L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder avatarProp = entity.property("avatar", PropertyType.String);
        // avatar is declared before uid and nickName but holds id 4, which places it after them in
        // id order.
        avatarProp.id(4, 4885699837005544347L);
        // This uid is a String data property. It has nothing to do with the uid numbers passed to
        // the id calls, and the primary key is still id.
        ModelBuilder.PropertyBuilder uidProp = entity.property("uid", PropertyType.String);
        uidProp.id(2, 6657110820946215715L);
        ModelBuilder.PropertyBuilder nickNameProp = entity.property("nickName", PropertyType.String);
        nickNameProp.id(3, 5026746232090971915L);
        ModelBuilder.PropertyBuilder avatarFrameIdProp = entity.property("avatarFrameId", PropertyType.String);
        avatarFrameIdProp.id(5, 1640344513291916469L);
        entity.entityDone();
    }

    public static void defineUserDetailBean(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuUserDetailBean");
        entity.id(2, 8578017070884145790L);
        // The pair 13 and this uid repeats region's id call. region is declared before
        // countryIcon, which holds 12, so the last property declared is not the one with the
        // highest id.
        entity.lastPropertyId(13, 9182292176247326579L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 8065513561039064211L);
        // This id property passes 129 (ID | ID_SELF_ASSIGNABLE) where every other entity's id passes 1
        // (ID). Keep the value as it stands when editing.
        idProp.flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        ModelBuilder.PropertyBuilder uidProp = entity.property("uid", PropertyType.Long);
        uidProp.id(2, 5153039352136800509L);
        // Here uid is a boxed Long, unlike the String uid in the remote user entity. Each entity
        // keeps its own property types.
        uidProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder nickNameProp = entity.property("nickName", PropertyType.String);
        nickNameProp.id(3, 524840035834837081L);
        ModelBuilder.PropertyBuilder ageProp = entity.property("age", PropertyType.Int);
        ageProp.id(4, 7340777158639769424L);
        ageProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder genderProp = entity.property("gender", PropertyType.Int);
        genderProp.id(5, 3766887849299341863L);
        genderProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder introProp = entity.property("intro", PropertyType.String);
        introProp.id(6, 3324320595596224321L);
        ModelBuilder.PropertyBuilder avatarFrameIdProp = entity.property("avatarFrameId", PropertyType.String);
        avatarFrameIdProp.id(7, 2627269488283455556L);
        ModelBuilder.PropertyBuilder onlineProp = entity.property("online", PropertyType.Int);
        // online (10) and countryCode (11) are declared before followed (8) and fansNumber (9).
        // The id calls alone decide which stored property each one maps to.
        onlineProp.id(10, 6665095699293830521L);
        onlineProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder countryCodeProp = entity.property("countryCode", PropertyType.String);
        countryCodeProp.id(11, 4361003598831413903L);
        ModelBuilder.PropertyBuilder followedProp = entity.property("followed", PropertyType.Int);
        followedProp.id(8, 1790048791387065607L);
        followedProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder fansNumberProp = entity.property("fansNumber", PropertyType.Long);
        fansNumberProp.id(9, 2967305391259341618L);
        fansNumberProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder regionProp = entity.property("region", PropertyType.String);
        regionProp.id(13, 9182292176247326579L);
        ModelBuilder.PropertyBuilder countryIconProp = entity.property("countryIcon", PropertyType.String);
        countryIconProp.id(12, 7634301635147907684L);
        entity.entityDone();
    }

    public static void defineUserInfo(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuUserInfo");
        entity.id(1, 5840413100371599969L);
        // The pair 14 and this uid repeats totalCost's id call. avatarFrameId, declared after it,
        // holds 13.
        entity.lastPropertyId(14, 6965226821296399987L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(1, 4319642151333152160L);
        idProp.flags(PropertyFlags.ID);
        ModelBuilder.PropertyBuilder uidProp = entity.property("uid", PropertyType.Long);
        uidProp.id(2, 7965126493065831170L);
        uidProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder genderProp = entity.property("gender", PropertyType.Int);
        genderProp.id(5, 5737693572968478900L);
        genderProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder ageProp = entity.property("age", PropertyType.Int);
        ageProp.id(6, 8678114490140100583L);
        ageProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder nickNameProp = entity.property("nickName", PropertyType.String);
        nickNameProp.id(3, 3791964305823842584L);
        ModelBuilder.PropertyBuilder avatarProp = entity.property("avatar", PropertyType.String);
        avatarProp.id(4, 461175209801924328L);
        ModelBuilder.PropertyBuilder roleProp = entity.property("role", PropertyType.Int);
        roleProp.id(7, 1977917501486844145L);
        roleProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder onlineProp = entity.property("online", PropertyType.Int);
        onlineProp.id(8, 3921382875408064014L);
        onlineProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder balanceProp = entity.property("balance", PropertyType.Long);
        balanceProp.id(9, 5896982199437716908L);
        balanceProp.flags(PropertyFlags.NON_PRIMITIVE_TYPE);
        ModelBuilder.PropertyBuilder vipMemberProp = entity.property("vipMember", PropertyType.Bool);
        vipMemberProp.id(10, 4524912252805337341L);
        // Of the numeric and boolean properties in this entity, only vipMember and totalCost are
        // NOT_NULL. uid, gender, age, role, online and balance are flagged as boxed.
        vipMemberProp.flags(PropertyFlags.NOT_NULL);
        ModelBuilder.PropertyBuilder countryProp = entity.property("country", PropertyType.String);
        countryProp.id(12, 4608457347544285735L);
        ModelBuilder.PropertyBuilder vipExpiredDateProp = entity.property("vipExpiredDate", PropertyType.Date);
        vipExpiredDateProp.id(11, 397901121855093435L);
        ModelBuilder.PropertyBuilder totalCostProp = entity.property("totalCost", PropertyType.Long);
        totalCostProp.id(14, 6965226821296399987L);
        totalCostProp.flags(PropertyFlags.NOT_NULL);
        ModelBuilder.PropertyBuilder avatarFrameIdProp = entity.property("avatarFrameId", PropertyType.String);
        avatarFrameIdProp.id(13, 7651980330380039748L);
        entity.entityDone();
    }

    public static void defineViolationUserInfo(ModelBuilder builder) {
        ModelBuilder.EntityBuilder entity = builder.entity("BambuViolationUserInfo");
        entity.id(16, 5319314799324256993L);
        // The pair 2 and this uid belongs to the id property. In this entity the key is declared
        // second, so the highest property id belongs to the key.
        entity.lastPropertyId(2, 6334698807875071660L);
        entity.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // uid is a String data property holding id 1 while the key holds 2. Property ids need not
        // start with the primary key.
        ModelBuilder.PropertyBuilder uidProp = entity.property("uid", PropertyType.String);
        uidProp.id(1, 879699490935573391L);
        ModelBuilder.PropertyBuilder idProp = entity.property("id", PropertyType.Long);
        idProp.id(2, 6334698807875071660L);
        idProp.flags(PropertyFlags.ID);
        entity.entityDone();
    }

    public static BoxStoreBuilder buildModel() {
        // buildModelBytes supplies the serialized schema. The entity infos registered next must
        // describe the same entities, and there are 14 registrations for the 14 define calls.
        BoxStoreBuilder model = new BoxStoreBuilder(buildModelBytes());
        // This is the only registration not taken from an underscore class. It stands first, where
        // defineBasicData stands in buildModelBytes.
        model.entity(BambuBasicDataInfo.instance);
        model.entity(BambuBannerString_.__INSTANCE);
        model.entity(BambuCountryInfoVoJson_.__INSTANCE);
        model.entity(BambuGiftResourceJson_.__INSTANCE);
        model.entity(BambuBannersJson_.__INSTANCE);
        model.entity(BambuReceiptParams_.__INSTANCE);
        model.entity(BambuGPPaymentOrder_.__INSTANCE);
        model.entity(BambuPaymentOrder_.__INSTANCE);
        model.entity(BambuProductSalesJson_.__INSTANCE);
        model.entity(BambuAnchorsJson_.__INSTANCE);
        model.entity(BambuRemoteUserInfo_.__INSTANCE);
        model.entity(BambuUserDetailBean_.__INSTANCE);
        model.entity(BambuUserInfo_.__INSTANCE);
        model.entity(BambuViolationUserInfo_.__INSTANCE);
        // The builder is returned without being built, leaving any further settings and the build
        // call to the caller.
        return model;
    }

    public static byte[] buildModelBytes() {
        // This single ModelBuilder collects every entity, and the define methods write into it one
        // after another.
        final ModelBuilder modelBuilder = new ModelBuilder();
        // Records the highest entity id and its uid, 18. That pair matches BannerString's id call.
        // Entity ids run from 1 to 18 without 10, 14, 15 and 17, so a new entity would take an id
        // above 18 and this pair would move to it.
        modelBuilder.lastEntityId(18, 6751161981256039255L);
        // No entity in this model declares an index or a relation, so both last ids stay at zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // The define order matches the registration order in buildModel, so a new entity needs a
        // define call here and an entity registration there.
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
        // ViolationUserInfo is defined last, but its id, 16, is not the highest entity id.
        ModelDefinitions.defineViolationUserInfo(modelBuilder);
        // Every entity must be closed by its own entityDone call before the bytes are taken here.
        return modelBuilder.build();
    }
}
