/*
 * Describes BambuRemoteUserInfo to ObjectBox: its names, its entity id 3, its id getter, its
 * cursor factory and one Property per field. Each EntityInfo method returns one of these static
 * values. The Property constants are what the cursor reads its ids from, and what a query on uid
 * would name.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for BambuRemoteUserInfo: the id and four strings, with uid as the lookup key.
 */
public final class BambuRemoteUserInfo_ implements EntityInfo<BambuRemoteUserInfo> {
  public static final String __DB_NAME = "BambuRemoteUserInfo";

  public static final int __ENTITY_ID = 3;

  public static final String __ENTITY_NAME = "BambuRemoteUserInfo";

  public static final Class<BambuRemoteUserInfo> __ENTITY_CLASS = BambuRemoteUserInfo.class;

  public static final CursorFactory<BambuRemoteUserInfo> __CURSOR_FACTORY = new BambuRemoteUserInfoCursor.Factory();

  public static final BambuRemoteUserInfoIdGetter __ID_GETTER = new BambuRemoteUserInfoIdGetter();

  /**
   * Must stay above the Property constants, since each of them is built with __INSTANCE as its
   * entity and static fields initialize in order.
   */
  public static final BambuRemoteUserInfo_ __INSTANCE = new BambuRemoteUserInfo_();

  /**
   * Arguments are entity, ordinal, property id, type and name; true marks the id property.
   */
  public static final Property<BambuRemoteUserInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Ordinals and ids diverge: avatar is ordinal 1 but id 4, and avatarFrameId is ordinal 4 but id
   * 5. Stored values are tied to the id, so changing one would detach existing data.
   */
  public static final Property<BambuRemoteUserInfo> avatar = new Property<>(__INSTANCE, 1, 4, String.class, "avatar");

  public static final Property<BambuRemoteUserInfo> uid = new Property<>(__INSTANCE, 2, 2, String.class, "uid");

  public static final Property<BambuRemoteUserInfo> nickName = new Property<>(__INSTANCE, 3, 3, String.class, "nickName");

  public static final Property<BambuRemoteUserInfo> avatarFrameId = new Property<>(__INSTANCE, 4, 5, String.class, "avatarFrameId");

  /**
   * Listed in ordinal order, 0 through 4.
   */
  @SuppressWarnings("unchecked")
  public static final Property<BambuRemoteUserInfo>[] __ALL_PROPERTIES = new Property[]{
      id,
      avatar,
      uid,
      nickName,
      avatarFrameId
  };

  public static final Property<BambuRemoteUserInfo> __ID_PROPERTY = id;

  @Override
  public Property<BambuRemoteUserInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<BambuRemoteUserInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<BambuRemoteUserInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<BambuRemoteUserInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<BambuRemoteUserInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  public static final class BambuRemoteUserInfoIdGetter implements IdGetter<BambuRemoteUserInfo> {
    @Override
    public long getId(BambuRemoteUserInfo object) {
      return object.id;
    }
  }
}
