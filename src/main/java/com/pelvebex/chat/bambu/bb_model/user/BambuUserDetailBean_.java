/*
 * Describes the BambuUserDetailBean entity to ObjectBox: its name, its entity id, its thirteen
 * properties and how to read an object's id and open a cursor for it. BambuUserDetailBeanCursor
 * reads its property ids from the Property fields here, and the factory here creates that cursor.
 * The interface methods return the static fields or literal copies of them.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BambuUserDetailBean".
 */
public final class BambuUserDetailBean_ implements EntityInfo<BambuUserDetailBean> {
    // @formatter:off
    public static final String __DB_NAME = "BambuUserDetailBean";
    /**
     * getEntityId returns the literal 2, so both must change together.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "BambuUserDetailBean";
    public static final Class<BambuUserDetailBean> __ENTITY_CLASS = BambuUserDetailBean.class;
    /**
     * Links this entity to BambuUserDetailBeanCursor; getCursorFactory hands out this single
     * shared instance.
     */
    public static final CursorFactory<BambuUserDetailBean> __CURSOR_FACTORY = new BambuUserDetailBeanCursor.Factory();
    public static final BambuUserDetailBeanIdGetter __ID_GETTER = new BambuUserDetailBeanIdGetter();
    /**
     * Java initializes static fields in textual order, so __INSTANCE must stay above the Property
     * fields; a property declared above it would capture null as its entity.
     */
    public final static BambuUserDetailBean_ __INSTANCE = new BambuUserDetailBean_();

    /**
     * Arguments after the entity are ordinal, then model id; true marks the id property. The two
     * numbers can differ: online is ordinal 7 but id 10, and followed is ordinal 9 but id 8.
     */
    public final static Property<BambuUserDetailBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<BambuUserDetailBean> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static Property<BambuUserDetailBean> nickName = new Property<>(__INSTANCE, 2, 3, String.class, "nickName");

    public final static Property<BambuUserDetailBean> age = new Property<>(__INSTANCE, 3, 4, Integer.class, "age");

    public final static Property<BambuUserDetailBean> gender = new Property<>(__INSTANCE, 4, 5, Integer.class, "gender");

    public final static Property<BambuUserDetailBean> intro = new Property<>(__INSTANCE, 5, 6, String.class, "intro");

    public final static Property<BambuUserDetailBean> avatarFrameId = new Property<>(__INSTANCE, 6, 7, String.class, "avatarFrameId");

    public final static Property<BambuUserDetailBean> online = new Property<>(__INSTANCE, 7, 10, Integer.class, "online");

    public final static Property<BambuUserDetailBean> countryCode = new Property<>(__INSTANCE, 8, 11, String.class, "countryCode");

    public final static Property<BambuUserDetailBean> followed = new Property<>(__INSTANCE, 9, 8, Integer.class, "followed");

    public final static Property<BambuUserDetailBean> fansNumber = new Property<>(__INSTANCE, 10, 9, Long.class, "fansNumber");

    public final static Property<BambuUserDetailBean> region = new Property<>(__INSTANCE, 11, 13, String.class, "region");

    public final static Property<BambuUserDetailBean> countryIcon = new Property<>(__INSTANCE, 12, 12, String.class, "countryIcon");

    /**
     * Array position equals each property's ordinal, from id at 0 to countryIcon at 12.
     */
    public final static Property<BambuUserDetailBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            nickName,
            age,
            gender,
            intro,
            avatarFrameId,
            online,
            countryCode,
            followed,
            fansNumber,
            region,
            countryIcon
    };

    public final static Property<BambuUserDetailBean> __ID_PROPERTY = id;
    // @formatter:on

    public static final class BambuUserDetailBeanIdGetter implements IdGetter<BambuUserDetailBean> {
        /**
         * Reads the public id field directly; BambuUserDetailBeanCursor.getId goes through this.
         */
        @Override
        public long getId(BambuUserDetailBean object) {
            return object.id;
        }
    }

    @Override
    public String getDbName() {
        // Duplicates __DB_NAME as a literal, so a rename must touch both.
        return "BambuUserDetailBean";
    }

    @Override
    public Class<BambuUserDetailBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Same literal as __ENTITY_NAME.
        return "BambuUserDetailBean";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID.
        return 2;
    }

    @Override
    public Property<BambuUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BambuUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BambuUserDetailBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BambuUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
