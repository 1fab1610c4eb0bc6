/*
 * Describes to ObjectBox how LiveItem objects map to a stored entity: one Property descriptor per
 * column, the ordered column list, the id column, a cursor factory, an id reader and a to-one link
 * to Channel held in parentChannelId. All of it lives in static fields that are built once, top to
 * bottom, when the class loads. The EntityInfo methods only hand back those shared objects or
 * fixed values. Query code can name columns through the descriptor fields or through the alias
 * fields at the end, which point at the same Property objects.
 */
package com.renvivex.common.data.entities.page.items;

import com.renvivex.common.data.entities.page.Channel;
import com.renvivex.common.data.entities.page.ChannelInfo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Holds no per-object state; every Property and the relation below are bound to the shared
 * instance field rather than to any other object of this class.
 */
public final class LiveItemEntityInfo implements EntityInfo<LiveItem> {
  public static final Class<LiveItem> entityClass = LiveItem.class;

  /**
   * The same factory object is returned by every call to getCursorFactory.
   */
  public static final io.objectbox.internal.CursorFactory<LiveItem> cursorFactory = new LiveItemCursor.Factory();

  /**
   * Stateless, so one object serves every id lookup through getIdGetter.
   */
  static final IdGetter idGetter = new IdGetter();

  /**
   * Must stay above the Property fields: static initializers run in declaration order, so a
   * Property built before this line would be handed null as its entity.
   */
  public static final LiveItemEntityInfo instance = new LiveItemEntityInfo();

  /**
   * Arguments are the owning entity info, the ordinal, the model property id, the Java type and
   * the name; here the extra true marks this as the id column and the last string is its stored
   * name.
   */
  public static final Property<LiveItem> objBoxIdProperty = new Property<>(
          instance, 0, 1, long.class, "_objBoxId", true, "_objBoxId");

  public static final Property<LiveItem> idProperty = new Property<>(
          instance, 1, 2, String.class, "id");

  public static final Property<LiveItem> headlineProperty = new Property<>(
          instance, 2, 3, String.class, "headline");

  /**
   * The ordinal and the model id need not match: this column is ordinal 3 but id 44, while the
   * ordinals run 0 to 41 without gaps in the order of allProperties.
   */
  public static final Property<LiveItem> shortHeadlineProperty = new Property<>(
          instance, 3, 44, String.class, "shortHeadline");

  public static final Property<LiveItem> descriptionProperty = new Property<>(
          instance, 4, 4, String.class, "description");

  public static final Property<LiveItem> urlProperty = new Property<>(
          instance, 5, 5, String.class, "url");

  public static final Property<LiveItem> trackingIdProperty = new Property<>(
          instance, 6, 6, String.class, "trackingId");

  public static final Property<LiveItem> viacomContentIdProperty = new Property<>(
          instance, 7, 60, String.class, "viacomContentId");

  public static final Property<LiveItem> thumbnailProperty = new Property<>(
          instance, 8, 7, String.class, "thumbnail");

  public static final Property<LiveItem> publishedDateProperty = new Property<>(
          instance, 9, 61, long.class, "publishedDate");

  public static final Property<LiveItem> titleProperty = new Property<>(
          instance, 10, 68, String.class, "title");

  public static final Property<LiveItem> requiresPrerollProperty = new Property<>(
          instance, 11, 8, boolean.class, "requiresPreroll");

  /**
   * Declared with boxed Boolean, so unlike requiresPreroll and restricted, which use primitive
   * boolean, these two columns can carry null.
   */
  public static final Property<LiveItem> ppEssentialsPlaybackAllowedProperty = new Property<>(
          instance, 12, 74, Boolean.class, "ppEssentialsPlaybackAllowed");

  public static final Property<LiveItem> ppPremiumPlaybackAllowedProperty = new Property<>(
          instance, 13, 75, Boolean.class, "ppPremiumPlaybackAllowed");

  public static final Property<LiveItem> restrictedProperty = new Property<>(
          instance, 14, 24, boolean.class, "restricted");

  /**
   * Stored under the name order; the alias position at the end refers to this same object.
   */
  public static final Property<LiveItem> orderProperty = new Property<>(
          instance, 15, 10, int.class, "order");

  /**
   * Declared as a String column with StringListConverter and List.class, so the converter
   * translates between the stored value and a List on the entity; highlights below follows the
   * same pattern with HighlightsConverter and Highlights.
   */
  public static final Property<LiveItem> authenticationProperty = new Property<>(
          instance, 16, 43, String.class, "authentication", false, "authentication",
          StringListConverter.class, List.class);

  public static final Property<LiveItem> networkProperty = new Property<>(
          instance, 17, 26, String.class, "network");

  public static final Property<LiveItem> playbackTypeProperty = new Property<>(
          instance, 18, 30, String.class, "playbackType");

  public static final Property<LiveItem> daiApiKeyProperty = new Property<>(
          instance, 19, 11, String.class, "daiAPIKey");

  public static final Property<LiveItem> daiIdProperty = new Property<>(
          instance, 20, 12, String.class, "daiId");

  public static final Property<LiveItem> daiOvProperty = new Property<>(
          instance, 21, 13, String.class, "daiOv");

  public static final Property<LiveItem> daiOtProperty = new Property<>(
          instance, 22, 14, String.class, "daiOt");

  public static final Property<LiveItem> daiAptoProperty = new Property<>(
          instance, 23, 66, int.class, "daiApto");

  public static final Property<LiveItem> daiCsidProperty = new Property<>(
          instance, 24, 69, String.class, "daiCsid");

  public static final Property<LiveItem> requiresDaiProperty = new Property<>(
          instance, 25, 16, boolean.class, "requiresDai");

  public static final Property<LiveItem> autoplayProperty = new Property<>(
          instance, 26, 59, boolean.class, "autoplay");

  public static final Property<LiveItem> eventStartProperty = new Property<>(
          instance, 27, 36, long.class, "eventStart");

  public static final Property<LiveItem> eventStatusProperty = new Property<>(
          instance, 28, 42, String.class, "eventStatus");

  public static final Property<LiveItem> postEventVideoIdProperty = new Property<>(
          instance, 29, 40, String.class, "postEventVideoId");

  public static final Property<LiveItem> preEventVideoProperty = new Property<>(
          instance, 30, 65, String.class, "preEventVideo", false, "preEventVideo",
          VideoStageConverter.class, LiveItem.class);

  public static final Property<LiveItem> prefixProperty = new Property<>(
          instance, 31, 45, String.class, "prefix");

  public static final Property<LiveItem> upcomingEventImageProperty = new Property<>(
          instance, 32, 47, String.class, "upcomingEventImage");

  public static final Property<LiveItem> networkNameProperty = new Property<>(
          instance, 33, 51, String.class, "networkName");

  public static final Property<LiveItem> networkLogoProperty = new Property<>(
          instance, 34, 56, String.class, "networkLogo");

  public static final Property<LiveItem> cellNetworkLogoProperty = new Property<>(
          instance, 35, 57, String.class, "cellNetworkLogo");

  public static final Property<LiveItem> segmentTitleProperty = new Property<>(
          instance, 36, 50, String.class, "segmentTitle");

  public static final Property<LiveItem> classificationProperty = new Property<>(
          instance, 37, 53, String.class, "classification");

  public static final Property<LiveItem> isDvrProperty = new Property<>(
          instance, 38, 63, boolean.class, "isDvr");

  public static final Property<LiveItem> gameIdProperty = new Property<>(
          instance, 39, 62, String.class, "gameId");

  public static final Property<LiveItem> highlightsProperty = new Property<>(
          instance, 40, 64, String.class, "highlights", false, "highlights",
          HighlightsConverter.class, Highlights.class);

  /**
   * Holds the id of the linked Channel; channelRelation below is keyed on this column, so this
   * field must be built before that relation.
   */
  public static final Property<LiveItem> parentChannelIdProperty = new Property<>(
          instance, 41, 67, long.class, "parentChannelId", true);

  /**
   * Built as a raw Property array because Java cannot create a generic array. Entries sit in
   * ordinal order, so index 16 holds authenticationProperty, whose ordinal is 16. getAllProperties
   * returns this very array rather than a copy.
   */
  public static final Property<LiveItem>[] allProperties = new Property[]{
          objBoxIdProperty,
          idProperty,
          headlineProperty,
          shortHeadlineProperty,
          descriptionProperty,
          urlProperty,
          trackingIdProperty,
          viacomContentIdProperty,
          thumbnailProperty,
          publishedDateProperty,
          titleProperty,
          requiresPrerollProperty,
          ppEssentialsPlaybackAllowedProperty,
          ppPremiumPlaybackAllowedProperty,
          restrictedProperty,
          orderProperty,
          authenticationProperty,
          networkProperty,
          playbackTypeProperty,
          daiApiKeyProperty,
          daiIdProperty,
          daiOvProperty,
          daiOtProperty,
          daiAptoProperty,
          daiCsidProperty,
          requiresDaiProperty,
          autoplayProperty,
          eventStartProperty,
          eventStatusProperty,
          postEventVideoIdProperty,
          preEventVideoProperty,
          prefixProperty,
          upcomingEventImageProperty,
          networkNameProperty,
          networkLogoProperty,
          cellNetworkLogoProperty,
          segmentTitleProperty,
          classificationProperty,
          isDvrProperty,
          gameIdProperty,
          highlightsProperty,
          parentChannelIdProperty
  };

  /**
   * The same object as objBoxIdProperty, reported by getIdProperty.
   */
  public static final Property<LiveItem> primaryKeyProperty = objBoxIdProperty;

  // To-one relation to the parent channel, keyed by parentChannelId.
  public static final io.objectbox.relation.RelationInfo<LiveItem, Channel> channelRelation = new io.objectbox.relation.RelationInfo<>(instance, ChannelInfo.INSTANCE, parentChannelIdProperty,
          new io.objectbox.internal.ToOneGetter<LiveItem, Channel>() {
            // Gives ObjectBox the entity's ToOne holder for channelRelation, through which it
            // reads and sets the linked Channel and its id in parentChannelId.
            @Override
            public ToOne<Channel> getToOne(LiveItem entity) {
              return entity.channel();
            }
          });

  @Override
  public Class<LiveItem> getEntityClass() {
    return entityClass;
  }

  @Override
  public String getDbName() {
    // Same text as getEntityName returns.
    return "LiveItem";
  }

  @Override
  public Property<LiveItem>[] getAllProperties() {
    return allProperties;
  }

  @Override
  public Property<LiveItem> getIdProperty() {
    return primaryKeyProperty;
  }

  @Override
  public io.objectbox.internal.CursorFactory<LiveItem> getCursorFactory() {
    return cursorFactory;
  }

  @Override
  public io.objectbox.internal.IdGetter<LiveItem> getIdGetter() {
    return idGetter;
  }

  @Override
  public int getEntityId() {
    // Fixed model entity id for LiveItem; each of the other item types shown returns its own
    // distinct value.
    return 4;
  }

  @Override
  public String getEntityName() {
    return "LiveItem";
  }

  /**
   * Reads the key from the object's own field via getObjBoxId, without a database lookup.
   */
  static final class IdGetter implements io.objectbox.internal.IdGetter<LiveItem> {
    @Override
    public long getId(LiveItem object) {
      return object.getObjBoxId();
    }
  }

  /** The names the DAO queries use for the id, relation and order fields above. */
  public static final io.objectbox.Property<LiveItem> _objBoxId = objBoxIdProperty;
  /**
   * Each alias is assigned after its source field; if moved above it, the static initializer would
   * read null.
   */
  public static final io.objectbox.Property<LiveItem> id = idProperty;
  public static final io.objectbox.Property<LiveItem> position = orderProperty;
  public static final io.objectbox.relation.RelationInfo<LiveItem, Channel> parentChannel = channelRelation;
  public static final io.objectbox.Property<LiveItem> trackingId = trackingIdProperty;
  /** The names the cursor uses: the item's dai flag, live id, live title and video url are kept in these columns. */
  public static final Property<LiveItem> daiProperty = requiresDaiProperty;
  /**
   * liveIdProperty refers to the eventStatusProperty object, so a query through it filters the
   * eventStatus column. In the same way, liveTitleProperty targets networkName and
   * videoUrlProperty targets networkLogo.
   */
  public static final Property<LiveItem> liveIdProperty = eventStatusProperty;
  public static final Property<LiveItem> liveTitleProperty = networkNameProperty;
  public static final Property<LiveItem> videoUrlProperty = networkLogoProperty;
}
