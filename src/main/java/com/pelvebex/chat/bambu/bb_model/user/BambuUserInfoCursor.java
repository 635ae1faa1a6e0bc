/*
 * Persists BambuUserInfo objects through ObjectBox by splitting each object across three native
 * collect calls. The calls send strings first, then whole numbers, then the date, online and VIP
 * values. The first call carries PUT_FLAG_FIRST, the middle call flag 0 and the last
 * PUT_FLAG_COMPLETE. The last call alone receives entity.id and returns the id that is written
 * back.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Date;

public final class BambuUserInfoCursor extends Cursor<BambuUserInfo> {
    private final static BambuUserInfo_.BambuUserInfoIdGetter ID_GETTER =
            BambuUserInfo_.__ID_GETTER;

    /**
     * These are model ids, not ordinals: __ID_vipMember is 10 and __ID_totalCost is 14.
     */
    private final static int __ID_uid = BambuUserInfo_.uid.id;
    private final static int __ID_gender = BambuUserInfo_.gender.id;
    private final static int __ID_age = BambuUserInfo_.age.id;
    private final static int __ID_nickName = BambuUserInfo_.nickName.id;
    private final static int __ID_avatar = BambuUserInfo_.avatar.id;
    private final static int __ID_role = BambuUserInfo_.role.id;
    private final static int __ID_online = BambuUserInfo_.online.id;
    private final static int __ID_balance = BambuUserInfo_.balance.id;
    private final static int __ID_vipMember = BambuUserInfo_.vipMember.id;
    private final static int __ID_country = BambuUserInfo_.country.id;
    private final static int __ID_vipExpiredDate = BambuUserInfo_.vipExpiredDate.id;
    private final static int __ID_totalCost = BambuUserInfo_.totalCost.id;
    private final static int __ID_avatarFrameId = BambuUserInfo_.avatarFrameId.id;

    public BambuUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BambuUserInfo_.__INSTANCE, boxStore);
    }

    /**
     * BambuUserInfo_.__CURSOR_FACTORY holds an instance of this factory, and ObjectBox uses it to
     * open a cursor of this type for a transaction.
     */
    public static final class Factory implements CursorFactory<BambuUserInfo> {
        @Override
        public Cursor<BambuUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BambuUserInfoCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(BambuUserInfo entity) {
        // Reads the public id field via the shared getter; 0 for an entity never put.
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in three steps: strings, then numbers, then the remaining values together with the id.
     */
    @Override
    public final long put(BambuUserInfo entity) {
        // A null value gets property id 0, the same marker as unused slots, so nothing is written
        // for it.
        String nickName = entity.getNickName();
        int __id5 = nickName != null ? __ID_nickName : 0;

        String avatar = entity.getAvatar();
        int __id6 = avatar != null ? __ID_avatar : 0;

        String country = entity.getCountry();
        int __id11 = country != null ? __ID_country : 0;

        String avatarFrameId = entity.getAvatarFrameId();
        int __id13 = avatarFrameId != null ? __ID_avatarFrameId : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id5, nickName, __id6, avatar, __id11, country, __id13, avatarFrameId);

        Long uid = entity.getUid();
        int __id1 = uid != null ? __ID_uid : 0;
        Long balance = entity.getBalance();
        int __id9 = balance != null ? __ID_balance : 0;
        Integer gender = entity.getGender();
        int __id3 = gender != null ? __ID_gender : 0;
        Integer age = entity.getAge();
        int __id4 = age != null ? __ID_age : 0;
        Integer role = entity.getRole();
        int __id7 = role != null ? __ID_role : 0;

        // The middle call skips all string and byte-array slots. uid, balance and totalCost fill
        // the long slots, and gender, age and role fill the int slots. totalCost is passed with
        // its id unconditionally because a primitive long is never null.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __id1, __id1 != 0 ? uid.longValue() : 0, __id9, __id9 != 0 ? balance.longValue() : 0, __ID_totalCost, entity.getTotalCost(), __id3, __id3 != 0 ? gender.intValue() : 0, __id4, __id4 != 0 ? age.intValue() : 0, __id7, __id7 != 0 ? role.intValue() : 0,0,0,0,0);

        Date vipExpiredDate = entity.getVipExpiredDate();
        int __id12 = vipExpiredDate != null ? __ID_vipExpiredDate : 0;
        Integer online = entity.getOnline();
        int __id8 = online != null ? __ID_online : 0;

        // vipExpiredDate goes as milliseconds, vipMember as 1 for true and 0 for false, and the
        // fourth long slot stays unused. PUT_FLAG_COMPLETE finishes the write and returns the id.
        long __assignedId = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id12, __id12 != 0 ? vipExpiredDate.getTime() : 0, __id8, __id8 != 0 ? online.intValue() : 0, __ID_vipMember, entity.getVipMember() ? 1 : 0,0,0);
        // Storing the id back lets a later put of this object target the same record.
        entity.id = __assignedId;
        return __assignedId;
    }
}
