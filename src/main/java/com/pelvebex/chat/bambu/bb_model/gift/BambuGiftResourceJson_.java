package com.pelvebex.chat.bambu.bb_model.gift;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Entity metadata for BambuGiftResourceJson. Its cursor reads content.id from here to tag the
 * content value on put.
 */
public final class BambuGiftResourceJson_ implements c<BambuGiftResourceJson> {
    public static final String __DB_NAME = "BambuGiftResourceJson";

    public static final String __ENTITY_NAME = "BambuGiftResourceJson";

    public static final int __ENTITY_ID = 4;

    public static final Class<BambuGiftResourceJson> __ENTITY_CLASS = BambuGiftResourceJson.class;

    public static final a<BambuGiftResourceJson> __CURSOR_FACTORY = new BambuGiftResourceJsonCursor.Factory();

    public static final BambuGiftResourceJsonIdGetter __ID_GETTER = new BambuGiftResourceJsonIdGetter();

    /**
     * Declared before id and content because their initializers pass it in. Static fields
     * initialize in textual order, so moving it below them would hand them null.
     */
    public final static BambuGiftResourceJson_ __INSTANCE = new BambuGiftResourceJson_();
    public final static h_2<BambuGiftResourceJson> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static h_2<BambuGiftResourceJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");
    /**
     * Returned by getAllProperties(), so a property left out of this array is not reported.
     */
    public final static h_2<BambuGiftResourceJson>[] __ALL_PROPERTIES = new h_2[]{id, content};
    public final static h_2<BambuGiftResourceJson> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<BambuGiftResourceJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public h_2<BambuGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public b<BambuGiftResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    public h_2<BambuGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public a<BambuGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly, so the entity must keep id as an accessible long field.
     */
    public static final class BambuGiftResourceJsonIdGetter implements b<BambuGiftResourceJson> {
        @Override
        public long getId(BambuGiftResourceJson object) {
            return object.id;
        }
    }
}
