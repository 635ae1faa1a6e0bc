/*
 * Writes BambuReceiptParams objects into an ObjectBox store. put reads the four strings through
 * their getters, pairs each with its property id from BambuReceiptParams_, and hands them all to
 * one native write. It then stores the returned id back on the object. Factory is how the metadata
 * class creates this cursor for a transaction.
 */
package com.pelvebex.chat.bambu.bb_model.params;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BambuReceiptParamsCursor extends Cursor<BambuReceiptParams> {
    @Override
    public final long getId(BambuReceiptParams entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * These ids are read once from the metadata class. They are the model property ids, which here
     * differ from the ordinals.
     */
    private final static BambuReceiptParams_.BambuReceiptParamsIdGetter ID_GETTER = BambuReceiptParams_.__ID_GETTER;
    private final static int __ID_orderId = BambuReceiptParams_.orderId.id;
    private final static int __ID_sign = BambuReceiptParams_.sign.id;
    private final static int __ID_receipt = BambuReceiptParams_.receipt.id;
    private final static int __ID_tradeOrderNo = BambuReceiptParams_.tradeOrderNo.id;

    public BambuReceiptParamsCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, BambuReceiptParams_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long put(BambuReceiptParams entity) {
        String orderId = entity.getOrderId();
        // A property id of 0 makes the write skip that slot, so a null string is left absent
        // instead of being written. The same pattern repeats for sign, receipt and tradeOrderNo.
        int __id1 = orderId != null ? __ID_orderId : 0;
        String sign = entity.getSign();
        int __id2 = sign != null ? __ID_sign : 0;
        String receipt = entity.getReceipt();
        int __id3 = receipt != null ? __ID_receipt : 0;
        String tradeOrderNo = entity.getTradeOrderNo();
        int __id4 = tradeOrderNo != null ? __ID_tradeOrderNo : 0;

        // The two flags mark this single call as both the first and the completing part of the
        // write. The returned id is assigned to entity.id, so an object put with id 0 comes back
        // holding the id the store gave it.
        return entity.id = collect400000(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, orderId, __id2, sign, __id3, receipt, __id4, tradeOrderNo);
    }

    public static final class Factory implements CursorFactory<BambuReceiptParams> {
        @Override
        public Cursor<BambuReceiptParams> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BambuReceiptParamsCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
