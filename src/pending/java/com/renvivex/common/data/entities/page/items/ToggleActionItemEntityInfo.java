package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;
import com.renvivex.common.data.entities.page.ChannelInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

/**
 * Schema metadata for ToggleActionItem; ids must stay fixed once stored.
 */
public final class ToggleActionItemEntityInfo implements EntityInfo<ToggleActionItem> {
  public static final Class<ToggleActionItem> entityClass = ToggleActionItem.class;

  public static final wj.b_2<ToggleActionItem> cursorFactory = new ToggleActionItemCursor.Factory();

  static final IdGetter idGetter = new IdGetter();

  /**
   * Must precede the Property fields, which capture this instance.
   */
  public static final ToggleActionItemEntityInfo instance = new ToggleActionItemEntityInfo();

  public static final Property<ToggleActionItem> objBoxIdProperty = new Property<>(
          instance, 0, 1, long.class, "_objBoxId", true, "_objBoxId");

  public static final Property<ToggleActionItem> idProperty = new Property<>(
          instance, 1, 2, String.class, "id");

  public static final Property<ToggleActionItem> orderProperty = new Property<>(
          instance, 2, 4, int.class, "order");

  /**
   * Marked true as the relation target id; index 3 carries id 5.
   */
  public static final Property<ToggleActionItem> parentChannelIdProperty = new Property<>(
          instance, 3, 5, long.class, "parentChannelId", true);

  /**
   * Positions must match indexes 0 to 3.
   */
  public static final Property<ToggleActionItem>[] allProperties = new Property[]{
          objBoxIdProperty,
          idProperty,
          orderProperty,
          parentChannelIdProperty
  };

  public static final Property<ToggleActionItem> primaryKeyProperty = objBoxIdProperty;

  // To-one relation to the parent channel, keyed by parentChannelId.
  public static final ak.a_2<ToggleActionItem, Channel> channelRelation = new ak.a_2<>(instance, ChannelInfo.INSTANCE, parentChannelIdProperty,
          new wj.h_2<ToggleActionItem>() {
            @Override
            public ToOne<Channel> D(ToggleActionItem entity) {
              return entity.getParentChannel();
            }
          });

  @Override
  public Class<ToggleActionItem> C() {
    return entityClass;
  }

  @Override
  public String H() {
    return "ToggleActionItem";
  }

  @Override
  public Property<ToggleActionItem>[] A() {
    return allProperties;
  }

  @Override
  public wj.b_2<ToggleActionItem> J() {
    return cursorFactory;
  }

  @Override
  public wj.c_2<ToggleActionItem> v() {
    return idGetter;
  }

  /**
   * Entity type id 16; must stay unique.
   */
  @Override
  public int U() {
    return 16;
  }

  @Override
  public String T() {
    return "ToggleActionItem";
  }

  static final class IdGetter implements wj.c_2<ToggleActionItem> {
    @Override
    public long a(ToggleActionItem object) {
      return object.getObjBoxId();
    }
  }
}
