/*
 * Describes to ObjectBox how SignInActionItem objects map to a stored entity with five columns: a
 * long key, a string id, an order, a type and parentChannelId, which links the item to a Channel.
 * All descriptors and helpers are static fields built once in declaration order. The EntityInfo
 * methods return them or fixed values, and the closing aliases give queries shorter names for the
 * id, order and relation.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;
import com.renvivex.common.data.entities.page.ChannelInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

public final class SignInActionItemEntityInfo implements EntityInfo<SignInActionItem> {
  public static final Class<SignInActionItem> entityClass = SignInActionItem.class;

  public static final io.objectbox.internal.CursorFactory<SignInActionItem> cursorFactory = new SignInActionItemCursor.Factory();

  static final IdGetter idGetter = new IdGetter();

  /**
   * Must precede the descriptors, since each Property is built with this instance.
   */
  public static final SignInActionItemEntityInfo instance = new SignInActionItemEntityInfo();

  /**
   * The true flag and the stored name mark this as the id column, which is also exposed as
   * primaryKeyProperty.
   */
  public static final Property<SignInActionItem> objBoxIdProperty = new Property<>(
          instance, 0, 1, long.class, "_objBoxId", true, "_objBoxId");

  public static final Property<SignInActionItem> idProperty = new Property<>(
          instance, 1, 2, String.class, "id");

  /**
   * Ordinal 2 with model id 4; model id 3 is not used by any column listed here.
   */
  public static final Property<SignInActionItem> orderProperty = new Property<>(
          instance, 2, 4, int.class, "order");

  public static final Property<SignInActionItem> typeProperty = new Property<>(
          instance, 3, 5, String.class, "type");

  /**
   * channelRelation below reads this descriptor, so it is defined first.
   */
  public static final Property<SignInActionItem> parentChannelIdProperty = new Property<>(
          instance, 4, 6, long.class, "parentChannelId", true);

  /**
   * Five entries in ordinal order, built raw since Java has no generic array creation.
   */
  public static final Property<SignInActionItem>[] allProperties = new Property[]{
          objBoxIdProperty,
          idProperty,
          orderProperty,
          typeProperty,
          parentChannelIdProperty
  };

  public static final Property<SignInActionItem> primaryKeyProperty = objBoxIdProperty;

  // To-one relation to the parent channel, keyed by parentChannelId.
  public static final io.objectbox.relation.RelationInfo<SignInActionItem, Channel> channelRelation = new io.objectbox.relation.RelationInfo<>(instance, ChannelInfo.INSTANCE, parentChannelIdProperty,
          new io.objectbox.internal.ToOneGetter<SignInActionItem, Channel>() {
            // Supplies the ToOne from getParentChannel(), through which ObjectBox reads and sets
            // the linked Channel.
            @Override
            public ToOne<Channel> getToOne(SignInActionItem entity) {
              return entity.getParentChannel();
            }
          });

  @Override
  public Class<SignInActionItem> getEntityClass() {
    return entityClass;
  }

  @Override
  public String getDbName() {
    return "SignInActionItem";
  }

  @Override
  public Property<SignInActionItem>[] getAllProperties() {
    return allProperties;
  }

  @Override
  public Property<SignInActionItem> getIdProperty() {
    return primaryKeyProperty;
  }

  @Override
  public io.objectbox.internal.CursorFactory<SignInActionItem> getCursorFactory() {
    return cursorFactory;
  }

  @Override
  public io.objectbox.internal.IdGetter<SignInActionItem> getIdGetter() {
    return idGetter;
  }

  @Override
  public int getEntityId() {
    // Fixed model entity id; it differs from the other item types shown.
    return 13;
  }

  @Override
  public String getEntityName() {
    return "SignInActionItem";
  }

  static final class IdGetter implements io.objectbox.internal.IdGetter<SignInActionItem> {
    @Override
    public long getId(SignInActionItem object) {
      return object.getObjBoxId();
    }
  }

  /** The names the DAO queries use for the id, relation and order fields above. */
  public static final io.objectbox.Property<SignInActionItem> _objBoxId = objBoxIdProperty;
  /**
   * The aliases hold the same objects as the fields above and must follow them to avoid null.
   */
  public static final io.objectbox.Property<SignInActionItem> id = idProperty;
  public static final io.objectbox.Property<SignInActionItem> position = orderProperty;
  public static final io.objectbox.relation.RelationInfo<SignInActionItem, Channel> parentChannel = channelRelation;
}
