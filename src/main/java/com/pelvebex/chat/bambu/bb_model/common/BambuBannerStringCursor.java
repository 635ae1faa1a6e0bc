/*
 * Writes BambuBannerString entities into an ObjectBox store and reads their ids, using the
 * property ids and id getter kept in BambuBannerString_. The store obtains an instance through the
 * nested Factory for a given transaction and native cursor handle. getId hands off to the shared
 * id getter, and put packs the single content string into one native collect call.
 */
package com.pelvebex.chat.bambu.bb_model.common;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor for {@link BambuBannerString}.
 */
public final class BambuBannerStringCursor extends Cursor<BambuBannerString> {
    public static final class Factory implements CursorFactory<BambuBannerString> {
        @Override
        public Cursor<BambuBannerString> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new BambuBannerStringCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final BambuBannerString_.BambuBannerStringIdGetter ID_GETTER = BambuBannerString_.__ID_GETTER;
    private final static int __ID_content = BambuBannerString_.content.id;

    public BambuBannerStringCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuBannerString_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BambuBannerString entity) {
        return ID_GETTER.getId(entity);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(BambuBannerString entity) {
        String content = entity.getContent();
        // Content's property id is 2, so a non-null content passes 2 while a null content passes
        // 0, which tells the native call to skip that slot instead of writing it.
        int __id1 = content != null ? __ID_content : 0;
        // The id the store returns is written back to entity.id, so an entity put with id 0 comes
        // back holding its assigned id; every unused slot is passed as 0 or null.
        return entity.id = Cursor.collect313311(
                cursor, entity.id, 3,
                __id1, content, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    }
}
