/*
 * ObjectBox metadata for BambuPaymentOrder: database and entity names, entity id 12, Property
 * descriptors for id, orderId, pageUrl, channelName and createdTime, the cursor factory and the id
 * getter, all exposed through the EntityInfo getters. Here ordinals 0 to 4 line up with property
 * ids 1 to 5. BambuPaymentOrderCursor reads its property ids from these descriptors, so a changed
 * id here changes the slot the cursor writes.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * {@link BambuPaymentOrder}对象属性表,包含对象属性名和属性类型.
 */
public final class BambuPaymentOrder_ implements EntityInfo<BambuPaymentOrder> {
    /**
     * 数据库名称
     */
    public static final String __DB_NAME = "BambuPaymentOrder";

    /**
     * 实体id
     */
    public static final int __ENTITY_ID = 12;

    /**
     * 实体名称
     */
    public static final String __ENTITY_NAME = "BambuPaymentOrder";

    /**
     * 实体类
     */
    public static final Class<BambuPaymentOrder> __ENTITY_CLASS = BambuPaymentOrder.class;

    /**
     * 游标工厂
     */
    public static final CursorFactory<BambuPaymentOrder> __CURSOR_FACTORY = new BambuPaymentOrderCursor.Factory();

    /**
     * Single id getter, shared with the cursor, which returns the entity's public id field.
     */
    public static final BambuPaymentOrderIdGetter __ID_GETTER = new BambuPaymentOrderIdGetter();

    /**
     * 单例
     */
    public final static BambuPaymentOrder_ __INSTANCE = new BambuPaymentOrder_();

    /**
     * id
     */
    public final static Property<BambuPaymentOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * orderId
     */
    public final static Property<BambuPaymentOrder> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");

    /**
     * Ordinal 2 with property id 3; the cursor passes it in the second string slot.
     */
    public final static Property<BambuPaymentOrder> pageUrl = new Property<>(__INSTANCE, 2, 3, String.class, "pageUrl");

    /**
     * Ordinal 3 with property id 4; the cursor passes it in the third string slot.
     */
    public final static Property<BambuPaymentOrder> channelName = new Property<>(__INSTANCE, 3, 4, String.class, "channelName");

    /**
     * createdTime
     */
    public final static Property<BambuPaymentOrder> createdTime = new Property<>(__INSTANCE, 4, 5, long.class, "createdTime");


    /**
     * Must stay below the Property fields, because static initializers run in textual order;
     * listed by ordinal, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BambuPaymentOrder>[] __ALL_PROPERTIES = new Property[]{
            id,
            orderId,
            pageUrl,
            channelName,
            createdTime
    };

    /**
     * The id descriptor, the only one built with the id flag set.
     */
    public final static Property<BambuPaymentOrder> __ID_PROPERTY = id;

    @Override
    public Property<BambuPaymentOrder>[] getAllProperties() {
        // Hands out the shared static array itself rather than a copy.
        return __ALL_PROPERTIES;
    }

    public Property<BambuPaymentOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<BambuPaymentOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BambuPaymentOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BambuPaymentOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Entity id 12 identifies this type in the store's model.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads object.id without a null check, so a null object throws NullPointerException.
     */
    public static final class BambuPaymentOrderIdGetter implements IdGetter<BambuPaymentOrder> {
        @Override
        public long getId(BambuPaymentOrder object) {
            return object.id;
        }
    }
}
