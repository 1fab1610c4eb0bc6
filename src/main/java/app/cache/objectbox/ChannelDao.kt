package app.cache.objectbox

import io.objectbox.rx3.RxQuery

import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.ChannelInfo
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.PageInfo

import database.BaseEntity as PersistableEntity

import io.objectbox.BoxStore
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * DAO (Data Access Object) for managing Channel entities within the database.
 *
 * @param boxStore The ObjectBox BoxStore instance used to interact with the database.
 */
class ChannelDao(
  boxStore: BoxStore,
) : BaseDao(boxStore) {
  /**
   * Retrieves the Box for Page entities.
   *
   * @return The Box instance associated with Page entities.
   */
  private val pageBox = boxStore.boxFor(Page::class.java)

  /**
   * Retrieves the Box for Channel entities.
   *
   * @return The Box instance associated with Channel entities.
   */
  private val channelBox = boxStore.boxFor(Channel::class.java)

  /**
   * Creates an ObservableTransformer that applies the subscription scheduler to the upstream.
   *
   * @return An ObservableTransformer that subscribes the upstream on the subscription scheduler.
   */
  private fun <U : Any, D : Any> applyObservableSubscriptionScheduler(): ObservableTransformer<U, D> {
    // The cast is unchecked; it holds only when U and D are the same type at the call site.
    return ObservableTransformer<U, D> { upstream ->
      upstream.subscribeOn(Schedulers.io()) as ObservableSource<D>
    }
  }

  /**
   * Throws an IllegalArgumentException if this entity has not been persisted yet.
   */
  private fun PersistableEntity.requirePersisted() {
    // Page lookups rely on a stored page, so an unsaved one fails here before any query runs.
    require(isPersisted) {
      this::class.java.name + " object has not been persisted in the database"
    }
  }

  /**
   * Returns an Observable that emits a list of Channel objects for a given page ID.
   * The Channel objects are filtered by channel type if a filter array is provided.
   *
   * @param pageId The ID of the page to retrieve Channel objects for.
   * @param channelTypes An optional array of channel types to filter the results by.
   * @return An Observable that emits a list of Channel objects matching the criteria.
   */
  fun getChannelsByPage(pageId: String, channelTypes: IntArray?): Observable<List<Channel>> {
    // The result is sorted by order; a null filter returns every channel type of the page.
    return RxQuery.observable(channelBox.query {
      link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      // An empty array still adds the filter and so can match nothing.
      channelTypes?.let { `in`(ChannelInfo.typeProperty, it) }
      order(ChannelInfo.orderProperty)
    }).compose(applyObservableSubscriptionScheduler())
  }

  /**
   * Retrieves a Channel object by its channel ID and page ID.
   *
   * @param pageId The ID of the page the channel belongs to.
   * @param channelId The ID of the channel to retrieve.
   * @return The Channel object if found, otherwise null.
   */
  fun findChannel(pageId: String, channelId: String): Channel? {
    // Both ids are compared without case; if several channels match, findFirst() decides which one is
    // returned.
    return channelBox.query {
      equal(ChannelInfo.channelIdProperty, channelId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.findFirst()
  }

  /**
   * Retrieves a list of channels by their unique identifiers within a specific page.
   *
   * This function queries the database for channels that match the provided list of channel IDs
   * and are associated with the given page ID. The results are case-insensitive and ordered
   * according to the 'order' property of the channel.
   *
   * @param pageId The unique identifier of the page to which the channels belong.
   * @param ids A list of unique identifiers for the channels to retrieve.
   * @return A list of Channel objects that match the provided IDs and page ID, sorted by their order.
   */
  fun findChannels(pageId: String, ids: List<String>): List<Channel> =
    channelBox.query {
      // The id match ignores case and is limited to channels related to the given page.
      `in`(ChannelInfo.channelIdProperty, ids.toTypedArray(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
      link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      order(ChannelInfo.orderProperty)
    }.find()

  /**
   * Retrieves a list of channels entities for a particular page.
   *
   * @param page The page from which channels will be retrieved; it must have been persisted.
   * @return The list of channel entities of the page, sorted by their order.
   */
  fun channelsForPage(page: Page): List<Channel> {
    // Uses the page id field to match the relation, so the page must be persisted first.
    page.requirePersisted()
    return channelBox.query {
      link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, page.id, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      order(ChannelInfo.orderProperty)
    }.find()
  }

  /**
   * Removes all channels from the database.
   */
  fun removeAll() = channelBox.removeAll()

  /**
   * Deletes a channel from the database.
   *
   * @param pageId The ID of the page the channel belongs to.
   * @param channelId The ID of the channel to delete.
   */
  fun deleteChannel(pageId: String, channelId: String) {
    // Only the channel of that page is removed; the same channel id under other pages stays.
    channelBox.query {
      equal(ChannelInfo.channelIdProperty, channelId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.remove()
  }

  /**
   * Replaces the stored channels of a page with a new list of channels.
   *
   * Stored channels of the page that share an id with the given channels hand their database id
   * to them and are removed. Then every given channel is related to the page and saved.
   *
   * @param pageId The ID of the page whose channels are to be replaced.
   * @param list The new list of channels to associate with the page.
   * @throws IllegalArgumentException if the provided pageId does not correspond to an existing page.
   */
  fun putChannels(pageId: String, list: Collection<Channel>) {
    // Ids are deduplicated so each stored channel is matched once.
    val ids = list.map { it.id }.distinct().toTypedArray()

    // Resolve the database id of the page with the given pageId.
    val targetId = pageBox.query {
      // Only the first matching page id is read; without one, nothing is removed or saved.
      equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.findIds(0, 1).getOrNull(0) ?: throw IllegalArgumentException("Page id does not belong to an existing Page.")

    // Remove the stored channels of the given page that share an id with the given channels.
    channelBox.query {
      // Restricting to the page keeps channels with the same id under other pages untouched.
      `in`(ChannelInfo.channelIdProperty, ids, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.find().onEach { channel ->
      // Hand the database id of the stored channel to the given channels with the same id.
      list.forEach { if (it.id == channel.id) it.objBoxId = channel.objBoxId }
    }.apply {
      // Removal uses the database ids already copied to the new channels, so those channels
      // overwrite the same rows when saved.
      val objBoxIds = this.map { it.objBoxId }.toLongArray()
      channelBox.query {
        `in`(ChannelInfo.idProperty, objBoxIds)
        // The page condition is repeated so only rows of this page can be deleted.
        link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      }.remove()
    }

    // Every given channel is moved to the resolved page, including ones that had none.
    list.apply {
      forEach {
        it.parentPage.setTargetId(targetId)
      }
      channelBox.put(list)
    }
  }

  /**
   * Relates the stored channels with this id that have no page (or this page) to the page with
   * the given page id and saves them.
   */
  fun linkChannel(pageId: String, channelId: String) {
    val targetId = pageBox.query {
      equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.findIds(0, 1).getOrNull(0) ?: return
    val channels = channelBox.query {
      equal(ChannelInfo.channelIdProperty, channelId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.find().filter { it.parentPage.getTargetId() == 0L || it.parentPage.getTargetId() == targetId }
    channels.forEach { it.parentPage.setTargetId(targetId) }
    channelBox.put(channels)
  }

  /**
   * Saves a list of channel entities to the database.
   *
   * @param channels The list of channel entities to save.
   */
  fun update(channels: Collection<Channel>) = channelBox.put(channels)

  /**
   * Updates the stored channels of a page with the provided channel data.
   *
   * Each given channel that shares an id with a stored channel of the page takes over the
   * database id (_id) and the page relation of the stored one before all given channels are saved.
   *
   * @param pageId The ID of the parent page.
   * @param list The list of channel entities to update.
   */
  fun updateChannels(pageId: String, list: Collection<Channel>) {
    // Channels with no stored match keep their own database id and page relation.
    val ids = list.map { it.id }.distinct().toTypedArray()
    channelBox.query {
      `in`(ChannelInfo.channelIdProperty, ids, QueryBuilder.StringOrder.CASE_INSENSITIVE)
      link(ChannelInfo.pageRelation).equal(PageInfo.pageIdProperty, pageId, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.find().distinctBy { it.id }.onEach { instance ->
      list.forEach { i ->
        if (i.id == instance.id) {
          i.objBoxId = instance.objBoxId
          // The stored page relation is kept, so an update never moves a matched channel to
          // another page.
          i.parentPage.setTargetId(instance.parentPage.getTargetId())
        }
      }
    }
    // Unlike replaceChannels, nothing is removed first; matched rows are overwritten in place.
    channelBox.put(list)
  }
}
