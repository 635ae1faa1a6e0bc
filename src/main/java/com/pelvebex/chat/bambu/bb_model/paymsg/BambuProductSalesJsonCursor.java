/*
 * ObjectBox cursor that writes BambuProductSalesJson objects, each holding a single content
 * string, into the store. The nested Factory builds it per transaction. put passes content in one
 * native collect call and writes the assigned id back into the entity.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * {@link BambuProductSalesJson}的游标实现
 */
public final class BambuProductSalesJsonCursor extends Cursor<BambuProductSalesJson> {
    private static final BambuProductSalesJson_.BambuProductSalesJsonIdGetter ID_GETTER = BambuProductSalesJson_.__ID_GETTER;

    /**
     * Property id 2, taken from the metadata descriptor.
     */
    private static final int __ID_content = BambuProductSalesJson_.content.id;

    public BambuProductSalesJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuProductSalesJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BambuProductSalesJson entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * put内将对象保存到数据库中
     *
     * @param entity 实体类
     * @return 保存的对象id
     */
    @Override
    public final long put(BambuProductSalesJson entity) {
        String content = entity.getContent();
        // A null content is passed with id 0, which marks the string slot as unused.
        int __id1 = content != null ? __ID_content : 0;

        // Only the first string slot is filled; every other id/value pair is 0 or null, so those
        // slots are left unused.
        long __assignedId = Cursor.collect313311(this.cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // With the id written back, the next put of the same object updates its row instead of
        // inserting a new one.
        entity.id = __assignedId;
        return __assignedId;
    }

    /**
     * 创建游标
     */
    public static final class Factory implements CursorFactory<BambuProductSalesJson> {
        @Override
        public Cursor<BambuProductSalesJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuProductSalesJsonCursor(tx, cursor, boxStore);
        }
    }
}
