package com.pelvebex.chat.bambu.bb_model.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

import java.util.Date;

/**
 * Properties for entity "BambuUserInfo".
 */
public final class BambuUserInfo_ implements c<BambuUserInfo> {
    // @formatter:off
    public static final String __DB_NAME = "BambuUserInfo";
    /**
     * Must equal the literal returned by getEntityId.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "BambuUserInfo";
    public static final Class<BambuUserInfo> __ENTITY_CLASS = BambuUserInfo.class;
    public static final a<BambuUserInfo> __CURSOR_FACTORY = new BambuUserInfoCursor.Factory();
    public static final BambuUserInfoIdGetter __ID_GETTER = new BambuUserInfoIdGetter();
    /**
     * Has to come before the property fields, which pass __INSTANCE to their constructors. Java
     * initialises static fields in textual order.
     */
    public final static BambuUserInfo_ __INSTANCE = new BambuUserInfo_();

    /**
     * The id property alone carries the extra true and name arguments.
     */
    public final static h_2<BambuUserInfo> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static h_2<BambuUserInfo> uid = new h_2<>(__INSTANCE, 1, 2, Long.class, "uid");

    /**
     * The third argument follows neither the second argument nor declaration order (gender is
     * declared second but has 5). Reordering fields must keep each property's numbers.
     */
    public final static h_2<BambuUserInfo> gender = new h_2<>(__INSTANCE, 2, 5, Integer.class, "gender");

    public final static h_2<BambuUserInfo> age = new h_2<>(__INSTANCE, 3, 6, Integer.class, "age");

    public final static h_2<BambuUserInfo> nickName = new h_2<>(__INSTANCE, 4, 3, String.class, "nickName");

    public final static h_2<BambuUserInfo> avatar = new h_2<>(__INSTANCE, 5, 4, String.class, "avatar");

    public final static h_2<BambuUserInfo> role = new h_2<>(__INSTANCE, 6, 7, Integer.class, "role");

    public final static h_2<BambuUserInfo> online = new h_2<>(__INSTANCE, 7, 8, Integer.class, "online");

    public final static h_2<BambuUserInfo> balance = new h_2<>(__INSTANCE, 8, 9, Long.class, "balance");

    public final static h_2<BambuUserInfo> vipMember = new h_2<>(__INSTANCE, 9, 10, boolean.class, "vipMember");

    public final static h_2<BambuUserInfo> country = new h_2<>(__INSTANCE, 10, 12, String.class, "country");

    public final static h_2<BambuUserInfo> vipExpiredDate = new h_2<>(__INSTANCE, 11, 11, Date.class, "vipExpiredDate");

    public final static h_2<BambuUserInfo> totalCost = new h_2<>(__INSTANCE, 12, 14, long.class, "totalCost");

    public final static h_2<BambuUserInfo> avatarFrameId = new h_2<>(__INSTANCE, 13, 13, String.class, "avatarFrameId");

    /**
     * Order follows the second constructor argument, 0 through 13.
     */
    public final static h_2<BambuUserInfo>[] __ALL_PROPERTIES = new h_2[]{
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

    public final static h_2<BambuUserInfo> __ID_PROPERTY = id;
    // @formatter:on

    public static final class BambuUserInfoIdGetter implements b<BambuUserInfo> {
        @Override
        public long getId(BambuUserInfo object) {
            return object.id;
        }
    }

    @Override
    public String getDbName() {
        // This literal must stay equal to __DB_NAME and to getEntityName.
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
        return 1;
    }

    @Override
    public h_2<BambuUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<BambuUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b<BambuUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a<BambuUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
