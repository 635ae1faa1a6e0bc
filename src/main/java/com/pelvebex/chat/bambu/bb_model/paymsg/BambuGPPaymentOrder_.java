/*
 * ObjectBox metadata for BambuGPPaymentOrder: database and entity names, entity id 13, one
 * Property descriptor per stored field, the cursor factory and the id getter. The store reads all
 * of these through the EntityInfo getters below. BambuGPPaymentOrderCursor copies its property ids
 * from the descriptors. Each descriptor takes the singleton, its ordinal, its property id, its
 * Java type and its name; the id descriptor also carries an id flag and a database name. Ordinals
 * run 0 to 5 in array order, while property ids run 1 to 6 with sign holding 6, so the two
 * numberings must not be mixed up.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * {@link BambuGPPaymentOrder}对象属性表,包含对象属性名和属性类型.
 */
public final class BambuGPPaymentOrder_ implements EntityInfo<BambuGPPaymentOrder> {
    /**
     * 数据库名称
     */
    public static final String __DB_NAME = "BambuGPPaymentOrder";

    /**
     * 实体id
     */
    public static final int __ENTITY_ID = 13;

    /**
     * 实体名称
     */
    public static final String __ENTITY_NAME = "BambuGPPaymentOrder";

    /**
     * 实体类
     */
    public static final Class<BambuGPPaymentOrder> __ENTITY_CLASS = BambuGPPaymentOrder.class;

    /**
     * 游标工厂
     */
    public static final CursorFactory<BambuGPPaymentOrder> __CURSOR_FACTORY = new BambuGPPaymentOrderCursor.Factory();

    /**
     * Single id getter, shared with the cursor, which reads object.id without any checks.
     */
    public static final BambuGPPaymentOrderIdGetter __ID_GETTER = new BambuGPPaymentOrderIdGetter();

    /**
     * 单例
     */
    public final static BambuGPPaymentOrder_ __INSTANCE = new BambuGPPaymentOrder_();

    /**
     * id
     */
    public final static Property<BambuGPPaymentOrder> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * orderId
     */
    public final static Property<BambuGPPaymentOrder> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");

    /**
     * content
     */
    public final static Property<BambuGPPaymentOrder> content = new Property<>(__INSTANCE, 2, 3, String.class, "content");


    /**
     * sign
     */
    public final static Property<BambuGPPaymentOrder> sign = new Property<>(__INSTANCE, 3, 6, String.class, "sign");


    /**
     * reported
     */
    public final static Property<BambuGPPaymentOrder> reported = new Property<>(__INSTANCE, 4, 4, int.class, "reported");

    /**
     * createdTime
     */
    public final static Property<BambuGPPaymentOrder> createdTime = new Property<>(__INSTANCE, 5, 5, long.class, "createdTime");


    /**
     * Static fields are initialized in textual order, so this array must stay below the Property
     * fields it lists; moved above them, it would hold nulls. Its order follows each property's
     * ordinal, 0 to 5.
     */
    @SuppressWarnings("unchecked")
    public final static Property<BambuGPPaymentOrder>[] __ALL_PROPERTIES = new Property[]{
            id,
            orderId,
            content,
            sign,
            reported,
            createdTime,
    };

    /**
     * Points at the id descriptor, the one built with the id flag set.
     */
    public final static Property<BambuGPPaymentOrder> __ID_PROPERTY = id;

    /**
     * Returns the shared static array itself, so a caller that changes its entries changes them
     * for every user.
     */
    @Override
    public Property<BambuGPPaymentOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Returns the id descriptor, whose property id is 1.
     */
    public Property<BambuGPPaymentOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * The factory instance is created once, when this class initializes.
     */
    @Override
    public CursorFactory<BambuGPPaymentOrder> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BambuGPPaymentOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BambuGPPaymentOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Entity id 13 identifies this type in the store's model.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Returns the public id field directly, 0 for an object that has not been put yet.
     */
    public static final class BambuGPPaymentOrderIdGetter implements IdGetter<BambuGPPaymentOrder> {
        @Override
        public long getId(BambuGPPaymentOrder object) {
            return object.id;
        }
    }
}
