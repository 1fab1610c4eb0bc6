/*
 * Describes to ObjectBox how ToggleActionItem objects map to a stored entity with only four
 * columns: a long key, a string id, an order and parentChannelId, which ties the item to a
 * Channel. The static descriptors, relation and helpers are built once in declaration order. The
 * EntityInfo methods return them or fixed values, and the closing aliases rename the id, order and
 * relation for queries.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;
import com.renvivex.common.data.entities.page.ChannelInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

public final class ToggleActionItemEntityInfo implements EntityInfo<ToggleActionItem> {
  public static final Class<ToggleActionItem> entityClass = ToggleActionItem.class;

  public static final io.objectbox.internal.CursorFactory<ToggleActionItem> cursorFactory = new ToggleActionItemCursor.Factory();

  static final IdGetter idGetter = new IdGetter();

  /**
   * Declared ahead of the descriptors, each of which captures it during class initialization.
   */
  public static final ToggleActionItemEntityInfo instance = new ToggleActionItemEntityInfo();

  public static final Property<ToggleActionItem> objBoxIdProperty = new Property<>(
          instance, 0, 1, long.class, "_objBoxId", true, "_objBoxId");

  public static final Property<ToggleActionItem> idProperty = new Property<>(
          instance, 1, 2, String.class, "id");

  /**
   * Ordinal 2 but model id 4; model id 3 belongs to no column listed here.
   */
  public static final Property<ToggleActionItem> orderProperty = new Property<>(
          instance, 2, 4, int.class, "order");

  /**
   * The relation below is keyed on this column and reads it, so this field comes first.
   */
  public static final Property<ToggleActionItem> parentChannelIdProperty = new Property<>(
          instance, 3, 5, long.class, "parentChannelId", true);

  /**
   * Raw array of four entries, one per ordinal from 0 to 3.
   */
  public static final Property<ToggleActionItem>[] allProperties = new Property[]{
          objBoxIdProperty,
          idProperty,
          orderProperty,
          parentChannelIdProperty
  };

  public static final Property<ToggleActionItem> primaryKeyProperty = objBoxIdProperty;

  // To-one relation to the parent channel, keyed by parentChannelId.
  public static final io.objectbox.relation.RelationInfo<ToggleActionItem, Channel> channelRelation = new io.objectbox.relation.RelationInfo<>(instance, ChannelInfo.INSTANCE, parentChannelIdProperty,
          new io.objectbox.internal.ToOneGetter<ToggleActionItem, Channel>() {
            // Returns the entity's ToOne through getParentChannel(), which ObjectBox uses for the
            // linked Channel.
            @Override
            public ToOne<Channel> getToOne(ToggleActionItem entity) {
              return entity.getParentChannel();
            }
          });

  @Override
  public Class<ToggleActionItem> getEntityClass() {
    return entityClass;
  }

  @Override
  public String getDbName() {
    return "ToggleActionItem";
  }

  @Override
  public Property<ToggleActionItem>[] getAllProperties() {
    return allProperties;
  }

  @Override
  public Property<ToggleActionItem> getIdProperty() {
    return primaryKeyProperty;
  }

  @Override
  public io.objectbox.internal.CursorFactory<ToggleActionItem> getCursorFactory() {
    return cursorFactory;
  }

  @Override
  public io.objectbox.internal.IdGetter<ToggleActionItem> getIdGetter() {
    return idGetter;
  }

  @Override
  public int getEntityId() {
    // Fixed model entity id for ToggleActionItem.
    return 16;
  }

  @Override
  public String getEntityName() {
    return "ToggleActionItem";
  }

  /**
   * Takes the key from getObjBoxId without touching the store.
   */
  static final class IdGetter implements io.objectbox.internal.IdGetter<ToggleActionItem> {
    @Override
    public long getId(ToggleActionItem object) {
      return object.getObjBoxId();
    }
  }

  /** The names the DAO queries use for the id, relation and order fields above. */
  public static final io.objectbox.Property<ToggleActionItem> _objBoxId = objBoxIdProperty;
  /**
   * Same objects as the fields above; declared after them so none is captured as null.
   */
  public static final io.objectbox.Property<ToggleActionItem> id = idProperty;
  public static final io.objectbox.Property<ToggleActionItem> position = orderProperty;
  public static final io.objectbox.relation.RelationInfo<ToggleActionItem, Channel> parentChannel = channelRelation;
}
