/*
 * Keeps the cached content items of page channels in an ObjectBox store, with one box per item
 * type and each item linked to a parent Channel, whose own relation leads to a Page. Writes go
 * through upsertItems, which matches incoming items to stored ones by content id within one
 * channel, reuses their database ids, deletes the channel's other rows and then puts the new set.
 * Reads narrow to a channel through linkChannel, which compares channel id and parent page id
 * ignoring case. Reads return plain lists, RxQuery observables or Maybe sources, and most of the
 * reactive ones are subscribed on the io scheduler. Id lookups that can hit the same item under
 * several channels rank the hits with ItemPageComparator, so the copy under the requested page and
 * channel is returned.
 */
package app.cache.objectbox

import app.video.model.ContentItemBase
import app.video.model.VideoItem
import database.BaseEntity as DatabaseEntity
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.ChannelInfo
import com.renvivex.common.data.entities.page.PageInfo
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.CircleTagItemInfo
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.DvrSegmentItemInfo
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.data.entities.page.items.LeagueTagItemInfo
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.LiveItemEntityInfo
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.PromoLinkItemEntityInfo
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem
import com.renvivex.common.data.entities.page.items.ShowInfoActionItemEntityInfo
import com.renvivex.common.data.entities.page.items.SignInActionItem
import com.renvivex.common.data.entities.page.items.SignInActionItemEntityInfo
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import com.renvivex.common.data.entities.page.items.ToggleActionItemEntityInfo
import com.renvivex.common.data.entities.page.items.VodItem
import com.renvivex.common.data.entities.page.items.VodItemInfo
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.Property
import io.objectbox.query.QueryBuilder
import io.objectbox.relation.RelationInfo
import io.objectbox.rx3.RxQuery
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.core.MaybeTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Takes every item box from the store passed in, which BaseDao also receives.
 */
class ChannelItemDao(boxStore: BoxStore) : BaseDao(boxStore) {

    /**
     * Each box is created once per DAO and reused by every query below.
     */
    private val vodItemBox = boxStore.boxFor(VodItem::class.java)
    private val liveItemBox = boxStore.boxFor(LiveItem::class.java)
    private val dvrSegmentItemBox = boxStore.boxFor(DvrSegmentItem::class.java)
    private val showInfoActionBox = boxStore.boxFor(ShowInfoActionItem::class.java)
    private val signInActionBox = boxStore.boxFor(SignInActionItem::class.java)
    private val toggleActionBox = boxStore.boxFor(ToggleActionItem::class.java)
    private val promoLinkBox = boxStore.boxFor(PromoLinkItem::class.java)
    private val circleTagBox = boxStore.boxFor(CircleTagItem::class.java)
    private val leagueTagBox = boxStore.boxFor(LeagueTagItem::class.java)

    /**
     * Sorts items of the requested page and channel first, then items of the requested page.
     */
    private class ItemPageComparator(
        private val pageId: String?,
        private val channelId: String?
    ) : Comparator<ContentItemBase> {
        // False when the channel relation is unresolved or null, so an item without a loaded
        // channel never counts as a match. Otherwise both the parent page id and the channel id
        // must be equal under plain String equality, which is case-sensitive, unlike the database
        // queries that found the items.
        private fun matchesPageAndChannel(pageId: String, channelId: String, item: ContentItemBase): Boolean {
            if (!item.channel.isResolvedAndNotNull()) return false
            return item.channel.target.parentPage.target.id == pageId &&
                    item.channel.target.id == channelId
        }

        // Same guard as above, checking the page only.
        private fun matchesPage(pageId: String, item: ContentItemBase): Boolean {
            if (!item.channel.isResolvedAndNotNull()) return false
            return item.channel.target.parentPage.target.id == pageId
        }

        // Ranks in three tiers. A full page-and-channel match beats everything, and two full
        // matches are equal; when neither item matches fully, page-only ranking decides. Example
        // with page p and channel c: A in p/c2, B in p/c and C in q sort as B, A, C, because B
        // fully matches and A matches only the page.
        private fun compareByPageAndChannel(pageId: String, channelId: String, o1: ContentItemBase, o2: ContentItemBase): Int {
            val o1PageAndChannel = matchesPageAndChannel(pageId, channelId, o1)
            val o2PageAndChannel = matchesPageAndChannel(pageId, channelId, o2)
            if (o1PageAndChannel && o2PageAndChannel) return 0
            if (o1PageAndChannel) return -1
            if (o2PageAndChannel) return 1
            return compareByPage(pageId, o1, o2)
        }

        private fun compareByPage(pageId: String, o1: ContentItemBase, o2: ContentItemBase): Int {
            val o1Page = matchesPage(pageId, o1)
            val o2Page = matchesPage(pageId, o2)
            if (o1Page && !o2Page) return -1
            if (!o1Page && o2Page) return 1
            return 0
        }

        // Null items sort before non-null ones. A channelId without a usable pageId is ignored,
        // and with a null or blank pageId every pair compares equal; since sortWith is stable, the
        // query's own order then stays unchanged.
        override fun compare(o1: ContentItemBase?, o2: ContentItemBase?): Int {
            if (o1 == null && o2 == null) return 0
            if (o2 == null) return 1
            if (o1 == null) return -1

            return if (!pageId.isNullOrBlank() && !channelId.isNullOrBlank()) {
                compareByPageAndChannel(pageId, channelId, o1, o2)
            } else if (!pageId.isNullOrBlank()) {
                compareByPage(pageId, o1, o2)
            } else {
                0
            }
        }
    }

    /**
     * Narrows a Channel query builder to one channel: the channel id must be equal ignoring case
     * and, through the page relation, the parent page id must be equal ignoring case, with both
     * conditions joined by the builder's default AND. The id of channel.parentPage.target is read
     * here, so the channel passed in needs its page target set.
     */
    private fun linkChannel(queryBuilder: QueryBuilder<Channel>, channel: Channel) {
        queryBuilder.equal(
            ChannelInfo.channelIdProperty, channel.id, QueryBuilder.StringOrder.CASE_INSENSITIVE
        ).link(ChannelInfo.pageRelation).equal(
            PageInfo.pageIdProperty, channel.parentPage.target.id, QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
    }

    /**
     * Removes the toggle actions whose channel link has a target id of 0. The other remove
     * helpers below follow the same rule for their own item types.
     */
    private fun removeToggleActions() {
        // A parentChannelId of 0 is the target id of an unset ToMany/ToOne link, so this matches
        // items that no longer point at any channel.
        val builder = toggleActionBox.query()
        builder.equal(ToggleActionItemEntityInfo.parentChannelIdProperty, 0L)
        val query = builder.build()
        // remove deletes every matching row in one call; the returned count is not used.
        query.remove()
    }

    private fun removeDvrSegments() {
        val builder = dvrSegmentItemBox.query()
        builder.equal(DvrSegmentItemInfo.parentChannelIdProperty, 0L)
        val query = builder.build()
        query.remove()
    }

    private fun removeShowInfoActions() {
        val builder = showInfoActionBox.query()
        builder.equal(ShowInfoActionItemEntityInfo.parentChannelIdProperty, 0L)
        val query = builder.build()
        query.remove()
    }

    private fun removeLiveItems() {
        val builder = liveItemBox.query()
        builder.equal(LiveItemEntityInfo.parentChannelIdProperty, 0L)
        val query = builder.build()
        query.remove()
    }

    private fun removePromoLinks() {
        val builder = promoLinkBox.query()
        builder.equal(PromoLinkItemEntityInfo.parentChannelIdProperty, 0L)
        val query = builder.build()
        query.remove()
    }

    private fun removeSignInActions() {
        val builder = signInActionBox.query()
        builder.equal(SignInActionItemEntityInfo.parentChannelIdProperty, 0L)
        val query = builder.build()
        query.remove()
    }

    private fun removeVodItems() {
        val builder = vodItemBox.query()
        builder.equal(VodItemInfo.parentChannelIdProperty, 0L)
        val query = builder.build()
        query.remove()
    }

    /**
     * Runs the seven unlinked-item removals for live, VOD, DVR, show-info, sign-in, toggle and
     * promo items; the circle tag and league tag boxes are not queried here.
     */
    fun removeAllItems() {
        removeLiveItems()
        removeVodItems()
        removeDvrSegments()
        removeShowInfoActions()
        removeSignInActions()
        removeToggleActions()
        removePromoLinks()
    }

    /** Called with the page write of a full sync: drops the items no channel links to any more. */
    fun onPageSynced() = removeAllItems()

    /**
     * Empties the boxes outright with no channel filter, including the circle and league tag boxes
     * that removeAllItems does not touch.
     */
    fun clearAllBoxes() {
        liveItemBox.removeAll()
        vodItemBox.removeAll()
        dvrSegmentItemBox.removeAll()
        circleTagBox.removeAll()
        leagueTagBox.removeAll()
        promoLinkBox.removeAll()
        showInfoActionBox.removeAll()
        signInActionBox.removeAll()
        toggleActionBox.removeAll()
        promoLinkBox.removeAll()
    }

    /**
     * Deletes, box by box, the items whose parent channel matches the given channel by channel id
     * and page id (see linkChannel). Rows with no channel link cannot satisfy the link join, so
     * they stay.
     */
    fun removeChannelItems(channel: Channel) {
        val liveBuilder = liveItemBox.query()
        val liveChannelBuilder = liveBuilder.link(LiveItemEntityInfo.parentChannel)
        linkChannel(liveChannelBuilder, channel)
        val liveQuery = liveBuilder.build()
        liveQuery.remove()

        val vodBuilder = vodItemBox.query()
        val vodChannelBuilder = vodBuilder.link(VodItemInfo.parentChannel)
        linkChannel(vodChannelBuilder, channel)
        val vodQuery = vodBuilder.build()
        vodQuery.remove()

        val dvrBuilder = dvrSegmentItemBox.query()
        val dvrChannelBuilder = dvrBuilder.link(DvrSegmentItemInfo.parentChannel)
        linkChannel(dvrChannelBuilder, channel)
        val dvrQuery = dvrBuilder.build()
        dvrQuery.remove()

        val promoBuilder = promoLinkBox.query()
        val promoChannelBuilder = promoBuilder.link(PromoLinkItemEntityInfo.parentChannel)
        linkChannel(promoChannelBuilder, channel)
        val promoQuery = promoBuilder.build()
        promoQuery.remove()

        val showInfoBuilder = showInfoActionBox.query()
        val showInfoChannelBuilder = showInfoBuilder.link(ShowInfoActionItemEntityInfo.parentChannel)
        linkChannel(showInfoChannelBuilder, channel)
        val showInfoQuery = showInfoBuilder.build()
        showInfoQuery.remove()

        val signInBuilder = signInActionBox.query()
        val signInChannelBuilder = signInBuilder.link(SignInActionItemEntityInfo.parentChannel)
        linkChannel(signInChannelBuilder, channel)
        val signInQuery = signInBuilder.build()
        signInQuery.remove()

        val toggleBuilder = toggleActionBox.query()
        val toggleChannelBuilder = toggleBuilder.link(ToggleActionItemEntityInfo.parentChannel)
        linkChannel(toggleChannelBuilder, channel)
        val toggleQuery = toggleBuilder.build()
        toggleQuery.remove()

        val promoBuilder2 = promoLinkBox.query()
        val promoChannelBuilder2 = promoBuilder2.link(PromoLinkItemEntityInfo.parentChannel)
        linkChannel(promoChannelBuilder2, channel)
        val promoQuery2 = promoBuilder2.build()
        promoQuery2.remove()

        // Circle and league tags are removed per channel here, as are the other item kinds.
        val circleTagBuilder = circleTagBox.query()
        val circleTagChannelBuilder = circleTagBuilder.link(CircleTagItemInfo.parentChannel)
        linkChannel(circleTagChannelBuilder, channel)
        val circleTagQuery = circleTagBuilder.build()
        circleTagQuery.remove()

        val leagueTagBuilder = leagueTagBox.query()
        val leagueTagChannelBuilder = leagueTagBuilder.link(LeagueTagItemInfo.parentChannel)
        linkChannel(leagueTagChannelBuilder, channel)
        val leagueTagQuery = leagueTagBuilder.build()
        leagueTagQuery.remove()
    }

    /**
     * Reuses the database ids of items already stored for the channel, removes the channel's
     * items that are no longer present and stores the given ones.
     */
    private fun <T : ContentItemBase> upsertItems(
        objBoxIdProperty: Property<T>,
        idProperty: Property<T>,
        relationProperty: RelationInfo<T, Channel>,
        box: Box<T>,
        channel: Channel,
        items: Collection<T>
    ) {
        // Distinct content ids of the incoming items, used only for the lookup below.
        val contentIds =
            items.asSequence().distinctBy { it.contentId }.map { it.contentId }
                .toList().toTypedArray()

        // Finds rows of this box whose id property is one of those content ids (ignoring case) and
        // that belong to this channel.
        val builder = box.query()
        builder.`in`(
            idProperty,
            contentIds,
            QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
        val queryBuilder = builder.link(relationProperty)
        linkChannel(queryBuilder, channel)
        val query = builder.build()
        // distinctBy keeps the first stored row for each content id. If the channel holds two rows
        // with one content id, only the first is reused and kept, and the second falls to the
        // delete below.
        val existingItems = query.find()
            .distinctBy { it.contentId }

        // Database ids of the reused rows; every row of the channel outside this list is deleted
        // below.
        val existingIdMap = mutableListOf<Long>()
        existingItems.forEach { existingItem ->
            items.forEach { item ->
                if (item.contentId == existingItem.contentId) {
                    // Giving the incoming item the stored row's database id makes put update that
                    // row instead of adding another, and copying the channel target id keeps it
                    // linked to the same stored Channel.
                    item.objBoxId = existingItem.objBoxId
                    item.channel.setTargetId(existingItem.channel.targetId)
                }
            }
            existingIdMap.add(existingItem.objBoxId)
        }

        // Deletes this channel's rows whose database id was not reused. Example: stored rows 5
        // (content a) and 6 (content b), incoming a and c: a takes id 5, row 6 is removed, then
        // put updates row 5 and stores c. With no stored match the list is empty and every row of
        // the channel is deleted.
        val deleteBuilder = box.query()
        deleteBuilder.notIn(
            objBoxIdProperty,
            existingIdMap.toLongArray()
        )
        val deleteQueryBuilder = deleteBuilder.link(relationProperty)
        linkChannel(deleteQueryBuilder, channel)
        val deleteQuery = deleteBuilder.build()
        deleteQuery.remove()
        // The put runs after the delete, so the rows being updated survive the delete and newly
        // added rows are not caught by it.
        box.put(items)
    }

    /**
     * Moves subscription, and with it the blocking query, onto the io scheduler. The cast only
     * retypes the stream, so it holds only where D is the same type as U, as at every call below.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <U : Any, D : Any> applyMaybeSubscriptionScheduler(): MaybeTransformer<U, D> =
        MaybeTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()) as MaybeSource<D>
        }

    @Suppress("UNCHECKED_CAST")
    private fun <U : Any, D : Any> applyObservableSubscriptionScheduler(): ObservableTransformer<U, D> =
        ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()) as ObservableSource<D>
        }

    /**
     * require throws IllegalArgumentException when the page link has target id 0, meaning the page
     * was never stored.
     */
    private fun requirePersistedPage(channel: Channel) {
        require(channel.parentPage.targetId != 0L) {
            "Channel needs to be associated to a Page persisted in the database"
        }
    }

    /**
     * Same check for any entity through its isPersisted flag; the message names the entity's
     * runtime class.
     */
    private fun requirePersisted(
        entity: DatabaseEntity
    ) {
        require(entity.isPersisted) {
            "${entity::class.java.name} object has not been persisted in the database"
        }
    }

    /**
     * Builds a cold Maybe that, on each subscription, runs the id lookup, ranks the hits with
     * ItemPageComparator and emits the best one, or completes empty when nothing matches. The
     * comparator is rebuilt on each subscription from the given ids.
     */
    private fun <T : ContentItemBase, S> createItemSource(
        itemId: String, pageId: String?, channelId: String?,
        box: Box<T>, idProperty: Property<T>, relationInfo: RelationInfo<T, S>
    ): Maybe<T> = Maybe.create<T> { emitter ->
        val comparator = ItemPageComparator(pageId, channelId)

        // Stays null only when the query threw, which the check after the try relies on.
        var items: MutableList<T>? = null
        try {
            val builder = box.query()
            builder.equal(
                idProperty,
                itemId,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
            )

            // Loads the channel relation together with the results, since the comparator reads
            // each item's channel.
            builder.eager(relationInfo)
            val query = builder.build()

            items = query.find()
        } catch (e: Exception) {
            // After disposal onError is skipped; Maybe.create would otherwise pass the error to
            // the global RxJava error handler.
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }

        // No list means the query failed and the error has been emitted already
        if (items == null) {
            return@create
        }

        // Sorts in place. Because the sort is stable, equally ranked hits keep query order, so
        // with a blank pageId the first stored hit is returned.
        items.sortWith(comparator)
        val item = items.firstOrNull()

        // Do not bother to attempt onSuccess or onComplete calls if the
        // emitter is disposed.
        if (emitter.isDisposed) {
            return@create
        }

        // A Maybe signals either success or completion, never both; no hit means an empty
        // completion.
        if (item == null) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(item)
        }
    }

    /**
     * VOD variant of createItemSource, subscribed on io.
     */
    fun findVodItem(itemId: String, pageId: String?, channelId: String?): Maybe<VodItem> =
        createItemSource(itemId, pageId, channelId, vodItemBox, VodItemInfo.id, VodItemInfo.parentChannel)
            .compose(applyMaybeSubscriptionScheduler())

    /**
     * Matches the item id or the tracking id, both ignoring case, because or() joins the two
     * conditions. There is no ranking and no order, so the first row the store returns is emitted.
     * No scheduler is composed, so the query runs on the subscribing thread.
     */
    fun findVodItemByTrackingId(itemId: String, trackingId: String): Maybe<VodItem> = Maybe.create<VodItem> { emitter ->
        var items: MutableList<VodItem>? = null
        try {
            val builder = vodItemBox.query()
            builder.equal(
                VodItemInfo.id,
                itemId,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
            )
            builder.or()
            builder.equal(
                VodItemInfo.trackingId,
                trackingId,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
            )
            builder.eager(VodItemInfo.parentChannel)
            val query = builder.build()

            items = query.find()
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }

        // No list means the query failed and the error has been emitted already
        if (items == null) {
            return@create
        }

        val item = items.firstOrNull()
        // Do not bother to attempt onSuccess or onComplete calls if the
        // emitter is disposed.
        if (emitter.isDisposed) {
            return@create
        } else if (item == null) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(item)
        }
    }

    /**
     * Synchronous: runs on the caller's thread and returns the channel's VOD items in ascending
     * position.
     */
    fun getVodItems(channel: Channel): MutableList<VodItem> {
        val builder = vodItemBox.query()
        val queryBuilder = builder.link(VodItemInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(VodItemInfo.position).build()
        return query.find()
    }

    /**
     * RxQuery.observable emits the current result and queries again whenever the box changes, so
     * subscribers see each later put or remove, still ordered by position.
     */
    fun getShowInfoActions(channel: Channel): Observable<MutableList<ShowInfoActionItem>> {
        val builder = showInfoActionBox.query()
        val queryBuilder = builder.link(ShowInfoActionItemEntityInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(ShowInfoActionItemEntityInfo.position).build()
        return RxQuery.observable(query)
            .compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Same live-query pattern as getShowInfoActions, for sign-in actions.
     */
    fun getSignInActions(channel: Channel): Observable<MutableList<SignInActionItem>> {
        val builder = signInActionBox.query()
        val queryBuilder = builder.link(SignInActionItemEntityInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(SignInActionItemEntityInfo.position).build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Same live-query pattern, for toggle actions.
     */
    fun getToggleActions(channel: Channel): Observable<MutableList<ToggleActionItem>> {
        val builder = toggleActionBox.query()
        val queryBuilder = builder.link(ToggleActionItemEntityInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(ToggleActionItemEntityInfo.position).build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Reactive counterpart of getVodItems, re-emitting on every change to the VOD box.
     */
    fun getVodItemsRx(channel: Channel): Observable<MutableList<VodItem>> {
        val builder = vodItemBox.query()
        val queryBuilder = builder.link(VodItemInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(VodItemInfo.position).build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Circle tag items of the channel, ordered by position, as a live query.
     */
    fun getDalleMex(channel: Channel): Observable<MutableList<CircleTagItem>> {
        val builder = circleTagBox.query()
        val queryBuilder = builder.link(CircleTagItemInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(CircleTagItemInfo.position).build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * League tag items of the channel, ordered by position, as a live query.
     */
    fun getLeagueTags(channel: Channel): Observable<MutableList<LeagueTagItem>> {
        val builder = leagueTagBox.query()
        val queryBuilder = builder.link(LeagueTagItemInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(LeagueTagItemInfo.position).build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * DVR segments of the channel, ordered by position, as a live query.
     */
    fun getDvrSegments(channel: Channel): Observable<MutableList<DvrSegmentItem>> {
        val builder = dvrSegmentItemBox.query()
        val queryBuilder = builder.link(DvrSegmentItemInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(DvrSegmentItemInfo.position).build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Unlike the other live queries, this one also eager-loads the parent channel, so each emitted
     * link carries its channel.
     */
    fun getPromoLinks(channel: Channel): Observable<MutableList<PromoLinkItem>> {
        val builder = promoLinkBox.query()
        val queryBuilder = builder.link(PromoLinkItemEntityInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        builder.order(PromoLinkItemEntityInfo.position)
        builder.eager(PromoLinkItemEntityInfo.parentChannel)
        val query = builder.build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Synchronous list of the channel's live items in ascending position.
     */
    fun liveItemsForChannel(channel: Channel): MutableList<LiveItem> {
        val builder = liveItemBox.query()
        val queryBuilder = builder.link(LiveItemEntityInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(LiveItemEntityInfo.position).build()
        return query.find()
    }

    /** Live and VOD items are the item kinds that carry highlights; these two give a channel's of each. */
    fun getItems(channel: Channel): MutableList<LiveItem> = liveItemsForChannel(channel)

    /**
     * Synchronous VOD list, identical to getVodItems.
     */
    fun getAdditionalItems(channel: Channel): MutableList<VodItem> = getVodItems(channel)

    /**
     * Reactive counterpart of liveItemsForChannel.
     */
    fun getLiveItemsRx(channel: Channel): Observable<MutableList<LiveItem>> {
        val builder = liveItemBox.query()
        val queryBuilder = builder.link(LiveItemEntityInfo.parentChannel)
        linkChannel(queryBuilder, channel)
        val query = builder.order(LiveItemEntityInfo.position).build()
        return RxQuery.observable(query).compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Fails fast on an unsaved channel or page, then adds up the per-box counts for the channel
     * across all nine item boxes. Example: 3 VOD items, 2 live items and 1 promo link give 6.
     */
    fun countItems(channel: Channel): Long {
        requirePersisted(channel)
        requirePersistedPage(channel)

        val vodBuilder = vodItemBox.query()
        val vodChannelBuilder = vodBuilder.link(VodItemInfo.parentChannel)
        linkChannel(vodChannelBuilder, channel)
        var count: Long
        val vodQuery = vodBuilder.build()
        count = vodQuery.count()

        val liveBuilder = liveItemBox.query()
        val liveChannelBuilder = liveBuilder.link(LiveItemEntityInfo.parentChannel)
        linkChannel(liveChannelBuilder, channel)
        val liveQuery = liveBuilder.build()
        count += liveQuery.count()

        val dvrBuilder = dvrSegmentItemBox.query()
        val dvrChannelBuilder = dvrBuilder.link(DvrSegmentItemInfo.parentChannel)
        linkChannel(dvrChannelBuilder, channel)
        val dvrQuery = dvrBuilder.build()
        count += dvrQuery.count()

        val showInfoBuilder = showInfoActionBox.query()
        val showInfoChannelBuilder = showInfoBuilder.link(ShowInfoActionItemEntityInfo.parentChannel)
        linkChannel(showInfoChannelBuilder, channel)
        val showInfoQuery = showInfoBuilder.build()
        count += showInfoQuery.count()

        val signInBuilder = signInActionBox.query()
        val signInChannelBuilder = signInBuilder.link(SignInActionItemEntityInfo.parentChannel)
        linkChannel(signInChannelBuilder, channel)
        val signInQuery = signInBuilder.build()
        count += signInQuery.count()

        val toggleBuilder = toggleActionBox.query()
        val toggleChannelBuilder = toggleBuilder.link(ToggleActionItemEntityInfo.parentChannel)
        linkChannel(toggleChannelBuilder, channel)
        val toggleQuery = toggleBuilder.build()
        count += toggleQuery.count()

        val promoBuilder = promoLinkBox.query()
        val promoChannelBuilder = promoBuilder.link(PromoLinkItemEntityInfo.parentChannel)
        linkChannel(promoChannelBuilder, channel)
        val promoQuery = promoBuilder.build()
        count += promoQuery.count()

        val circleTagBuilder = circleTagBox.query()
        val circleTagChannelBuilder = circleTagBuilder.link(CircleTagItemInfo.parentChannel)
        linkChannel(circleTagChannelBuilder, channel)
        val circleTagQuery = circleTagBuilder.build()
        count += circleTagQuery.count()

        val leagueTagBuilder = leagueTagBox.query()
        val leagueTagChannelBuilder = leagueTagBuilder.link(LeagueTagItemInfo.parentChannel)
        linkChannel(leagueTagChannelBuilder, channel)
        val leagueTagQuery = leagueTagBuilder.build()
        count += leagueTagQuery.count()

        return count
    }

    /**
     * Unlike findLiveItem, this returns every hit as a live observable. Each emitted list is
     * sorted in place, so the best page-and-channel match comes first and the others follow.
     */
    fun findLiveItems(itemId: String, pageId: String?, channelId: String?): Observable<MutableList<LiveItem>> {
        val comparator = ItemPageComparator(pageId, channelId)
        val builder = liveItemBox.query()
        builder.equal(
            LiveItemEntityInfo.id,
            itemId,
            QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
        builder.eager(LiveItemEntityInfo.parentChannel)
        val query = builder.build()
        return RxQuery.observable(query).map { items ->
            items.sortWith(comparator)
            return@map items
        }
            .compose(applyObservableSubscriptionScheduler())
    }

    /**
     * Live variant of createItemSource, subscribed on io.
     */
    fun findLiveItem(itemId: String, pageId: String?, channelId: String?): Maybe<LiveItem> =
        createItemSource(
            itemId, pageId, channelId,
            liveItemBox,
            LiveItemEntityInfo.id,
            LiveItemEntityInfo.parentChannel
        ).compose(applyMaybeSubscriptionScheduler())

    /**
     * Synchronous lookup by id with no channel filter. A live item wins over a VOD item with the
     * same id, and within a box the lowest position wins. Null when neither box holds the id.
     */
    fun findItemById(itemId: String): VideoItem? {
        val liveBuilder = liveItemBox.query()
        liveBuilder.equal(
            LiveItemEntityInfo.id,
            itemId,
            QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
        liveBuilder.order(LiveItemEntityInfo.position)
        val liveQuery = liveBuilder.build()
        val liveItem = liveQuery.findFirst()
        if (liveItem != null) {
            return liveItem
        }

        val vodBuilder = vodItemBox.query()
        vodBuilder.equal(
            VodItemInfo.id,
            itemId,
            QueryBuilder.StringOrder.CASE_INSENSITIVE
        )
        vodBuilder.order(VodItemInfo.position)
        val vodQuery = vodBuilder.build()
        val vodItem = vodQuery.findFirst()
        if (vodItem != null) {
            return vodItem
        }

        return null
    }

    /**
     * DVR variant of createItemSource, subscribed on io.
     */
    fun findDvrSegment(itemId: String, pageId: String?, channelId: String?): Maybe<DvrSegmentItem> =
        createItemSource(itemId, pageId, channelId, dvrSegmentItemBox, DvrSegmentItemInfo.id, DvrSegmentItemInfo.parentChannel)
            .compose(applyMaybeSubscriptionScheduler())

    /**
     * Descending position, so when several segments share a slug the one with the highest position
     * is emitted. No scheduler is composed here.
     */
    fun findDvrSegmentBySlug(slug: String): Maybe<DvrSegmentItem> = Maybe.create<DvrSegmentItem> { emitter ->
        var items: MutableList<DvrSegmentItem>? = null
        try {
            val query = dvrSegmentItemBox.query()
                .equal(
                    DvrSegmentItemInfo.slug,
                    slug,
                    QueryBuilder.StringOrder.CASE_INSENSITIVE
                )
                .orderDesc(
                    DvrSegmentItemInfo.position
                )
                .eager(DvrSegmentItemInfo.parentChannel)
                .build()

            items = query.find()
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }

        // No list means the query failed and the error has been emitted already
        if (items == null) {
            return@create
        }

        val item = items.firstOrNull()
        // Do not bother to attempt onSuccess or onComplete calls if the
        // emitter is disposed.
        if (emitter.isDisposed) {
            return@create
        } else if (item == null) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(item)
        }
    }

    /**
     * Never completes empty: when no row matches, a newly constructed ShowInfoActionItem is
     * emitted instead, so callers receive a default object rather than completion. Runs on the
     * subscribing thread.
     */
    fun findShowInfoActionRx(itemId: String): Maybe<ShowInfoActionItem> =
        Maybe.fromCallable<ShowInfoActionItem> {
            val builder = showInfoActionBox.query()
            builder.equal(
                ShowInfoActionItemEntityInfo.id,
                itemId,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
            )

            val showInfoActionItem = builder.order(ShowInfoActionItemEntityInfo.position)
                .build()
                .findFirst()

            return@fromCallable if (showInfoActionItem != null) {
                showInfoActionItem
            } else {
                ShowInfoActionItem()
            }
        }

    /**
     * Replaces the channel's stored DVR segments with the given collection through upsertItems.
     */
    fun putDvrSegments(channel: Channel, items: Collection<DvrSegmentItem>) {
        upsertItems(
            DvrSegmentItemInfo._objBoxId, DvrSegmentItemInfo.id, DvrSegmentItemInfo.parentChannel,
            dvrSegmentItemBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for circle tag items.
     */
    fun putDalleMex(channel: Channel, items: Collection<CircleTagItem>) {
        upsertItems(
            CircleTagItemInfo._objBoxId, CircleTagItemInfo.id, CircleTagItemInfo.parentChannel,
            circleTagBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for league tags.
     */
    fun putLeagueTags(channel: Channel, items: Collection<LeagueTagItem>) {
        upsertItems(
            LeagueTagItemInfo._objBoxId, LeagueTagItemInfo.id, LeagueTagItemInfo.parentChannel,
            leagueTagBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for live items.
     */
    fun putLiveItems(channel: Channel, items: Collection<LiveItem>) {
        upsertItems(
            LiveItemEntityInfo._objBoxId, LiveItemEntityInfo.id, LiveItemEntityInfo.parentChannel,
            liveItemBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for promo links.
     */
    fun putPromoLinks(channel: Channel, items: Collection<PromoLinkItem>) {
        upsertItems(
            PromoLinkItemEntityInfo._objBoxId, PromoLinkItemEntityInfo.id, PromoLinkItemEntityInfo.parentChannel,
            promoLinkBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for show-info actions.
     */
    fun putShowInfoActions(channel: Channel, items: Collection<ShowInfoActionItem>) {
        upsertItems(
            ShowInfoActionItemEntityInfo._objBoxId, ShowInfoActionItemEntityInfo.id, ShowInfoActionItemEntityInfo.parentChannel,
            showInfoActionBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for sign-in actions.
     */
    fun putSignInActions(channel: Channel, items: Collection<SignInActionItem>) {
        upsertItems(
            SignInActionItemEntityInfo._objBoxId, SignInActionItemEntityInfo.id, SignInActionItemEntityInfo.parentChannel,
            signInActionBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for toggle actions.
     */
    fun putToggleActions(channel: Channel, items: Collection<ToggleActionItem>) {
        upsertItems(
            ToggleActionItemEntityInfo._objBoxId, ToggleActionItemEntityInfo.id, ToggleActionItemEntityInfo.parentChannel,
            toggleActionBox, channel, items
        )
    }

    /**
     * Same channel-scoped upsert, for VOD items.
     */
    fun putVodItems(channel: Channel, items: Collection<VodItem>) {
        upsertItems(
            VodItemInfo._objBoxId, VodItemInfo.id, VodItemInfo.parentChannel,
            vodItemBox, channel, items
        )
    }

    /**
     * Puts one live item as it is, without the id reuse and channel cleanup that putLiveItems
     * performs.
     */
    fun putLiveItem(item: LiveItem) {
        liveItemBox.put(item)
    }

    /**
     * Live counterpart of findVodItemByTrackingId: it matches the id or the tracking id, emits the
     * first row returned without ranking, and composes no scheduler.
     */
    fun findLiveItemByTrackingId(itemId: String, trackingId: String): Maybe<LiveItem> = Maybe.create<LiveItem> { emitter ->
        var items: MutableList<LiveItem>? = null
        try {
            val builder = liveItemBox.query()
            builder.equal(
                LiveItemEntityInfo.id,
                itemId,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
            )
            builder.or()
            builder.equal(
                LiveItemEntityInfo.trackingId,
                trackingId,
                QueryBuilder.StringOrder.CASE_INSENSITIVE
            )
            builder.eager(LiveItemEntityInfo.parentChannel)
            val query = builder.build()

            items = query.find()
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }

        // No list means the query failed and the error has been emitted already
        if (items == null) {
            return@create
        }

        val item = items.firstOrNull()
        // Do not bother to attempt onSuccess or onComplete calls if the
        // emitter is disposed.
        if (emitter.isDisposed) {
            return@create
        } else if (item == null) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(item)
        }
    }
}
