package com.pelvebex.chat.bambu.bb_model.country;

import h.a.c;
import h.a.h_2;
import h.a.k.a;
import h.a.k.b;

public final class BambuCountryInfoVoJson_ implements c<BambuCountryInfoVoJson> {
    public static final String __DB_NAME = "BambuCountryInfoVoJson";

    /**
     * Must stay above the properties: static fields initialise in textual order, and a property
     * declared earlier would receive null.
     */
    public final static BambuCountryInfoVoJson_ __INSTANCE = new BambuCountryInfoVoJson_();

    /**
     * Declared before id, yet __ALL_PROPERTIES below still lists id first; getAllProperties
     * returns the array order, not the declaration order.
     */
    public static final h_2<BambuCountryInfoVoJson> content = new h_2<>(__INSTANCE, 1, 2, String.class, "content");
    public static final h_2<BambuCountryInfoVoJson> id = new h_2<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * getAllProperties hands out this same array, so a change to it affects every caller.
     */
    public final static h_2<BambuCountryInfoVoJson>[] __ALL_PROPERTIES = new h_2[] {
        id,
        content
    };

    public final static h_2<BambuCountryInfoVoJson> __ID_PROPERTY = id;

    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "BambuCountryInfoVoJson";
    public static final Class<BambuCountryInfoVoJson> __ENTITY_CLASS = BambuCountryInfoVoJson.class;
    public static final a<BambuCountryInfoVoJson> __CURSOR_FACTORY = new BambuCountryInfoVoJsonCursor.Factory();

    public static final BambuCountryInfoVoJsonIdGetter __ID_GETTER = new BambuCountryInfoVoJsonIdGetter();

    /**
     * Reads the field directly with no null check, so a null entity throws NullPointerException.
     */
    public static final class BambuCountryInfoVoJsonIdGetter implements b<BambuCountryInfoVoJson> {
        @Override
        public long getId(BambuCountryInfoVoJson object) {
            return object.id;
        }
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BambuCountryInfoVoJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public a<BambuCountryInfoVoJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public b<BambuCountryInfoVoJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public h_2<BambuCountryInfoVoJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public h_2<BambuCountryInfoVoJson> getIdProperty() {
        return __ID_PROPERTY;
    }
}
