/*
 * Describes to ObjectBox how PromoLinkItem objects map to a stored entity: fourteen column
 * descriptors in ordinal order, the id column, a cursor factory, an id reader and a to-one link to
 * Channel through parentChannelId. Everything is created once as static fields in declaration
 * order. The EntityInfo methods return those shared objects or fixed values, and the alias fields
 * at the end let queries name the id, order and relation under shorter names.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;
import com.renvivex.common.data.entities.page.ChannelInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

public final class PromoLinkItemEntityInfo implements EntityInfo<PromoLinkItem> {
  public static final Class<PromoLinkItem> entityClass = PromoLinkItem.class;

  public static final io.objectbox.internal.CursorFactory<PromoLinkItem> cursorFactory = new PromoLinkItemCursor.Factory();

  static final IdGetter idGetter = new IdGetter();

  /**
   * Created before any Property, because static fields initialize top to bottom and each Property
   * captures this instance.
   */
  public static final PromoLinkItemEntityInfo instance = new PromoLinkItemEntityInfo();

  /**
   * The trailing true and name mark this as the id column; its model id is 1 and its ordinal 0,
   * the first slot of allProperties.
   */
  public static final Property<PromoLinkItem> objBoxIdProperty = new Property<>(
          instance, 0, 1, long.class, "_objBoxId", true, "_objBoxId");

  public static final Property<PromoLinkItem> idProperty = new Property<>(
          instance, 1, 2, String.class, "id");

  public static final Property<PromoLinkItem> thumbnailProperty = new Property<>(
          instance, 2, 3, String.class, "thumbnail");

  public static final Property<PromoLinkItem> urlProperty = new Property<>(
          instance, 3, 4, String.class, "url");

  public static final Property<PromoLinkItem> headlineProperty = new Property<>(
          instance, 4, 5, String.class, "headline");

  /**
   * Ordinal 5 but model id 18: ordinals follow the position in allProperties, while model ids are
   * not sequential.
   */
  public static final Property<PromoLinkItem> descriptionProperty = new Property<>(
          instance, 5, 18, String.class, "description");

  public static final Property<PromoLinkItem> orderProperty = new Property<>(
          instance, 6, 6, int.class, "order");

  public static final Property<PromoLinkItem> secondaryUrlProperty = new Property<>(
          instance, 7, 10, String.class, "secondaryUrl");

  public static final Property<PromoLinkItem> startDateTimeProperty = new Property<>(
          instance, 8, 19, long.class, "startDateTime");

  public static final Property<PromoLinkItem> gameIdProperty = new Property<>(
          instance, 9, 20, String.class, "gameId");

  public static final Property<PromoLinkItem> tagIdProperty = new Property<>(
          instance, 10, 22, String.class, "tagId");

  public static final Property<PromoLinkItem> tagKeyProperty = new Property<>(
          instance, 11, 23, String.class, "tagKey");

  public static final Property<PromoLinkItem> tagTypeProperty = new Property<>(
          instance, 12, 24, String.class, "tagType");

  /**
   * Keys channelRelation, so it is declared before the relation that reads it.
   */
  public static final Property<PromoLinkItem> parentChannelIdProperty = new Property<>(
          instance, 13, 21, long.class, "parentChannelId", true);

  /**
   * Raw array, as Java has no generic array creation; it holds fourteen entries whose indexes
   * equal their ordinals and is returned as is by getAllProperties.
   */
  public static final Property<PromoLinkItem>[] allProperties = new Property[]{
          objBoxIdProperty,
          idProperty,
          thumbnailProperty,
          urlProperty,
          headlineProperty,
          descriptionProperty,
          orderProperty,
          secondaryUrlProperty,
          startDateTimeProperty,
          gameIdProperty,
          tagIdProperty,
          tagKeyProperty,
          tagTypeProperty,
          parentChannelIdProperty
  };

  public static final Property<PromoLinkItem> primaryKeyProperty = objBoxIdProperty;

  // To-one relation to the parent channel, keyed by parentChannelId.
  public static final io.objectbox.relation.RelationInfo<PromoLinkItem, Channel> channelRelation = new io.objectbox.relation.RelationInfo<>(instance, ChannelInfo.INSTANCE, parentChannelIdProperty,
          new io.objectbox.internal.ToOneGetter<PromoLinkItem, Channel>() {
            // Hands ObjectBox the entity's ToOne, obtained through channel(), which holds the
            // linked Channel and its id.
            @Override
            public ToOne<Channel> getToOne(PromoLinkItem entity) {
              return entity.channel();
            }
          });

  @Override
  public Class<PromoLinkItem> getEntityClass() {
    return entityClass;
  }

  @Override
  public String getDbName() {
    // getDbName and getEntityName return the same name.
    return "PromoLinkItem";
  }

  @Override
  public Property<PromoLinkItem>[] getAllProperties() {
    return allProperties;
  }

  @Override
  public Property<PromoLinkItem> getIdProperty() {
    return primaryKeyProperty;
  }

  @Override
  public io.objectbox.internal.CursorFactory<PromoLinkItem> getCursorFactory() {
    return cursorFactory;
  }

  @Override
  public io.objectbox.internal.IdGetter<PromoLinkItem> getIdGetter() {
    return idGetter;
  }

  @Override
  public int getEntityId() {
    // Fixed model entity id; each of the item types shown here returns a different one.
    return 6;
  }

  @Override
  public String getEntityName() {
    return "PromoLinkItem";
  }

  /**
   * Takes the key straight from the object through getObjBoxId.
   */
  static final class IdGetter implements io.objectbox.internal.IdGetter<PromoLinkItem> {
    @Override
    public long getId(PromoLinkItem object) {
      return object.getObjBoxId();
    }
  }

  /** The names the DAO queries use for the id, relation and order fields above. */
  public static final io.objectbox.Property<PromoLinkItem> _objBoxId = objBoxIdProperty;
  /**
   * These aliases copy references to the descriptors above, so they must stay below them to avoid
   * capturing null.
   */
  public static final io.objectbox.Property<PromoLinkItem> id = idProperty;
  public static final io.objectbox.Property<PromoLinkItem> position = orderProperty;
  public static final io.objectbox.relation.RelationInfo<PromoLinkItem, Channel> parentChannel = channelRelation;
}
