/*
 * Describes BambuBannersJson to ObjectBox: its names, entity id, two properties, id getter and the
 * cursor factory. Every interface method returns one of the static fields, so the metadata is
 * built once, when the class loads.
 */
package com.pelvebex.chat.bambu.bb_model.home;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for BambuBannersJson: the id and one content string.
 */
public final class BambuBannersJson_ implements EntityInfo<BambuBannersJson> {
  public static final String __DB_NAME = "BambuBannersJson";

  /**
   * Must match the entity id in the store's model; another number would point at a different
   * entity.
   */
  public static final int __ENTITY_ID = 6;

  public static final String __ENTITY_NAME = "BambuBannersJson";

  public static final Class<BambuBannersJson> __ENTITY_CLASS = BambuBannersJson.class;

  public static final CursorFactory<BambuBannersJson> __CURSOR_FACTORY = new BambuBannersJsonCursor.Factory();

  public static final BambuBannersJsonIdGetter __ID_GETTER = new BambuBannersJsonIdGetter();

  /**
   * Created before the properties below, which take it as their owning entity; declaring them
   * first would hand them null.
   */
  public static final BambuBannersJson_ __INSTANCE = new BambuBannersJson_();

  /**
   * Ordinal 0 with property id 1, flagged as the id. content is ordinal 1 with property id 2, the
   * id the cursor passes when it writes content.
   */
  public static final Property<BambuBannersJson> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<BambuBannersJson> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

  @SuppressWarnings("unchecked")
  public static final Property<BambuBannersJson>[] __ALL_PROPERTIES = new Property[]{
      id,
      content
  };

  public static final Property<BambuBannersJson> __ID_PROPERTY = id;

  @Override
  public Property<BambuBannersJson>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<BambuBannersJson> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<BambuBannersJson> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<BambuBannersJson> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<BambuBannersJson> getEntityClass() {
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

  public static final class BambuBannersJsonIdGetter implements IdGetter<BambuBannersJson> {
    @Override
    public long getId(BambuBannersJson object) {
      return object.id;
    }
  }
}
