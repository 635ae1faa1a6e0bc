/*
 * Describes the BambuUserInfo entity to ObjectBox: its name, entity id 1, its fourteen properties,
 * and an id getter and cursor factory. BambuUserInfoCursor takes its property ids from the
 * Property fields here. The interface methods return these statics or literal copies of them.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "BambuUserInfo".
 */
public final class BambuUserInfo_ implements EntityInfo<BambuUserInfo> {
    // @formatter:off
    public static final String __DB_NAME = "BambuUserInfo";
    /**
     * getEntityId repeats this value as the literal 1.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "BambuUserInfo";
    public static final Class<BambuUserInfo> __ENTITY_CLASS = BambuUserInfo.class;
    public static final CursorFactory<BambuUserInfo> __CURSOR_FACTORY = new BambuUserInfoCursor.Factory();
    public static final BambuUserInfoIdGetter __ID_GETTER = new BambuUserInfoIdGetter();
    /**
     * Must stay above the Property fields, because static initialization runs top to bottom and a
     * property above it would get a null entity.
     */
    public final static BambuUserInfo_ __INSTANCE = new BambuUserInfo_();

    /**
     * After the entity come ordinal and model id; gender, for example, has ordinal 2 but id 5.
     */
    public final static Property<BambuUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<BambuUserInfo> uid = new Property<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static Property<BambuUserInfo> gender = new Property<>(__INSTANCE, 2, 5, Integer.class, "gender");

    public final static Property<BambuUserInfo> age = new Property<>(__INSTANCE, 3, 6, Integer.class, "age");

    public final static Property<BambuUserInfo> nickName = new Property<>(__INSTANCE, 4, 3, String.class, "nickName");

    public final static Property<BambuUserInfo> avatar = new Property<>(__INSTANCE, 5, 4, String.class, "avatar");

    public final static Property<BambuUserInfo> role = new Property<>(__INSTANCE, 6, 7, Integer.class, "role");

    public final static Property<BambuUserInfo> online = new Property<>(__INSTANCE, 7, 8, Integer.class, "online");

    public final static Property<BambuUserInfo> balance = new Property<>(__INSTANCE, 8, 9, Long.class, "balance");

    /**
     * A primitive boolean, stored by the cursor as 1 or 0.
     */
    public final static Property<BambuUserInfo> vipMember = new Property<>(__INSTANCE, 9, 10, boolean.class, "vipMember");

    public final static Property<BambuUserInfo> country = new Property<>(__INSTANCE, 10, 12, String.class, "country");

    /**
     * The cursor writes this value as a long of milliseconds.
     */
    public final static Property<BambuUserInfo> vipExpiredDate = new Property<>(__INSTANCE, 11, 11, Date.class, "vipExpiredDate");

    /**
     * totalCost has ordinal 12 and id 14, while avatarFrameId below has ordinal 13 and id 13.
     */
    public final static Property<BambuUserInfo> totalCost = new Property<>(__INSTANCE, 12, 14, long.class, "totalCost");

    public final static Property<BambuUserInfo> avatarFrameId = new Property<>(__INSTANCE, 13, 13, String.class, "avatarFrameId");

    /**
     * Position in this array matches each property's ordinal, 0 through 13.
     */
    public final static Property<BambuUserInfo>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            gender,
            age,
            nickName,
            avatar,
            role,
            online,
            balance,
            vipMember,
            country,
            vipExpiredDate,
            totalCost,
            avatarFrameId
    };

    public final static Property<BambuUserInfo> __ID_PROPERTY = id;
    // @formatter:on

    public static final class BambuUserInfoIdGetter implements IdGetter<BambuUserInfo> {
        /**
         * Reads the public id field directly; the cursor's getId delegates here.
         */
        @Override
        public long getId(BambuUserInfo object) {
            return object.id;
        }
    }

    @Override
    public String getDbName() {
        // Duplicates __DB_NAME, so both must change together.
        return "BambuUserInfo";
    }

    @Override
    public Class<BambuUserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "BambuUserInfo";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID.
        return 1;
    }

    @Override
    public Property<BambuUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BambuUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BambuUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BambuUserInfo> getCursorFactory() {
        // Returns the one factory created at class load.
        return __CURSOR_FACTORY;
    }
}
