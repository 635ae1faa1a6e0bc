/*
 * Writes BambuAnchorsJson objects into an ObjectBox store. put fills only the first string slot of
 * a wide native write, with content. Every other slot gets id 0, so it is skipped. The returned id
 * is stored back on the object.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BambuAnchorsJsonCursor extends Cursor<BambuAnchorsJson> {
    @Override
    public final long getId(BambuAnchorsJson entity) {
        return ID_GETTER.getId(entity);
    }

    private final static BambuAnchorsJson_.BambuAnchorsJsonIdGetter ID_GETTER = BambuAnchorsJson_.__ID_GETTER;
    private final static int __ID_content = BambuAnchorsJson_.content.id;

    public BambuAnchorsJsonCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, BambuAnchorsJson_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long put(BambuAnchorsJson entity) {
        String content = entity.getContent();
        int __id1 = content != null ? __ID_content : 0;

        // Only __id1 and content carry data. The remaining groups are three more string or byte
        // slots, three long, three int, one float and one double slot. Each is passed with id 0,
        // which skips it. A null content also yields id 0, so the write then stores nothing but
        // the object id.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, content, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    public static final class Factory implements CursorFactory<BambuAnchorsJson> {
        @Override
        public Cursor<BambuAnchorsJson> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BambuAnchorsJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
