/*
 * Describes BambuAnchorsJson to ObjectBox: its names, its entity id 11, its id getter, its cursor
 * factory and two Property constants. Each EntityInfo method returns one of these static values.
 * The cursor reads its content property id from here.
 */
package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for BambuAnchorsJson: the id and one content string.
 */
public final class BambuAnchorsJson_ implements EntityInfo<BambuAnchorsJson> {
  public static final String __DB_NAME = "BambuAnchorsJson";

  public static final int __ENTITY_ID = 11;

  public static final String __ENTITY_NAME = "BambuAnchorsJson";

  public static final Class<BambuAnchorsJson> __ENTITY_CLASS = BambuAnchorsJson.class;

  public static final CursorFactory<BambuAnchorsJson> __CURSOR_FACTORY = new BambuAnchorsJsonCursor.Factory();

  public static final BambuAnchorsJsonIdGetter __ID_GETTER = new BambuAnchorsJsonIdGetter();

  /**
   * Has to stay above the Property fields, because static fields initialize in order and each
   * Property takes __INSTANCE as its entity.
   */
  public static final BambuAnchorsJson_ __INSTANCE = new BambuAnchorsJson_();

  /**
   * Ordinal 0, property id 1; the trailing true marks this as the id property.
   */
  public static final Property<BambuAnchorsJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Ordinal 1, property id 2. Writes use the id, so the cursor's __ID_content is 2.
   */
  public static final Property<BambuAnchorsJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

  @SuppressWarnings("unchecked")
  public static final Property<BambuAnchorsJson>[] __ALL_PROPERTIES = new Property[]{
      id,
      content
  };

  public static final Property<BambuAnchorsJson> __ID_PROPERTY = id;

  @Override
  public Property<BambuAnchorsJson>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<BambuAnchorsJson> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<BambuAnchorsJson> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<BambuAnchorsJson> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<BambuAnchorsJson> getEntityClass() {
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

  public static final class BambuAnchorsJsonIdGetter implements IdGetter<BambuAnchorsJson> {
    @Override
    public long getId(BambuAnchorsJson object) {
      return object.id;
    }
  }
}
