/*
 * Writes BambuGiftResourceJson entities into the ObjectBox store and reports their ids. It takes
 * the id getter and the content property id from the entity's metadata class. The nested Factory
 * lets the store create this cursor inside a transaction.
 */
package com.pelvebex.chat.bambu.bb_model.gift;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BambuGiftResourceJsonCursor extends Cursor<BambuGiftResourceJson> {
    private final static BambuGiftResourceJson_.BambuGiftResourceJsonIdGetter ID_GETTER = BambuGiftResourceJson_.__ID_GETTER;

    /**
     * Equals 2, the property id that BambuGiftResourceJson_ assigns to content.
     */
    private final static int __ID_content = BambuGiftResourceJson_.content.id;

    public BambuGiftResourceJsonCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, BambuGiftResourceJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BambuGiftResourceJson entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @see Cursor#collect313311
     */
    @Override
    public final long put(BambuGiftResourceJson entity) {
        String content = entity.getContent();
        // A property id of 0 tells the native write to skip that slot, so a null content writes no
        // value at all.
        int __id1 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(cursor, entity.id, 3, __id1, content, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writes the id back so an entity put with id 0 holds its newly assigned id afterwards.
        entity.id = __assignedId;
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<BambuGiftResourceJson> {
        @Override
        public Cursor<BambuGiftResourceJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuGiftResourceJsonCursor(tx, cursor, boxStore);
        }
    }
}
