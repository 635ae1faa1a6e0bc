/*
 * Describes BambuReceiptParams to ObjectBox: its names, its entity id, the id getter, the cursor
 * factory and one Property per field. Every EntityInfo method just returns one of these static
 * values. The cursor takes its property ids from the Property constants declared here.
 */
package com.pelvebex.chat.bambu.bb_model.params;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Metadata for BambuReceiptParams: the id and four strings.
 */
public final class BambuReceiptParams_ implements EntityInfo<BambuReceiptParams> {
  public static final String __DB_NAME = "BambuReceiptParams";

  /**
   * Id of this entity within the store's model; the store matches the class to its stored data by
   * it.
   */
  public static final int __ENTITY_ID = 5;

  public static final String __ENTITY_NAME = "BambuReceiptParams";

  public static final Class<BambuReceiptParams> __ENTITY_CLASS = BambuReceiptParams.class;

  public static final CursorFactory<BambuReceiptParams> __CURSOR_FACTORY = new BambuReceiptParamsCursor.Factory();

  public static final BambuReceiptParamsIdGetter __ID_GETTER = new BambuReceiptParamsIdGetter();

  /**
   * Static fields initialize top to bottom, and each Property below takes __INSTANCE as its
   * entity. __INSTANCE therefore has to stay above them; if it were moved below, they would
   * receive null.
   */
  public static final BambuReceiptParams_ __INSTANCE = new BambuReceiptParams_();

  /**
   * The arguments are entity, ordinal, property id, type and name. The trailing true marks id as
   * the id property, stored under the name "id".
   */
  public static final Property<BambuReceiptParams> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<BambuReceiptParams> orderId = new Property<>(__INSTANCE, 1, 2, String.class, "orderId");

  /**
   * Ordinal and property id differ here: sign is ordinal 2 with id 4, and tradeOrderNo is ordinal
   * 4 with id 3. The cursor writes by the id, not the ordinal.
   */
  public static final Property<BambuReceiptParams> sign = new Property<>(__INSTANCE, 2, 4, String.class, "sign");

  public static final Property<BambuReceiptParams> receipt = new Property<>(__INSTANCE, 3, 5, String.class, "receipt");

  public static final Property<BambuReceiptParams> tradeOrderNo = new Property<>(__INSTANCE, 4, 3, String.class, "tradeOrderNo");

  /**
   * Listed in ordinal order, 0 through 4.
   */
  @SuppressWarnings("unchecked")
  public static final Property<BambuReceiptParams>[] __ALL_PROPERTIES = new Property[]{
      id,
      orderId,
      sign,
      receipt,
      tradeOrderNo
  };

  public static final Property<BambuReceiptParams> __ID_PROPERTY = id;

  @Override
  public Property<BambuReceiptParams>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  public Property<BambuReceiptParams> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public CursorFactory<BambuReceiptParams> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public IdGetter<BambuReceiptParams> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public Class<BambuReceiptParams> getEntityClass() {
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

  public static final class BambuReceiptParamsIdGetter implements IdGetter<BambuReceiptParams> {
    @Override
    public long getId(BambuReceiptParams object) {
      return object.id;
    }
  }
}
