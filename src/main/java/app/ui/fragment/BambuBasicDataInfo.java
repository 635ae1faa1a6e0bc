package app.ui.fragment;

import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.base.BambuBasicDataCursor;

import h.a.c;
import h.a.k.b;

/**
 * Property metadata for BambuBasicData: one static property per field, also listed in
 * allProperties.
 */
public final class BambuBasicDataInfo implements c<BambuBasicData> {


public final static BambuBasicDataInfo  instance=  new BambuBasicDataInfo();

/**
 * Only the id property has the extra true and "id" arguments; its primitive long type matches the
 * value idGetter reads.
 */
public final static h.a.h_2<BambuBasicData> idProperty
= new h.a.h_2<>(instance, 0, 1, long.class, "id", true, "id");

public final static h.a.h_2<BambuBasicData> serverTimeProperty
= new h.a.h_2<>(instance, 1, 2, Long.class, "serverTime");

public final static h.a.h_2<BambuBasicData> versionNameProperty
= new h.a.h_2<>(instance, 2, 3, String.class, "versionName");

public final static h.a.h_2<BambuBasicData> ossEndpointProperty
= new h.a.h_2<>(instance, 3, 4, String.class, "ossEndpoint");

public final static h.a.h_2<BambuBasicData> ossBucketNameProperty
= new h.a.h_2<>(instance, 4, 5, String.class, "ossBucketName");

public final static h.a.h_2<BambuBasicData> imageDomainProperty
= new h.a.h_2<>(instance, 5, 6, String.class, "imageDomain");

public final static h.a.h_2<BambuBasicData> agoraAppIdProperty
= new h.a.h_2<>(instance, 6, 7, String.class, "agoraAppId");

public final static h.a.h_2<BambuBasicData> agoraRtmTokenProperty
= new h.a.h_2<>(instance, 7, 8, String.class, "agoraRtmToken");

public final static h.a.h_2<BambuBasicData> rongCloudTokenProperty
= new h.a.h_2<>(instance, 8, 9, String.class, "rongCloudToken");

/**
 * The second argument equals the property's index in allProperties. The third does not follow that
 * order: 17, 18, 20 and 21 appear among lower values, and 11 and 19 are unused. It cannot be
 * derived from position.
 */
public final static h.a.h_2<BambuBasicData> rongAppKeyProperty
= new h.a.h_2<>(instance, 9, 17, String.class, "rongAppKey");

public final static h.a.h_2<BambuBasicData> dontDisturbModeProperty
= new h.a.h_2<>(instance, 10, 10, String.class, "dontDisturbMode");

public final static h.a.h_2<BambuBasicData> adjustAppIdProperty
= new h.a.h_2<>(instance, 11, 18, String.class, "adjustAppId");

public final static h.a.h_2<BambuBasicData> whatsAppInProperty
= new h.a.h_2<>(instance, 12, 12, String.class, "whatsAppIn");

public final static h.a.h_2<BambuBasicData> whatsAppIdProperty
= new h.a.h_2<>(instance, 13, 13, String.class, "whatsAppId");

public final static h.a.h_2<BambuBasicData> whatsAppArProperty
= new h.a.h_2<>(instance, 14, 14, String.class, "whatsAppAr");

public final static h.a.h_2<BambuBasicData> whatsAppEsProperty
= new h.a.h_2<>(instance, 15, 20, String.class, "whatsAppEs");

public final static h.a.h_2<BambuBasicData> whatsAppTrProperty
= new h.a.h_2<>(instance, 16, 15, String.class, "whatsAppTr");

public final static h.a.h_2<BambuBasicData> whatsAppAllProperty
= new h.a.h_2<>(instance, 17, 16, String.class, "whatsAppAll");

/**
 * Primitive boolean, unlike the other fields, which are Long or String.
 */
public final static h.a.h_2<BambuBasicData> appReviewModeProperty
= new h.a.h_2<>(instance, 18, 21, boolean.class, "appReviewMode");

    /**
     * Order must match each property's second argument; adding or moving one means updating both.
     */
    @SuppressWarnings("unchecked")
    public final static h.a.h_2<BambuBasicData>[] allProperties = new h.a.h_2[]{
idProperty,
serverTimeProperty,
versionNameProperty,
ossEndpointProperty,
ossBucketNameProperty,
imageDomainProperty,
agoraAppIdProperty,
agoraRtmTokenProperty,
rongCloudTokenProperty,
rongAppKeyProperty,
dontDisturbModeProperty,
adjustAppIdProperty,
whatsAppInProperty,
whatsAppIdProperty,
whatsAppArProperty,
whatsAppEsProperty,
whatsAppTrProperty,
whatsAppAllProperty,
appReviewModeProperty};

public final static Class<BambuBasicData> entityClass = BambuBasicData .class;

public final static h.a.k.a<BambuBasicData> cursorFactory = new BambuBasicDataCursor.Factory();

public static final BambuBasicDataIdGetter idGetter = new BambuBasicDataIdGetter();
    /**
     * Reads the field directly; a null object throws NullPointerException.
     */
    public final static class BambuBasicDataIdGetter implements b<BambuBasicData> {

        @Override
        public long getId(BambuBasicData object) {
            return object.id;
        }
    }

@Override
public Class<BambuBasicData> getEntityClass() {
return entityClass;
}

@Override
public String getEntityName() {
// Literal string, so renaming the class does not change it; getDbName returns the same value.
return "BambuBasicData";
}

@Override
public int getEntityId() {
return 8;
}

@Override
public h.a.k.a<BambuBasicData> getCursorFactory() {
return cursorFactory;
}

@Override
public b<BambuBasicData> getIdGetter() {
return idGetter;
}

@Override
public h.a.h_2<BambuBasicData>[] getAllProperties() {
return allProperties;
}

	@Override
	public String getDbName() {
		return "BambuBasicData";
	}
}
