/*
 * ObjectBox metadata for BambuProductSalesJson: database and entity names, entity id 9, Property
 * descriptors for id (ordinal 0, property id 1) and content (ordinal 1, property id 2), the cursor
 * factory and the id getter. The store reads these through the EntityInfo getters below, and
 * BambuProductSalesJsonCursor copies the content property id from here.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * {@link BambuProductSalesJson}对象属性表,包含对象属性名和属性类型.
 */
public final class BambuProductSalesJson_ implements EntityInfo<BambuProductSalesJson> {
    /**
     * 数据库名称
     */
    public static final String __DB_NAME = "BambuProductSalesJson";

    /**
     * 实体id
     */
    public static final int __ENTITY_ID = 9;

    /**
     * 实体名称
     */
    public static final String __ENTITY_NAME = "BambuProductSalesJson";

    /**
     * 实体类
     */
    public static final Class<BambuProductSalesJson> __ENTITY_CLASS = BambuProductSalesJson.class;

    /**
     * 游标工厂
     */
    public static final CursorFactory<BambuProductSalesJson> __CURSOR_FACTORY = new BambuProductSalesJsonCursor.Factory();

    /**
     * Single id getter, shared with the cursor, which returns the entity's public id field.
     */
    public static final BambuProductSalesJsonIdGetter __ID_GETTER = new BambuProductSalesJsonIdGetter();

    /**
     * 单例
     */
    public final static BambuProductSalesJson_ __INSTANCE = new BambuProductSalesJson_();

    /**
     * id
     */
    public final static Property<BambuProductSalesJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");



    /**
     * content
     */
    public final static Property<BambuProductSalesJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");


    /**
     * Kept below the two Property fields, because static initializers run in textual order and
     * would otherwise leave nulls in the array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BambuProductSalesJson>[] __ALL_PROPERTIES = new Property[]{
            id,
            content
    };

    /**
     * The id descriptor, the only one built with the id flag set.
     */
    public final static Property<BambuProductSalesJson> __ID_PROPERTY = id;

    @Override
    public Property<BambuProductSalesJson>[] getAllProperties() {
        // Hands out the shared static array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    public Property<BambuProductSalesJson> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<BambuProductSalesJson> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BambuProductSalesJson> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BambuProductSalesJson> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Entity id 9 identifies this type in the store's model.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads object.id directly; a null object throws NullPointerException.
     */
    public static final class BambuProductSalesJsonIdGetter implements IdGetter<BambuProductSalesJson> {
        @Override
        public long getId(BambuProductSalesJson object) {
            return object.id;
        }
    }
}
