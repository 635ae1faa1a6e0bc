package com.pelvebex.chat.bambu.bb_model.user;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

/**
 * Properties for entity "BambuUserDetailBean".
 */
public final class BambuUserDetailBean_ implements c<BambuUserDetailBean> {
    // @formatter:off
    public static final String __DB_NAME = "BambuUserDetailBean";
    /**
     * Must match getEntityId, which returns the literal 2.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "BambuUserDetailBean";
    public static final Class<BambuUserDetailBean> __ENTITY_CLASS = BambuUserDetailBean.class;
    public static final a<BambuUserDetailBean> __CURSOR_FACTORY = new BambuUserDetailBeanCursor.Factory();
    public static final BambuUserDetailBeanIdGetter __ID_GETTER = new BambuUserDetailBeanIdGetter();
    /**
     * This must be created before the properties below, because each property takes __INSTANCE.
     * Static fields initialise in textual order, so moving this line down would hand them null.
     */
    public final static BambuUserDetailBean_ __INSTANCE = new BambuUserDetailBean_();

    /**
     * Only the id property is built with the extra true and name arguments.
     */
    public final static h_2<BambuUserDetailBean> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static h_2<BambuUserDetailBean> uid = new h_2<>(__INSTANCE, 1, 2, Long.class, "uid");

    public final static h_2<BambuUserDetailBean> nickName = new h_2<>(__INSTANCE, 2, 3, String.class, "nickName");

    public final static h_2<BambuUserDetailBean> age = new h_2<>(__INSTANCE, 3, 4, Integer.class, "age");

    public final static h_2<BambuUserDetailBean> gender = new h_2<>(__INSTANCE, 4, 5, Integer.class, "gender");

    public final static h_2<BambuUserDetailBean> intro = new h_2<>(__INSTANCE, 5, 6, String.class, "intro");

    public final static h_2<BambuUserDetailBean> avatarFrameId = new h_2<>(__INSTANCE, 6, 7, String.class, "avatarFrameId");

    /**
     * The third argument is not in declaration order (online has 10, followed has 8), so keep each
     * property's arguments as they are when reordering fields.
     */
    public final static h_2<BambuUserDetailBean> online = new h_2<>(__INSTANCE, 7, 10, Integer.class, "online");

    public final static h_2<BambuUserDetailBean> countryCode = new h_2<>(__INSTANCE, 8, 11, String.class, "countryCode");

    public final static h_2<BambuUserDetailBean> followed = new h_2<>(__INSTANCE, 9, 8, Integer.class, "followed");

    public final static h_2<BambuUserDetailBean> fansNumber = new h_2<>(__INSTANCE, 10, 9, Long.class, "fansNumber");

    public final static h_2<BambuUserDetailBean> region = new h_2<>(__INSTANCE, 11, 13, String.class, "region");

    public final static h_2<BambuUserDetailBean> countryIcon = new h_2<>(__INSTANCE, 12, 12, String.class, "countryIcon");

    /**
     * Listed in the order of the second constructor argument, 0 through 12.
     */
    public final static h_2<BambuUserDetailBean>[] __ALL_PROPERTIES = new h_2[]{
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

    public final static h_2<BambuUserDetailBean> __ID_PROPERTY = id;
    // @formatter:on

    public static final class BambuUserDetailBeanIdGetter implements b<BambuUserDetailBean> {
        @Override
        public long getId(BambuUserDetailBean object) {
            // Reads the public id field directly. It holds Java's default 0 until a put writes the
            // assigned id back.
            return object.id;
        }
    }

    @Override
    public String getDbName() {
        // Returns a literal that has to stay equal to __DB_NAME.
        return "BambuUserDetailBean";
    }

    @Override
    public Class<BambuUserDetailBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "BambuUserDetailBean";
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public h_2<BambuUserDetailBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<BambuUserDetailBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b<BambuUserDetailBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public a<BambuUserDetailBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
