/*
 * Tells ObjectBox how BambuCountryInfoVoJson is stored: its name, entity id, id and content
 * properties, id getter and cursor factory. All of these are static and returned by the EntityInfo
 * methods. BambuCountryInfoVoJsonCursor reads its content property id and id getter from here.
 */
package com.pelvebex.chat.bambu.bb_model.country;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BambuCountryInfoVoJson_ implements EntityInfo<BambuCountryInfoVoJson> {
    public static final String __DB_NAME = "BambuCountryInfoVoJson";

    /**
     * Declared before the properties because their constructors take __INSTANCE; placed after
     * them, it would still be null when they are built.
     */
    public final static BambuCountryInfoVoJson_ __INSTANCE = new BambuCountryInfoVoJson_();

    /**
     * Declared before id, but it has ordinal 1 and property id 2, so __ALL_PROPERTIES lists it
     * second, after id at ordinal 0.
     */
    public static final Property<BambuCountryInfoVoJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");
    public static final Property<BambuCountryInfoVoJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Declared after both properties, so the array holds the built objects rather than nulls.
     */
    public final static Property<BambuCountryInfoVoJson>[] __ALL_PROPERTIES = new Property[] {
        id,
        content
    };

    public final static Property<BambuCountryInfoVoJson> __ID_PROPERTY = id;

    /**
     * Returned by getEntityId as this entity's numeric id, alongside the name returned by
     * getEntityName and getDbName.
     */
    public static final int __ENTITY_ID = 7;
    public static final String __ENTITY_NAME = "BambuCountryInfoVoJson";
    public static final Class<BambuCountryInfoVoJson> __ENTITY_CLASS = BambuCountryInfoVoJson.class;
    public static final CursorFactory<BambuCountryInfoVoJson> __CURSOR_FACTORY = new BambuCountryInfoVoJsonCursor.Factory();

    public static final BambuCountryInfoVoJsonIdGetter __ID_GETTER = new BambuCountryInfoVoJsonIdGetter();

    public static final class BambuCountryInfoVoJsonIdGetter implements IdGetter<BambuCountryInfoVoJson> {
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
    public CursorFactory<BambuCountryInfoVoJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BambuCountryInfoVoJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<BambuCountryInfoVoJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<BambuCountryInfoVoJson> getIdProperty() {
        return __ID_PROPERTY;
    }
}
