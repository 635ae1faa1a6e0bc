/*
 * Persists BambuUserDetailBean objects through ObjectBox by turning each object into native
 * collect calls inside a transaction. The static property ids are read once from
 * BambuUserDetailBean_. put sends the four first strings with PUT_FLAG_FIRST. It then sends the
 * remaining strings and numbers with PUT_FLAG_COMPLETE, which returns the assigned id. That id is
 * then stored back on the entity.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class BambuUserDetailBeanCursor extends Cursor<BambuUserDetailBean> {
    private final static BambuUserDetailBean_.BambuUserDetailBeanIdGetter ID_GETTER =
            BambuUserDetailBean_.__ID_GETTER;

    /**
     * Each cached value is the property's model id (the third constructor argument in
     * BambuUserDetailBean_), not its ordinal, so __ID_online is 10 and __ID_followed is 8 while
     * their ordinals are 7 and 9.
     */
    private final static int __ID_uid = BambuUserDetailBean_.uid.id;
    private final static int __ID_nickName = BambuUserDetailBean_.nickName.id;
    private final static int __ID_age = BambuUserDetailBean_.age.id;
    private final static int __ID_gender = BambuUserDetailBean_.gender.id;
    private final static int __ID_intro = BambuUserDetailBean_.intro.id;
    private final static int __ID_avatarFrameId = BambuUserDetailBean_.avatarFrameId.id;
    private final static int __ID_online = BambuUserDetailBean_.online.id;
    private final static int __ID_countryCode = BambuUserDetailBean_.countryCode.id;
    private final static int __ID_followed = BambuUserDetailBean_.followed.id;
    private final static int __ID_fansNumber = BambuUserDetailBean_.fansNumber.id;
    private final static int __ID_region = BambuUserDetailBean_.region.id;
    private final static int __ID_countryIcon = BambuUserDetailBean_.countryIcon.id;

    public BambuUserDetailBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuUserDetailBean_.__INSTANCE, boxStore);
    }

    /**
     * BambuUserDetailBean_.__CURSOR_FACTORY holds an instance of this factory, and ObjectBox calls
     * it to open a cursor of this type for a given transaction and native cursor handle.
     */
    public static final class Factory implements CursorFactory<BambuUserDetailBean> {
        @Override
        public Cursor<BambuUserDetailBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuUserDetailBeanCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(BambuUserDetailBean entity) {
        // Reads the entity's public id field through the shared getter, so a never-stored entity
        // reports 0.
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in two steps: the string properties first, then the rest together with the id.
     */
    @Override
    public final long put(BambuUserDetailBean entity) {
        // Each nullable value is paired with its property id, or with 0 when it is null; 0 is also
        // the marker for the unused slots below, so a null field gets no value written.
        String nickName = entity.getNickName();
        int __id2 = nickName != null ? __ID_nickName : 0;

        String intro = entity.getIntro();
        int __id6 = intro != null ? __ID_intro : 0;

        String avatarFrameId = entity.getAvatarFrameId();
        int __id7 = avatarFrameId != null ? __ID_avatarFrameId : 0;

        String countryCode = entity.getCountryCode();
        int __id8 = countryCode != null ? __ID_countryCode : 0;

        // The first call passes key 0 and only opens the write; the real id goes in on the last
        // call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, nickName, __id6, intro, __id7, avatarFrameId, __id8, countryCode);

        String region = entity.getRegion();
        int __id12 = region != null ? __ID_region : 0;
        String countryIcon = entity.getCountryIcon();
        int __id11 = countryIcon != null ? __ID_countryIcon : 0;
        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        Long fansNumber = entity.getFansNumber();
        int __id10 = fansNumber != null ? __ID_fansNumber : 0;
        Integer age = entity.getAge();
        int __id4 = age != null ? __ID_age : 0;
        Integer gender = entity.getGender();
        int __id5 = gender != null ? __ID_gender : 0;
        Integer online = entity.getOnline();
        int __id9 = online != null ? __ID_online : 0;
        Integer followed = entity.getFollowed();
        int __idFollowed = followed != null ? __ID_followed : 0;

        // Argument layout of collect313311: region and countryIcon fill two string slots, then a
        // string slot and a byte-array slot stay unused. uid, fansNumber and age go in the three
        // long slots, and gender, online and followed go in the three int slots. The float and
        // double slots are zero. PUT_FLAG_COMPLETE ends the write and returns the id the store
        // used.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id12, region, __id11, countryIcon, 0, null, 0, null, __id1, __id1 != 0 ? uid.longValue() : 0, __id10, __id10 != 0 ? fansNumber.longValue() : 0, __id4, __id4 != 0 ? age.intValue() : 0, __id5, __id5 != 0 ? gender.intValue() : 0, __id9, __id9 != 0 ? online.intValue() : 0, __idFollowed, __idFollowed != 0 ? followed.intValue() : 0,0,0,0,0);
        // Writing the id back means a later put of the same object passes a non-zero key and
        // targets the same record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
