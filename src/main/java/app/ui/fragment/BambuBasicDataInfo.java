/*
 * Describes the BambuBasicData entity to ObjectBox through one shared instance. It exposes the
 * entity class, the entity name and numeric model id, the cursor factory that reads and writes
 * rows, an id getter, and a Property for each stored field. Each Property carries its index in
 * allProperties, a separate property id from the store model, its Java type and its field name.
 * Every getter returns a static field, so the metadata is fixed once the class loads.
 */
package app.ui.fragment;

import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.base.BambuBasicDataCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BambuBasicDataInfo implements EntityInfo<BambuBasicData> {


/**
 * This field must be declared above the properties because each Property constructor receives it.
 * Static fields initialise top to bottom, so moving it lower would hand them null.
 */
public final static BambuBasicDataInfo  instance=  new BambuBasicDataInfo();

/**
 * id is the only property flagged as the key (the true argument) and is a primitive long.
 * serverTime below is a boxed Long, so it can hold null.
 */
public final static Property<BambuBasicData> idProperty
= new Property<>(instance, 0, 1, long.class, "id", true, "id");

public final static Property<BambuBasicData> serverTimeProperty
= new Property<>(instance, 1, 2, Long.class, "serverTime");

public final static Property<BambuBasicData> versionNameProperty
= new Property<>(instance, 2, 3, String.class, "versionName");

public final static Property<BambuBasicData> ossEndpointProperty
= new Property<>(instance, 3, 4, String.class, "ossEndpoint");

public final static Property<BambuBasicData> ossBucketNameProperty
= new Property<>(instance, 4, 5, String.class, "ossBucketName");

public final static Property<BambuBasicData> imageDomainProperty
= new Property<>(instance, 5, 6, String.class, "imageDomain");

public final static Property<BambuBasicData> agoraAppIdProperty
= new Property<>(instance, 6, 7, String.class, "agoraAppId");

public final static Property<BambuBasicData> agoraRtmTokenProperty
= new Property<>(instance, 7, 8, String.class, "agoraRtmToken");

public final static Property<BambuBasicData> rongCloudTokenProperty
= new Property<>(instance, 8, 9, String.class, "rongCloudToken");

/**
 * The second number is the index (9), the third is the property id (17). They differ, and the
 * store matches fields by property id rather than by position, so these ids must not be renumbered
 * to follow the index.
 */
public final static Property<BambuBasicData> rongAppKeyProperty
= new Property<>(instance, 9, 17, String.class, "rongAppKey");

public final static Property<BambuBasicData> dontDisturbModeProperty
= new Property<>(instance, 10, 10, String.class, "dontDisturbMode");

public final static Property<BambuBasicData> adjustAppIdProperty
= new Property<>(instance, 11, 18, String.class, "adjustAppId");

public final static Property<BambuBasicData> whatsAppInProperty
= new Property<>(instance, 12, 12, String.class, "whatsAppIn");

public final static Property<BambuBasicData> whatsAppIdProperty
= new Property<>(instance, 13, 13, String.class, "whatsAppId");

public final static Property<BambuBasicData> whatsAppArProperty
= new Property<>(instance, 14, 14, String.class, "whatsAppAr");

public final static Property<BambuBasicData> whatsAppEsProperty
= new Property<>(instance, 15, 20, String.class, "whatsAppEs");

public final static Property<BambuBasicData> whatsAppTrProperty
= new Property<>(instance, 16, 15, String.class, "whatsAppTr");

public final static Property<BambuBasicData> whatsAppAllProperty
= new Property<>(instance, 17, 16, String.class, "whatsAppAll");

public final static Property<BambuBasicData> appReviewModeProperty
= new Property<>(instance, 18, 21, boolean.class, "appReviewMode");

    /**
     * The order here must follow each property's index argument: id sits at 0, and so on up to
     * appReviewMode at 18.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BambuBasicData>[] allProperties = new Property[]{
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

public final static CursorFactory<BambuBasicData> cursorFactory = new BambuBasicDataCursor.Factory();

public static final BambuBasicDataIdGetter idGetter = new BambuBasicDataIdGetter();
    /**
     * Reads the key straight from the entity's public id field, with no getter involved.
     */
    public final static class BambuBasicDataIdGetter implements IdGetter<BambuBasicData> {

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
return "BambuBasicData";
}

@Override
public int getEntityId() {
// The entity id from the store model; it must stay in step with the model just as the property ids
// do.
return 8;
}

@Override
public CursorFactory<BambuBasicData> getCursorFactory() {
return cursorFactory;
}

@Override
public IdGetter<BambuBasicData> getIdGetter() {
return idGetter;
}

@Override
public Property<BambuBasicData>[] getAllProperties() {
return allProperties;
}

@Override
public Property<BambuBasicData> getIdProperty() {
return idProperty;
}

	@Override
	public String getDbName() {
		// The database name is the same string that getEntityName returns.
		return "BambuBasicData";
	}
}
