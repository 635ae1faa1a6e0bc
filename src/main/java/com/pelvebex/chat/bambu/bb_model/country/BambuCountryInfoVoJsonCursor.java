/*
 * Writes BambuCountryInfoVoJson entities into an ObjectBox store, using the property id and id
 * getter from BambuCountryInfoVoJson_. The store builds it through the nested Factory. getId hands
 * off to the shared getter, and put sends the single content string to one native collect call.
 */
package com.pelvebex.chat.bambu.bb_model.country;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BambuCountryInfoVoJsonCursor extends Cursor<BambuCountryInfoVoJson> {
    private static final BambuCountryInfoVoJson_.BambuCountryInfoVoJsonIdGetter ID_GETTER = BambuCountryInfoVoJson_.__ID_GETTER;

    private final static int __ID_content = BambuCountryInfoVoJson_.content.id;

    public BambuCountryInfoVoJsonCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuCountryInfoVoJson_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BambuCountryInfoVoJson entity) {
        return ID_GETTER.getId(entity);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final long put(BambuCountryInfoVoJson entity) {
        String content = entity.getContent();
        // Content is property id 2, so a non-null value passes 2 and null passes 0, which makes
        // the call skip that slot.
        int __id1 = content != null ? __ID_content : 0;

        long id = collect313311(cursor, entity.id, 3,
                __id1, content, 0, null, 0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);

        // Writing the returned id back means an entity stored with id 0 ends up holding its
        // assigned id; the same value is also returned.
        entity.id = id;
        return id;
    }

    public static final class Factory implements CursorFactory<BambuCountryInfoVoJson> {
        @Override
        public Cursor<BambuCountryInfoVoJson> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuCountryInfoVoJsonCursor(tx, cursor, boxStore);
        }
    }
}
