/*
 * ObjectBox cursor that writes BambuPaymentOrder objects into the store, built per transaction by
 * the nested Factory. Property ids are copied once from BambuPaymentOrder_. put reads the three
 * strings and the creation time, passes them to the store in one native collect call, and then
 * writes the assigned id back into the entity. It stores the same way as the GP order cursor, but
 * has no reported field.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * {@link BambuPaymentOrder}的游标实现
 */
public final class BambuPaymentOrderCursor extends Cursor<BambuPaymentOrder> {
    private static final BambuPaymentOrder_.BambuPaymentOrderIdGetter ID_GETTER = BambuPaymentOrder_.__ID_GETTER;

    /**
     * These ids come from the metadata descriptors, where orderId, pageUrl, channelName and
     * createdTime hold ids 2 to 5.
     */
    private static final int __ID_orderId = BambuPaymentOrder_.orderId.id;
    private static final int __ID_pageUrl = BambuPaymentOrder_.pageUrl.id;
    private static final int __ID_channelName = BambuPaymentOrder_.channelName.id;
    private static final int __ID_createdTime = BambuPaymentOrder_.createdTime.id;

    public BambuPaymentOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuPaymentOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BambuPaymentOrder entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * put内将对象保存到数据库中
     *
     * @param entity 实体类
     * @return 保存的对象id
     */
    @Override
    public final long put(BambuPaymentOrder entity) {
        String orderId = entity.getOrderId();
        // A null string is passed with id 0 instead of its property id, which marks the slot as
        // unused so nothing is written for that field.
        int __id1 = orderId != null ? __ID_orderId : 0;
        String pageUrl = entity.getPageUrl();
        int __id2 = pageUrl != null ? __ID_pageUrl : 0;
        String channelName = entity.getChannelName();
        int __id3 = channelName != null ? __ID_channelName : 0;

        // The arguments come as id/value pairs: three string slots (orderId, pageUrl,
        // channelName), an unused byte-array slot, then three long slots of which only the first
        // carries createdTime, followed by unused int, float and double slots.
        long __assignedId = Cursor.collect313311(this.cursor, entity.id, 3, __id1, orderId, __id2, pageUrl, __id3, channelName, 0, null, __ID_createdTime, entity.getCreatedTime(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // After the id is written back, a later put of this object updates the stored row instead
        // of inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * 创建游标
     */
    public static final class Factory implements CursorFactory<BambuPaymentOrder> {
        @Override
        public Cursor<BambuPaymentOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuPaymentOrderCursor(tx, cursor, boxStore);
        }
    }
}
