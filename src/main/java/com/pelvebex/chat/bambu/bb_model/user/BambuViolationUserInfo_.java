/*
 * Describes the BambuViolationUserInfo entity to ObjectBox: its database name, entity id, two
 * properties, and the factory and id getter used to build cursors and read ids. Static fields
 * initialise in declaration order, so __INSTANCE exists before the Property objects that reference
 * it. The cursor class reads uid.id and __ID_GETTER from here, and each interface getter returns
 * one of these static singletons.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BambuViolationUserInfo_ implements EntityInfo<BambuViolationUserInfo> {
  public static final String __DB_NAME = "BambuViolationUserInfo";

  public static final int __ENTITY_ID = 16;

  public static final String __ENTITY_NAME = "BambuViolationUserInfo";

  public static final Class<BambuViolationUserInfo> __ENTITY_CLASS = BambuViolationUserInfo.class;

  public static final CursorFactory<BambuViolationUserInfo> __CURSOR_FACTORY = new BambuViolationUserInfoCursor.Factory();

  public static final BambuViolationUserInfoIdGetter __ID_GETTER = new BambuViolationUserInfoIdGetter();

  public static final BambuViolationUserInfo_ __INSTANCE = new BambuViolationUserInfo_();

  /**
   * uid is a String property with ordinal 0 and property id 1; the cursor passes this id with the
   * uid value when writing.
   */
  public static final Property<BambuViolationUserInfo> uid = new Property<>(__INSTANCE, 0, 1, String.class, "uid");

  /**
   * The true flag marks id as the entity's id property, backed by the long field that the id
   * getter reads.
   */
  public static final Property<BambuViolationUserInfo> id = new Property<>(__INSTANCE, 1, 2, long.class, "id", true, "id");

  @SuppressWarnings("unchecked")
  public static final Property<BambuViolationUserInfo>[] __ALL_PROPERTIES = new Property[]{
      uid,
      id
  };

  public static final Property<BambuViolationUserInfo> __ID_PROPERTY = id;

  @Override
  public Property<BambuViolationUserInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<BambuViolationUserInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<BambuViolationUserInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<BambuViolationUserInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<BambuViolationUserInfo> getEntityClass() {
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

  /**
   * Reads the public id field directly; the cursor reaches it through ID_GETTER in getId().
   */
  public static final class BambuViolationUserInfoIdGetter implements IdGetter<BambuViolationUserInfo> {
    @Override
    public long getId(BambuViolationUserInfo object) {
      return object.id;
    }
  }
}
