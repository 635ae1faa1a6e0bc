/*
 * Describes the BambuGiftResourceJson entity to ObjectBox: its names, entity id 4, its two
 * properties and the helpers the store calls. The store reads this through the EntityInfo methods.
 * The cursor class reads the static fields directly for its id getter and the content property id.
 */
package com.pelvebex.chat.bambu.bb_model.gift;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BambuGiftResourceJson_ implements EntityInfo<BambuGiftResourceJson> {
    public static final String __DB_NAME = "BambuGiftResourceJson";

    public static final String __ENTITY_NAME = "BambuGiftResourceJson";

    public static final int __ENTITY_ID = 4;

    public static final Class<BambuGiftResourceJson> __ENTITY_CLASS = BambuGiftResourceJson.class;

    public static final CursorFactory<BambuGiftResourceJson> __CURSOR_FACTORY = new BambuGiftResourceJsonCursor.Factory();

    public static final BambuGiftResourceJsonIdGetter __ID_GETTER = new BambuGiftResourceJsonIdGetter();

    /**
     * Must be initialised before id and content, since static fields run in declaration order and
     * both Property constructors take __INSTANCE; moving it below them would pass null.
     */
    public final static BambuGiftResourceJson_ __INSTANCE = new BambuGiftResourceJson_();
    /**
     * Ordinal 0 and property id 1, marked as the id property with database name id.
     */
    public final static Property<BambuGiftResourceJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Ordinal 1 and property id 2; the cursor passes this id when it writes content.
     */
    public final static Property<BambuGiftResourceJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");
    public final static Property<BambuGiftResourceJson>[] __ALL_PROPERTIES = new Property[]{id, content};
    public final static Property<BambuGiftResourceJson> __ID_PROPERTY = id;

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
    public Property<BambuGiftResourceJson>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<BambuGiftResourceJson> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<BambuGiftResourceJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<BambuGiftResourceJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class BambuGiftResourceJsonIdGetter implements IdGetter<BambuGiftResourceJson> {
        @Override
        public long getId(BambuGiftResourceJson object) {
            // Reads the public id field directly, which stays 0 until the entity has been put.
            return object.id;
        }
    }
}
