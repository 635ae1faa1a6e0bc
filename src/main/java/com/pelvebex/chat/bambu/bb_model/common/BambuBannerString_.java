/*
 * Describes the BambuBannerString entity to ObjectBox: its name, numeric entity id, two
 * properties, id getter and cursor factory. Each is held in a static field and returned by the
 * EntityInfo getters. BambuBannerStringCursor reads its property id and id getter from here, and
 * the store reaches that cursor through __CURSOR_FACTORY.
 */
package com.pelvebex.chat.bambu.bb_model.common;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BambuBannerString".
 */
public final class BambuBannerString_ implements EntityInfo<BambuBannerString> {
    public static final String __DB_NAME = "BambuBannerString";

    /**
     * Must stay above the Property fields, which pass __INSTANCE to their constructors; under
     * Java's static initialization order they would otherwise receive null.
     */
    public final static BambuBannerString_ __INSTANCE = new BambuBannerString_();

    /**
     * Arguments are ordinal, property id, type, name, an id flag and the stored name, so id is
     * ordinal 0 with property id 1 and content is ordinal 1 with property id 2.
     */
    public static final Property<BambuBannerString> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<BambuBannerString> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * Listed in ordinal order and declared after both properties, so the array holds the built
     * objects rather than nulls.
     */
    public final static Property<BambuBannerString>[] __ALL_PROPERTIES = new Property[] {
        id,
            content
    };

    public final static Property<BambuBannerString> __ID_PROPERTY = id;

    public static final int __ENTITY_ID = 18;
    public static final String __ENTITY_NAME = "BambuBannerString";
    public static final Class<BambuBannerString> __ENTITY_CLASS = BambuBannerString.class;
    public static final CursorFactory<BambuBannerString> __CURSOR_FACTORY = new BambuBannerStringCursor.Factory();

    public static final BambuBannerStringIdGetter __ID_GETTER = new BambuBannerStringIdGetter();

    public static final class BambuBannerStringIdGetter implements IdGetter<BambuBannerString> {
        @Override
        public long getId(BambuBannerString object) {
            // Reads the public id field directly, so a null object throws NullPointerException.
            return object.id;
        }
    }

    /** @see EntityInfo#getEntityId()  */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /** @see EntityInfo#getEntityName()  */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /** @see EntityInfo#getDbName()  */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /** @see EntityInfo#getEntityClass()  */
    @Override
    public Class<BambuBannerString> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** @see EntityInfo#getCursorFactory()  */
    @Override
    public CursorFactory<BambuBannerString> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /** @see EntityInfo#getIdGetter()  */
    @Override
    public IdGetter<BambuBannerString> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<BambuBannerString>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BambuBannerString> getIdProperty() {
        return __ID_PROPERTY;
    }
}
