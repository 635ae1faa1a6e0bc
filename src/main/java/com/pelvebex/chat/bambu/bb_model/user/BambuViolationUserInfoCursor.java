/*
 * Writes BambuViolationUserInfo entities into the ObjectBox store. put() passes the uid string to
 * the native collect call and stores the returned id back on the entity. The nested Factory lets
 * the store build this cursor, which takes its property ids from BambuViolationUserInfo_.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

@SuppressWarnings("unused")
public final class BambuViolationUserInfoCursor extends Cursor<BambuViolationUserInfo> {
    @Override
    public final long getId(BambuViolationUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    private final static BambuViolationUserInfo_.BambuViolationUserInfoIdGetter ID_GETTER = BambuViolationUserInfo_.__ID_GETTER;
    /**
     * Equals uid.id from BambuViolationUserInfo_, which is the id passed alongside the uid value
     * in put().
     */
    private final static int __ID_uid = BambuViolationUserInfo_.uid.id;

    public BambuViolationUserInfoCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, BambuViolationUserInfo_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long put(BambuViolationUserInfo entity) {
        String uid = entity.getUid();
        // A null uid is passed with property id 0 instead of the uid id, so that slot carries no
        // value; the remaining argument pairs are unused slots filled with zero ids and empty
        // values.
        int __id1 = uid != null ? __ID_uid : 0;

        // The id returned by the store is assigned back to entity.id, so an entity put with id 0
        // comes out of this call holding its newly assigned id.
        return entity.id = collect313311(cursor, entity.id, 3,
                __id1, uid,
                0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0,
                0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }

    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<BambuViolationUserInfo> {
        @Override
        public Cursor<BambuViolationUserInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BambuViolationUserInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
