package com.pelvebex.chat.bambu.bb_model.common;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Properties for entity "BambuBannerString".
 */
public final class BambuBannerString_ implements c<BambuBannerString> {
    public static final String __DB_NAME = "BambuBannerString";

    /**
     * Declared before the properties because static fields initialise in textual order; moved
     * below them, each property would receive null here.
     */
    public final static BambuBannerString_ __INSTANCE = new BambuBannerString_();

    public static final h_2<BambuBannerString> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final h_2<BambuBannerString> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Must follow id and content for the same reason. getAllProperties returns this very array, so
     * a change to it affects every caller.
     */
    public final static h_2<BambuBannerString>[] __ALL_PROPERTIES = new h_2[] {
        id,
            content
    };

    /**
     * Same object as id, not a copy.
     */
    public final static h_2<BambuBannerString> __ID_PROPERTY = id;

    public static final int __ENTITY_ID = 18;
    public static final String __ENTITY_NAME = "BambuBannerString";
    public static final Class<BambuBannerString> __ENTITY_CLASS = BambuBannerString.class;
    public static final a<BambuBannerString> __CURSOR_FACTORY = new BambuBannerStringCursor.Factory();

    public static final BambuBannerStringIdGetter __ID_GETTER = new BambuBannerStringIdGetter();

    /**
     * Reads the field directly with no null check, so a null entity throws NullPointerException.
     */
    public static final class BambuBannerStringIdGetter implements b<BambuBannerString> {
        @Override
        public long getId(BambuBannerString object) {
            return object.id;
        }
    }

    /** @see h.a.c#getEntityId()  */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /** @see h.a.c#getEntityName()  */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /** @see h.a.c#getDbName()  */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /** @see h.a.c#getEntityClass()  */
    @Override
    public Class<BambuBannerString> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** @see h.a.c#getCursorFactory()  */
    @Override
    public a<BambuBannerString> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /** @see h.a.c#getIdGetter()  */
    @Override
    public b<BambuBannerString> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public h_2<BambuBannerString>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<BambuBannerString> getIdProperty() {
        return __ID_PROPERTY;
    }
}
