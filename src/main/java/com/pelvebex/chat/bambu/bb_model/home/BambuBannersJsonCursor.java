/*
 * Writes BambuBannersJson entities into the ObjectBox store. put passes the content string in one
 * native call and returns the assigned id. Factory builds a cursor for each transaction. Property
 * ids and the id getter come from BambuBannersJson_, so the two classes must agree.
 */
package com.pelvebex.chat.bambu.bb_model.home;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BambuBannersJsonCursor extends Cursor<BambuBannersJson> {
    @Override
    public final long getId(BambuBannersJson entity) {
        return ID_GETTER.getId(entity);
    }

    private final static BambuBannersJson_.BambuBannersJsonIdGetter ID_GETTER = BambuBannersJson_.__ID_GETTER;
    private final static int __ID_content = BambuBannersJson_.content.id;

    public BambuBannersJsonCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, BambuBannersJson_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long put(BambuBannersJson entity) {
        String content = entity.getContent();
        // A property id of 0 tells the native call to skip the slot, so a null content is not
        // written.
        int __id1 = content != null ? __ID_content : 0;

        // The returned id is stored on the entity, so an entity put with id 0 gets its newly
        // assigned id back.
        return entity.id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, content, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    public static final class Factory implements CursorFactory<BambuBannersJson> {
        @Override
        public Cursor<BambuBannersJson> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BambuBannersJsonCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
