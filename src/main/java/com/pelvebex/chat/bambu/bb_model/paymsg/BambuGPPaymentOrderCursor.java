/*
 * ObjectBox cursor that writes BambuGPPaymentOrder objects into the store. The nested Factory
 * builds it for a transaction and is reached through BambuGPPaymentOrder_. Property ids are copied
 * once from the metadata class into static fields. put reads every field through its getter,
 * passes them all to the store in a single native collect call, and then writes the assigned id
 * back into the entity.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * {@link BambuGPPaymentOrder}的游标实现
 */
public final class BambuGPPaymentOrderCursor extends Cursor<BambuGPPaymentOrder> {
    /**
     * Shared id getter from the metadata class; it reads the entity's public id field.
     */
    private static final BambuGPPaymentOrder_.BambuGPPaymentOrderIdGetter ID_GETTER = BambuGPPaymentOrder_.__ID_GETTER;

    /**
     * Property ids are taken from the metadata descriptors, so each slot in put matches the id
     * declared there (sign, for example, carries id 6).
     */
    private static final int __ID_orderId = BambuGPPaymentOrder_.orderId.id;
    private static final int __ID_content = BambuGPPaymentOrder_.content.id;
    private static final int __ID_sign = BambuGPPaymentOrder_.sign.id;
    private static final int __ID_reported = BambuGPPaymentOrder_.reported.id;
    private static final int __ID_createdTime = BambuGPPaymentOrder_.createdTime.id;


    public BambuGPPaymentOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuGPPaymentOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BambuGPPaymentOrder entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * put内将对象保存到数据库中
     *
     * @param entity 实体类
     * @return 保存的对象id
     */
    @Override
    public final long put(BambuGPPaymentOrder entity) {
        String orderId = entity.getOrderId();
        // A null string is passed with id 0 instead of its property id, which marks the slot as
        // unused so no value is written for that field.
        int __id1 = orderId != null ? __ID_orderId : 0;
        String content = entity.getContent();
        int __id2 = content != null ? __ID_content : 0;
        String sign = entity.getSign();
        int __id3 = sign != null ? __ID_sign : 0;

        // After the cursor handle and the current id, the arguments come as id/value pairs: three
        // string slots (orderId, content, sign), an unused byte-array slot, then three long slots,
        // three int slots, a float slot and a double slot. createdTime and reported fill the first
        // two long slots, and every pair whose id is 0 is left unused.
        long __assignedId = Cursor.collect313311(this.cursor, entity.id, 3, __id1, orderId, __id2, content, __id3, sign, 0, null, __ID_createdTime, entity.getCreatedTime(), __ID_reported, entity.getReported(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the assigned id back means the next put of the same object updates the stored
        // row instead of inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * 创建游标
     */
    public static final class Factory implements CursorFactory<BambuGPPaymentOrder> {
        @Override
        public Cursor<BambuGPPaymentOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuGPPaymentOrderCursor(tx, cursor, boxStore);
        }
    }
}
