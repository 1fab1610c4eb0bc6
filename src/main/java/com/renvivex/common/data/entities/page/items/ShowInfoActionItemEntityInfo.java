/*
 * Describes to ObjectBox how ShowInfoActionItem objects map to a stored entity with six columns: a
 * long key, a string id, an order, a label, a content URL and parentChannelId, which links each
 * item to a Channel. The descriptors, the relation and the helper objects are static and built
 * once in declaration order. The EntityInfo methods return them or fixed values, and the aliases
 * at the end rename the id, order and relation for queries.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;
import com.renvivex.common.data.entities.page.ChannelInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

public final class ShowInfoActionItemEntityInfo implements EntityInfo<ShowInfoActionItem> {
  public static final Class<ShowInfoActionItem> entityClass = ShowInfoActionItem.class;

  public static final io.objectbox.internal.CursorFactory<ShowInfoActionItem> cursorFactory = new ShowInfoActionItemCursor.Factory();

  static final IdGetter idGetter = new IdGetter();

  /**
   * Declared before the descriptors, which each capture it while the class initializes.
   */
  public static final ShowInfoActionItemEntityInfo instance = new ShowInfoActionItemEntityInfo();

  public static final Property<ShowInfoActionItem> objBoxIdProperty = new Property<>(
          instance, 0, 1, long.class, "_objBoxId", true, "_objBoxId");

  public static final Property<ShowInfoActionItem> idProperty = new Property<>(
          instance, 1, 2, String.class, "id");

  /**
   * Ordinal 2 but model id 4: no column here uses model id 3, yet the ordinals still run 0 to 5 in
   * allProperties order.
   */
  public static final Property<ShowInfoActionItem> orderProperty = new Property<>(
          instance, 2, 4, int.class, "order");

  public static final Property<ShowInfoActionItem> labelProperty = new Property<>(
          instance, 3, 5, String.class, "label");

  public static final Property<ShowInfoActionItem> contentUrlProperty = new Property<>(
          instance, 4, 6, String.class, "contentUrl");

  /**
   * The column channelRelation is keyed on; it is declared first so the relation does not see
   * null.
   */
  public static final Property<ShowInfoActionItem> parentChannelIdProperty = new Property<>(
          instance, 5, 7, long.class, "parentChannelId", true);

  /**
   * Raw array because Java cannot create generic arrays; each index matches the entry's ordinal.
   */
  public static final Property<ShowInfoActionItem>[] allProperties = new Property[]{
          objBoxIdProperty,
          idProperty,
          orderProperty,
          labelProperty,
          contentUrlProperty,
          parentChannelIdProperty
  };

  public static final Property<ShowInfoActionItem> primaryKeyProperty = objBoxIdProperty;

  // To-one relation to the parent channel, keyed by parentChannelId.
  public static final io.objectbox.relation.RelationInfo<ShowInfoActionItem, Channel> channelRelation = new io.objectbox.relation.RelationInfo<>(instance, ChannelInfo.INSTANCE, parentChannelIdProperty,
          new io.objectbox.internal.ToOneGetter<ShowInfoActionItem, Channel>() {
            // Unlike the live and promo items, the ToOne comes from getParentChannel(); ObjectBox
            // uses it to read and set the linked Channel.
            @Override
            public ToOne<Channel> getToOne(ShowInfoActionItem entity) {
              return entity.getParentChannel();
            }
          });

  @Override
  public Class<ShowInfoActionItem> getEntityClass() {
    return entityClass;
  }

  @Override
  public String getDbName() {
    return "ShowInfoActionItem";
  }

  @Override
  public Property<ShowInfoActionItem>[] getAllProperties() {
    return allProperties;
  }

  @Override
  public Property<ShowInfoActionItem> getIdProperty() {
    return primaryKeyProperty;
  }

  @Override
  public io.objectbox.internal.CursorFactory<ShowInfoActionItem> getCursorFactory() {
    return cursorFactory;
  }

  @Override
  public io.objectbox.internal.IdGetter<ShowInfoActionItem> getIdGetter() {
    return idGetter;
  }

  @Override
  public int getEntityId() {
    // Fixed model entity id for this type.
    return 14;
  }

  @Override
  public String getEntityName() {
    return "ShowInfoActionItem";
  }

  /**
   * Reads the key through getObjBoxId on the given object.
   */
  static final class IdGetter implements io.objectbox.internal.IdGetter<ShowInfoActionItem> {
    @Override
    public long getId(ShowInfoActionItem object) {
      return object.getObjBoxId();
    }
  }

  /** The names the DAO queries use for the id, relation and order fields above. */
  public static final io.objectbox.Property<ShowInfoActionItem> _objBoxId = objBoxIdProperty;
  /**
   * Same objects as the descriptors above, assigned after them so none is null.
   */
  public static final io.objectbox.Property<ShowInfoActionItem> id = idProperty;
  public static final io.objectbox.Property<ShowInfoActionItem> position = orderProperty;
  public static final io.objectbox.relation.RelationInfo<ShowInfoActionItem, Channel> parentChannel = channelRelation;
}
