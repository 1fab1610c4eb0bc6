/*
 * Builds one Leanback ListRow per channel of the selected filter's page and keeps those rows and
 * their items in step with the database observables in DaoRegistry. start() re-attaches existing
 * rows and runs watchRows(), which sorts each new channel list, passes it to applyChannels() to
 * add, rebuild or drop ChannelRow entries, and holds the LatchGate blocked while it does so. Each
 * ChannelRow streams its merged, sorted items into its holder and then into its adapter on the
 * main thread, and unlocks its channel in the latch. When the latch fires, RowsReadyCallback hands
 * the row list to every RowsListener, and the init callback runs the callbacks queued by
 * whenRowsReady(). A separate hero stream feeds observeCarouselItems() and the auto-play lookup;
 * selectedFilter must be set before start(), because a blank filter subscribes nothing.
 */
package app.channel.rows

import android.os.Trace
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.VodItem
import app.cache.objectbox.DaoRegistry
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.functions.Function6
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import app.support2.ErrorHandler
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import app.video.model.ActionItemBase as ActionItem
import app.video.model.ContentItemBase as ChannelItem
import app.video.model.MenuTile as TagItem
import app.video.model.VideoItem
import app.build.BuildInfo
import app.pageready.LatchGate
import app.rows.PresenterCard
import app.rows.ViewModelHeader as SwimlaneHeaderItem
import timber.log.Timber

/**
 * Builds the channel rows for the selected filter and keeps them and their items up to date.
 */
class ChannelRowManager(private val daoRegistry: DaoRegistry, private val buildInfo: BuildInfo) {

    /**
     * hasHeroRow is read when watchRows() runs and decides whether the hero stream behind
     * observeCarouselItems() is started at all.
     */
    data class ScreenConfig(val hasHeroRow: Boolean = true)

    /**
     * Holds the channel-list subscription, the hero SerialDisposable and the SerialDisposable of
     * every attached row, so stop() disposes all of them at once and start() has to attach the
     * rows again.
     */
    private val disposables = CompositeDisposable()
    private val latch = LatchGate()
    /**
     * True from start() until stop(); start() sets it even when nothing gets subscribed because
     * the filter is blank.
     */
    private var started = false
    /**
     * Set to true only by the latch callback in init and set back to false by stop(); it is read
     * and written under the pendingCallbacks lock in whenRowsReady() and in that callback.
     */
    private var rowsReady = false
    /**
     * One comparator instance orders both the full row item lists and the hero items.
     */
    private val itemOrder = ItemOrderComparator()

    /**
     * Only rows created after this is set use the new value; rows that already exist keep the
     * value they were built with until a layout change rebuilds them.
     */
    private var hasLeftNavigation = false

    //<editor-fold desc="Subscriptions">
    private val channels = ListHolder<Channel>()

    /**
     * One ChannelRow per channel id; its own monitor guards the structural changes in
     * applyChannels() and start() and most of the lookups below.
     */
    private val rowsByChannelId = HashMap<String, ChannelRow>()


    /**
     * Initialize a new ChannelRow for the specified channel
     */
    private fun createRow(channel: Channel, hasLeftNavigation: Boolean): ChannelRow {
        // The auto-play item starts as null and is filled in by the row's first non-empty item
        // list.
        return ChannelRow(channel, ChannelRowFactory.createRow(channel, hasLeftNavigation), null)
    }

    /**
     * The last hero item list, read by findAutoPlayItem(); null until the first emission or
     * reset().
     */
    private var visibleItems: List<ChannelItem>? = null
    /**
     * A BehaviorSubject, so anyone who subscribes through observeCarouselItems() gets the latest
     * hero list at once.
     */
    private var itemsSubject = BehaviorSubject.create<List<ChannelItem>>()

    //</editor-fold>

    private var screenConfig = ScreenConfig()

    // Callbacks waiting for the rows to be ready, and listeners told about row changes.
    private val pendingCallbacks = arrayListOf<RowCallback>()
    /**
     * Each listener here gets submitRows() from every RowsReadyCallback; addRowListener() skips
     * duplicates.
     */
    private val rowListeners = arrayListOf<RowsListener>()

    /**
     * This callback stays registered for the manager's whole life, unlike RowsReadyCallback, which
     * removes itself after it runs once.
     */
    init {
        // Once the latch calls back, the rows are ready: run the waiting callbacks
        latch.addCallback(object : LatchGate.LatchCallback {
            override fun onLatchReady(latch: LatchGate) {
                // The pending callbacks are taken from the list and run once. Callbacks added later run
                // at once while rowsReady stays true.
                val ready = synchronized(pendingCallbacks) {
                    rowsReady = true
                    // The list is copied before it is cleared, and the callbacks run after the
                    // lock is released, so a callback that blocks does not hold up whenRowsReady()
                    // on other threads.
                    pendingCallbacks.toList().also { pendingCallbacks.clear() }
                }
                ready.forEach { it.onRowsReady() }
            }
        })
    }

    /**
     * Hero subscription; it is created anew in watchLiveItems() once disposed, because a disposed
     * SerialDisposable would dispose anything passed to replace().
     */
    private var refreshSubscription = SerialDisposable()

    fun setScreenConfig(value: ScreenConfig) {
        this.screenConfig = value
        // Any config also clears the latch's requireHeroReady flag, whatever hasHeroRow holds.
        latch.getConfig().requireHeroReady = false
    }

    fun setHasLeftNavigation(hasLeftNavigation: Boolean) {
        this.hasLeftNavigation = hasLeftNavigation
    }

    private val selectedFilterSubject = PublishSubject.create<String>()

    /** The page these rows belong to (the selected filter), as playback reports it. */
    val screenName: String
        get() = selectedFilter

    /**
     * While started, any assignment stops the manager first, even one that repeats the current
     * value, so the caller has to call start() again; the subject only gets values that differ.
     * Example: started on "home", set "home" again means stopped, with no emission.
     */
    var selectedFilter = ""
        set(value) {
            if (started) stop()
            if (field == value) return
            field = value
            selectedFilterSubject.onNext(value)
        }

    /**
     * Existing rows are re-attached before watchRows() so that their item streams resume right
     * away with the items they still hold. With a blank filter, started stays true and later
     * start() calls return early until stop().
     */
    fun start() {
        if (started) return
        started = true

        if (selectedFilter.isBlank()) return

        synchronized(rowsByChannelId) {

            rowsByChannelId.values.forEach {
                it.attach()
            }

            watchRows()
        }
    }

    /**
     * The rows, their item holders and the channel list are kept, so a later start() can re-attach
     * them without rebuilding.
     */
    fun stop() {
        disposables.clear()
        latch.reset()
        rowsReady = false
        started = false
    }

    fun removeRowListener(listener: RowsListener) {
        synchronized(rowListeners) {
            rowListeners.remove(listener)
        }
    }

    /**
     * Clears the hero items and the channel list but keeps rowsByChannelId; it restarts only if
     * the manager was running when called.
     */
    fun reset() {
        val restart = started
        stop()
        visibleItems = emptyList()
        itemsSubject.onNext(emptyList())
        channels.clear()
        if (restart) start()
    }

    fun addRowListener(listener: RowsListener) {
        synchronized(rowListeners) {
            if (!rowListeners.contains(listener)) {
                rowListeners.add(listener)
            }
        }
    }

    /**
     * Counts map entries, which applyChannels() keeps matching the last channel list it applied.
     */
    val rowCount: Int get() = rowsByChannelId.size

    /**
     * Row indexes follow the sorted channel order from the last applyChannels(); the result is
     * null past the end or when the channel has no row.
     */
    fun getRowAt(row: Int): ListHolder<ChannelItem>? {
        val channel = channels.read { it.getOrNull(row) } ?: return null
        val rowItem = rowsByChannelId[channel.id]
        return rowItem?.getItemsHolder()
    }

    /**
     * The channel comes from the item's channel target cast to Channel; the result is a new list,
     * so the caller can keep it while the row updates.
     */
    fun getRowItemsFor(channelItem: ChannelItem): List<ChannelItem> {
        synchronized(rowsByChannelId) {
            val channelId = (channelItem.channel.target as Channel).id
            val items = mutableListOf<ChannelItem>()
            rowsByChannelId[channelId]?.getItemsHolder()?.forEach { items.add(it) }
            return items
        }
    }

    fun observeCarouselItems(): Observable<List<ChannelItem>> = itemsSubject

    /**
     * Returns null for a row or column index out of range, or for a channel with no row.
     */
    fun getItemAt(row: Int, column: Int) : ChannelItem? {
        val channel = channels.read { it.getOrNull(row) } ?: return null
        val rowItem = rowsByChannelId[channel.id]
        return rowItem?.getItemsHolder()?.read { it.getOrNull(column) }
    }

    /**
     * The flag check and the enqueue share one lock with the latch callback's drain, so a callback
     * cannot slip in between them and be missed; when the rows are already ready it runs at once
     * on the calling thread.
     */
    fun whenRowsReady(callback: RowCallback) {
        val runNow = synchronized(pendingCallbacks) {
            if (!rowsReady) pendingCallbacks.add(callback)
            rowsReady
        }
        if (runNow) {
            callback.onRowsReady()
        }
    }

    /**
     * throttleLatest lets the first channel list through at once and then at most the latest one
     * every two seconds; the channels are sorted by their order field before the rows are applied.
     */
    private fun watchRows() {
        disposables.add(observeChannels()
                .compose(ChannelsTransformer(daoRegistry.settingsDao))
                .throttleLatest(2, TimeUnit.SECONDS, true)
                .subscribeOn(Schedulers.computation())
                .map { channels -> channels.sortedBy { it.order } }
                .map { orderedChannels ->
                    Timber.d("watchForChanges -> ${orderedChannels.size} rows")
                    // The latch is blocked while rows are swapped and told about the new channels,
                    // so it cannot report ready for a half-applied set.
                    latch.setBlocked(true)
                    applyChannels(orderedChannels)
                    // The ListRows come out in sorted channel order; mapNotNull skips any channel
                    // that has no row.
                    val listRows = orderedChannels.mapNotNull {
                        rowsByChannelId[it.id]?.getListRow()
                    }
                    latch.setChannels(orderedChannels)
                    listRows
                }
                .subscribe ( { listRows ->
                            Timber.d("watchForChanges -> registering callback and unlocking latch: ${listRows.size}")
                            // The callback is registered before the latch is unblocked, so it is
                            // already in place if unblocking fires the latch straight away.
                            latch.addCallback(RowsReadyCallback(listRows))
                            latch.setBlocked(false)
                        }, {
                            ErrorHandler.handle(it)
                        })

        )

        // Checked once per watchRows(); changing the config later has no effect until the next
        // start().
        if (screenConfig.hasHeroRow) {
            watchLiveItems()
        }
    }

    /**
     * Example: existing rows {a, b} and a new list [b with a new layout, c] give: a detached and
     * removed, b detached and rebuilt, c created and attached, then the channel list replaced.
     */
    private fun applyChannels(newChannels: List<Channel>) {
        synchronized(rowsByChannelId) {
            val newChannelIds = newChannels.map { it.id }
            // Set difference: ids that have a row but are missing from the new list.
            val removedIds = rowsByChannelId.keys.toList() subtract newChannelIds
            removedIds.forEach {
                rowsByChannelId[it]?.detach()
                rowsByChannelId.remove(it)
            }

            newChannels.forEach { channel ->

                val channelRow = rowsByChannelId[channel.id]?.let {
                    // A changed layout needs a new ListRow from ChannelRowFactory, so the old
                    // row's subscription is dropped and a new row replaces it under the same id.
                    if (it.getChannel().layout != channel.layout) {

                        // We need to recreate the header...
                        it.detach()
                        createRow(channel, hasLeftNavigation).also {
                            it.attach()
                            rowsByChannelId[channel.id] = it
                        }

                    } else {
                        // This is the same row...
                        it.setChannel(channel)
                        it
                    }
                } ?: createRow(channel, hasLeftNavigation).also { newRow ->
                    newRow.attach()
                    rowsByChannelId[channel.id] = newRow
                }


                // Title and subtitle are refreshed on every pass for kept and new rows alike, but
                // only when the header is a SwimlaneHeaderItem.
                channelRow.getListRow().headerItem.apply {
                    if (this is SwimlaneHeaderItem) {
                        viewModel.setTitle(channel.title)
                        viewModel.setSubtitle(channel.description)
                    }
                }
            }

            // The channel list is updated after the map, so index lookups through channels always
            // find rows that already exist.
            channels.update(newChannels)
        }
    }

    private fun observeChannels(): Observable<List<Channel>> {
        // Channels of type 5 go first, the others follow in their original order.
        return daoRegistry.channelDao.getChannelsByPage(selectedFilter, intArrayOf(0, 1, 4, 3, 6))
               .map<List<Channel>> { channelList ->
                   val result = ArrayList<Channel>()
                   // Only the first type-5 channel is kept and any others are dropped. Example:
                   // types [1, 5, 5, 3] become [5, 1, 3].
                   channelList.firstOrNull { it.type == 5 }?.let { result.add(it) }
                   result.addAll(channelList.filter { it.type != 5 })
                   result
               }
    }

    fun isStarted(): Boolean = started

    /**
     * switchMap drops the item stream of the previous hero channel whenever the channel query
     * emits again, and distinctUntilChanged skips lists equal to the last one; results reach
     * visibleItems and itemsSubject on the main thread.
     */
    private fun watchLiveItems() {

        if (refreshSubscription.isDisposed) {
            refreshSubscription = SerialDisposable()
        }

        // Monitor the items of the first channel of type 5 (the hero row) and update
        refreshSubscription.replace(
                daoRegistry.channelDao.getChannelsByPage(selectedFilter, intArrayOf(5))
                    .throttleLatest(2, TimeUnit.SECONDS, true)
                        .filter { it.isNotEmpty() }
                        .switchMap {
                            // Only the first channel returned for type 5 is watched.
                            observeRowItems(it.first())
                        }
                        .distinctUntilChanged()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ videoItems ->

                            latch.setForced(videoItems.isNotEmpty())

                            visibleItems = videoItems
                            itemsSubject.onNext(videoItems)

                        }, {
                            ErrorHandler.handle(it)
                        })
        )
        // Added to disposables so that stop() disposes it; the next start() then builds a fresh
        // SerialDisposable.
        disposables.add(refreshSubscription)
    }

    /**
     * Priority: a hero LiveItem with auto-play, then the hero's first VideoItem, then the
     * auto-play item of the first channel in order whose row holds any items. Example: hero empty,
     * rows [a: 0 items, b: 3 items] gives b's item.
     */
    fun findAutoPlayItem() : VideoItem? {
        synchronized(rowsByChannelId) {
            val visibleAutoPlayItem = (visibleItems?.firstOrNull { it is LiveItem && it.isAutoplay() }
                    ?: visibleItems?.firstOrNull { it is VideoItem }) as VideoItem?
            val channel = channels.read { list ->
                list.firstOrNull { (rowsByChannelId[it.id]?.getItemsHolder()?.size() ?: 0) > 0 }
            }
            val rowAutoPlayItem = channel?.let { rowsByChannelId[it.id] }?.getAutoPlayItem()
            // If neither source has an item, the result is null.
            return visibleAutoPlayItem ?: rowAutoPlayItem
        }
    }

    /**
     * Finds the position of the given channel item as (channel index, index within the row)
     */
    fun findPosition(channelItem: ChannelItem): Pair<Int, Int> {
        synchronized(rowsByChannelId) {
            val channelId = (channelItem.channel.target as Channel).id
            val rowIndex = rowsByChannelId[channelId]?.getItemsHolder()?.read { items ->
                items.indexOfFirst {
                    it.contentId == channelItem.contentId && it.javaClass == channelItem.javaClass
                }
            } ?: -1

            val channelIndex = channels.read { list -> list.indexOfFirst { it.id == channelId } }

            return if (channelIndex == -1 && rowIndex == -1) {
                findItemPosition(channelItem)
            } else {
                Pair(channelIndex, rowIndex)
            }

        }
    }

    /**
     * Scans the rows in channel order and returns the first row holding a match, or (-1, -1) when
     * none does; return@read leaves the lambda at the first hit.
     */
    private fun findItemPosition(channelItem: ChannelItem): Pair<Int, Int> {
        synchronized(rowsByChannelId) {
            return channels.read { list ->
                list.asSequence().forEachIndexed { index, channel ->
                    val rowIndex = rowsByChannelId[channel.id]?.getItemsHolder()?.read { items ->
                        items.indexOfFirst {
                            it.contentId == channelItem.contentId && it.javaClass == channelItem.javaClass
                        }
                    } ?: -1

                    if (rowIndex != -1) return@read Pair(index, rowIndex)
                }

                Pair(-1, -1)
            }
        }
    }

    // Live and VOD items of the given channel, in item order.
    private fun observeRowItems(channel: Channel): Observable<List<ChannelItem>> =
            Observable.combineLatest(
                        daoRegistry.settingsDao.getLiveItemsRx(channel),
                        daoRegistry.settingsDao.getVodItemsRx(channel),
                        BiFunction<List<LiveItem>, List<VodItem>, List<ChannelItem>> { live, vods ->
                            val result = ArrayList<ChannelItem>()
                            result.addAll(live)
                            result.addAll(vods)
                            // combineLatest waits until both sources have emitted once, then
                            // merges again on every later emission; the sort makes the order
                            // independent of which source changed.
                            result.sortedWith(itemOrder)
                        })

    /**
     * One instance per channel-list pass; it delivers that pass's rows to every listener, logs a
     * listener that throws without stopping the rest, and then removes itself so it runs once.
     */
    inner class RowsReadyCallback(private val rows: List<ListRow>) : LatchGate.LatchCallback {
        override fun onLatchReady(latch: LatchGate) {
            synchronized(rowListeners) {
                Timber.d("RowsReady callback number of rows -> %s", rows.size)
                rowListeners.forEach {
                    try {
                        it.submitRows(this.rows)
                    } catch (e: Exception) {
                        Timber.e(e, "Unable to call row change listener")
                    }
                }
            }

            latch.removeCallback(this)
        }
    }

    /**
     * Inner class, so each row shares the manager's latch, disposables, DAOs and comparator, and
     * owns one ListRow, its item holder and its item subscription.
     */
    inner class ChannelRow(
            initialChannel: Channel,
            private val listRow: ListRow,
            private var autoPlayItem: VideoItem?) {

        private var channel = initialChannel
        private var rowSubscription = SerialDisposable()
        /**
         * Reused on every ArrayObjectAdapter update so that the adapter diffs against its current
         * items.
         */
        private val diffCallback = ItemDiffCallback()

        fun getAutoPlayItem() = autoPlayItem
        fun getChannel() = channel
        private val items = ListHolder<ChannelItem>()
        fun getItemsHolder() = items
        fun getListRow() = listRow
        fun setChannel(channel: Channel) {
            this.channel = channel
        }

        /**
         * Disposes the item stream and takes it out of the shared composite; the items already
         * held stay in the holder.
         */
        fun detach() {
            val subscription = rowSubscription
            subscription.dispose()
            disposables.remove(subscription)
        }

        /**
         * replace() disposes any stream still running, so calling attach() twice leaves a single
         * subscription.
         */
        fun attach() {

            if (rowSubscription.isDisposed) {
                rowSubscription = SerialDisposable()
            }
            rowSubscription.replace(subscribeItems())
            disposables.add(rowSubscription)
        }

        private fun observeAllItems(): Observable<List<ChannelItem>> =
            Observable.combineLatest(
                daoRegistry.settingsDao.getLiveItemsRx(channel),
                daoRegistry.settingsDao.getDvrSegments(channel),
                daoRegistry.settingsDao.getVodItemsRx(channel),
                daoRegistry.settingsDao.getPromoLinks(channel),
                observeActions(),
                observeTags(),
                Function6 { t1: List<LiveItem>, t2: List<DvrSegmentItem>, t3: List<VodItem>,t4: List<PromoLinkItem>,t5: List<ActionItem>, t6: List<TagItem> ->
                    val result = ArrayList<ChannelItem>()
                    result.addAll(t1)
                    result.addAll(t2)
                    result.addAll(t3)
                    result.addAll(t4)
                    result.addAll(t5)
                    result.addAll(t6)
                    // No list is emitted until all six sources have emitted once; the lists are
                    // joined in source order and then stably sorted, so items the comparator rates
                    // equal keep that joined order.
                    result.sortedWith(itemOrder)
                }
            )

        /**
         * Sign-in, show-info and toggle actions are only joined here; their final place comes from
         * the sort in observeAllItems().
         */
        private fun observeActions() = Observable.combineLatest(
                daoRegistry.settingsDao.getSignInActions(channel),
                daoRegistry.settingsDao.getShowInfoActions(channel),
                daoRegistry.settingsDao.getToggleActions(channel),
                Function3 { t1: List<ActionItem>, t2: List<ActionItem>, t3: List<ActionItem> ->
                    val result = ArrayList<ActionItem>()
                    result.addAll(t1)
                    result.addAll(t2)
                    result.addAll(t3)
                    result
                }
        )

        /**
         * Both tag lists are only joined here; the sort in observeAllItems() decides where they
         * go.
         */
        private fun observeTags() = Observable.combineLatest(
                daoRegistry.settingsDao.getDalleMex(channel),
                daoRegistry.settingsDao.getLeagueTags(channel),
                BiFunction { a1: List<TagItem>, a2: List<TagItem> ->
                    val result = ArrayList<TagItem>()
                    result.addAll(a1)
                    result.addAll(a2)
                    result
                }
        )

        private fun updateAutoPlayItem() {
            // The first LiveItem with auto-play wins, otherwise the first VideoItem, otherwise
            // null.
            this.autoPlayItem = (items.read { list -> list.firstOrNull { it is LiveItem && it.isAutoplay() } }
                    ?: items.read { list -> list.firstOrNull { it is VideoItem } }) as VideoItem?
        }

        /**
         * Empty lists are filtered out, so an empty result leaves the holder, the adapter and the
         * latch as they were. The holder and auto-play item are updated before the hop to the main
         * thread, so lookups see new items slightly before the adapter shows them.
         */
        private fun subscribeItems(): Disposable {
            return observeAllItems()
                .filter { it.isNotEmpty() }
                .throttleLatest(2, TimeUnit.SECONDS, true)
                .map { channelItemsList ->
                    Trace.beginSection("Row-watchForChannelItemChanges:map")
                    // try/finally keeps each Trace section closed even if the update throws.
                    try {
                        items.update(channelItemsList)
                        updateAutoPlayItem()
                    } finally {
                        Trace.endSection()
                    }
                    channelItemsList
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ channelItemList ->

                    Trace.beginSection("Row-setItems")
                    try {
                        // Adapters of other types get no items, but the channel is still unlocked
                        // below.
                        when (listRow.adapter) {
                            is ArrayObjectAdapter -> {
                                (listRow.adapter as ArrayObjectAdapter).setItems(channelItemList, diffCallback)
                            }
                            is PresenterCard -> {
                                (listRow.adapter as PresenterCard).setItems(channelItemList)
                            }
                        }

                        // The channel is unlocked only after its items are in the adapter, so the
                        // latch reports ready once the rows have content.
                        latch.unlockChannel(channel)

                        // The size is read from the holder, which the map step has already
                        // updated.
                        if (buildInfo.isDebug) {
                            Timber.d("#screen channel %s size %s",
                                    channel.id, items.size())
                        }
                    } finally {
                        Trace.endSection()
                    }

                }, {
                    ErrorHandler.handle(it)
                })
        }

    }

}
