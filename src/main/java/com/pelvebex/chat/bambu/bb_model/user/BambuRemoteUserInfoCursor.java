/*
 * Writes BambuRemoteUserInfo objects into an ObjectBox store. put collects avatar, uid, nickName
 * and avatarFrameId through their getters, each with its property id from BambuRemoteUserInfo_. It
 * passes all four to one native write and keeps the returned id on the object.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BambuRemoteUserInfoCursor extends Cursor<BambuRemoteUserInfo> {
    @Override
    public final long getId(BambuRemoteUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * These are model property ids read once from the metadata class. For avatar the id is 4 even
     * though its ordinal is 1.
     */
    private final static BambuRemoteUserInfo_.BambuRemoteUserInfoIdGetter ID_GETTER = BambuRemoteUserInfo_.__ID_GETTER;
    private final static int __ID_avatar = BambuRemoteUserInfo_.avatar.id;
    private final static int __ID_uid = BambuRemoteUserInfo_.uid.id;
    private final static int __ID_nickName = BambuRemoteUserInfo_.nickName.id;
    private final static int __ID_avatarFrameId = BambuRemoteUserInfo_.avatarFrameId.id;

    public BambuRemoteUserInfoCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
        super(tx, cursorHandle, BambuRemoteUserInfo_.__INSTANCE, boxStoreForEntities);
    }

    @Override
    public final long put(BambuRemoteUserInfo entity) {
        String avatar = entity.getAvatar();
        // A null string gets id 0, which makes the write skip it. A profile saved without an
        // avatar therefore stores no avatar value at all.
        int __id1 = avatar != null ? __ID_avatar : 0;
        String uid = entity.getUid();
        int __id2 = uid != null ? __ID_uid : 0;
        String nickName = entity.getNickName();
        int __id3 = nickName != null ? __ID_nickName : 0;
        String avatarFrameId = entity.getAvatarFrameId();
        int __id4 = avatarFrameId != null ? __ID_avatarFrameId : 0;

        // Both flags make this one call the whole write. Assigning the result to entity.id gives a
        // new object (id 0) its store id.
        return entity.id = collect400000(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, avatar, __id2, uid, __id3, nickName, __id4, avatarFrameId);
    }

    public static final class Factory implements CursorFactory<BambuRemoteUserInfo> {
        @Override
        public Cursor<BambuRemoteUserInfo> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BambuRemoteUserInfoCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
