/*
 * Forwards player events to a set of trackers that are created by reflection and driven by a
 * loaded configuration. loadTealiumFromUrl builds and loads a config source; prepareTrackers then
 * destroys trackers the config no longer lists, creates new ones under trackerMutex, prepares them
 * in parallel and only then publishes the config. Each notify call goes through forEachActive. For
 * every READY tracker, it builds a per-tracker snapshot from the config and a copy of the data
 * sources on one TrackerFlow, then hands the event to a second TrackerFlow on the tracker's chosen
 * dispatcher. The trackers map, the two flow maps and config form the shared state. A tracker can
 * receive events only after it has been registered and reports READY.
 */
package com.zalravio.android.avia.tracking

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.zalravio.android.avia.tracking.Logger
import network.HttpClientFactory
import parsing.DefaultConfigParser as DefaultTrackerParser
import parsing.ConfigParser as TrackerParser
import datasource.AdRepository
import datasource.DataSource
import com.zalravio.android.avia.tracking.PlaybackClockAware
import com.zalravio.android.avia.tracking.PlaybackClockSource
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.full.primaryConstructor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.id3.AviaID3 as Id3Frame
import app.config.BaseConfigSource
import app.config.JsonConfigSource
import app.config.TealiumConfigSource
import app.config.TrackerConfig
import tracking.event.PlayerTrackingListener
import tracking.event.TrackingErrorInfo
import tracking.event.TrackingPlayerInfo

/**
 * Tracking can enabled and configured by providing a configuration source address to #loadTealiumFromUrl.
 * Tracking will be performed for active trackers.
 * @property dataSources an associative array of data sources that can be fetched during tracking.
 */
class AviaTracking(
    private val appContext: Context,
    private val appInfo: AppInfo,
    val dataSources: ConcurrentHashMap<String, DataSource> = ConcurrentHashMap(),
    private val customClasses: HashMap<String, String> = HashMap(),
    private val parser: TrackerParser = DefaultTrackerParser,
    private val scope: CoroutineScope = MainScope(),
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val trackerMutex: Mutex = Mutex(false),
    private val sendEventMutex: Mutex = Mutex(false),
    private val okHttpClient: OkHttpClient = HttpClientFactory.create(),
) {

    @Volatile
    lateinit var config: BaseConfigSource
    /**
     * A single object shared by every tracker that implements PlaybackClockAware, handed over in
     * prepareTrackers. A value set through it is therefore set for all of those trackers at once.
     * Position and duration both hold -1 until their setters are first called.
     */
    val playbackClock: PlaybackClockSource = object : PlaybackClockSource {
        @Volatile
        private var positionMs: Long = -1

        override fun setPositionMs(valueMs: Long) {
            this.positionMs = valueMs
        }

        @Volatile
        private var durationMs: Long = -1

        override fun setDurationMs(valueMs: Long) {
            durationMs = valueMs
        }
    }
    /**
     * Lazy, so the package manager is queried only the first time createTracker finds no custom
     * class for a name. The map is then kept for the lifetime of this instance, so metadata is
     * read at most once.
     */
    private val trackerClassNames: Map<String, String> by lazy { loadTrackerClassNamesFromMetadata() }

    // tracker state, created and destroyed under trackerMutex
    private val trackerFlows = ConcurrentHashMap<String, TrackerFlow>()
    /**
     * Second-stage flows that deliver the callbacks. They use Dispatchers.Main when the tracker's
     * runOnMain is true; otherwise they use TrackerFlow's default dispatcher, Dispatchers.IO.
     */
    private val trackerFlowsOnMain = ConcurrentHashMap<String, TrackerFlow>()
    /**
     * All three maps are keyed by the tracker name from the config listing. createTracker writes
     * all three together and destroyTracker removes from all three.
     */
    private val trackers = ConcurrentHashMap<String, Tracker>()

    /**
     * Registers an AdRepository built from an empty map under "data" and publishes okHttpClient
     * through HttpClientHolder. addDataSource rejects names already present. A dataSources
     * argument that already holds "data" therefore makes construction throw
     * IllegalArgumentException.
     */
    init {
        addDataSource("data", AdRepository(mapOf()))
        HttpClientHolder.client = okHttpClient
    }

    /**
     * Create a tracker based on the name
     * @param name tracker name from configuration
     */
    private suspend fun createTracker(name: String) {

        // Class lookup order is explicit custom class, then manifest metadata, then a naming
        // convention. For name "Foo" the convention gives
        // com.zalravio.android.avia.tracking.foo.FooTracker, with only the package segment
        // lowercased.
        val trackerClassName = customClasses[name]
            ?: trackerClassNames[name]
            ?: "com.zalravio.android.avia.tracking.${name.lowercase()}.${name}Tracker"

        // Exceptions raised while looking up, building or registering the tracker are logged
        // rather than rethrown. One bad name leaves the other trackers untouched, and
        // createTracker just returns without registering it.
        try {
            // The lock covers the whole create-and-register step, so destroyTracker cannot run
            // between storing the tracker and storing its two flows.
            trackerMutex.withLock {
                // Class.forName(String) also initializes the class on its first load, so a static
                // initializer that throws surfaces here.
                val classOfTracker = Class.forName(trackerClassName)
                val constructor =
                    classOfTracker.kotlin.primaryConstructor
                if (constructor == null) {
                    Logger.info("no primary constructor found for: $trackerClassName")
                    // This returns from createTracker itself. withLock is inline and releases the
                    // mutex in a finally block, so the lock is still freed.
                    return
                }

                // The primary constructor must accept (Context, AppInfo, CoroutineDispatcher) in
                // that order. Any other parameter list makes call throw, which the generic catch
                // logs as a creation failure.
                val instance = constructor.call(appContext, appInfo, ioDispatcher)

                if (trackers[name] != null) {
                    Logger.info("tracker already exists, destroying: $name")
                    destroyTracker(name)
                }
                // A class that is not a Tracker fails this cast with ClassCastException. Nothing
                // is registered in that case, because the maps are only written after the cast.
                val tracker = instance as Tracker
                // The snapshot stage always runs on defaultDispatcher, whatever the tracker's
                // runOnMain says.
                trackerFlows[name] = TrackerFlow(scope = scope, dispatcher = (defaultDispatcher))
                // When runOnMain is false, TrackerFlow's default dispatcher, Dispatchers.IO, is
                // used. Both flows start collecting as they are constructed, so they can receive
                // actions before the tracker appears in trackers.
                trackerFlowsOnMain[name] = if(tracker.runOnMain) TrackerFlow(scope = scope, dispatcher = Dispatchers.Main) else TrackerFlow(scope = scope)
                trackers[name] = tracker
            }

        } catch (classNotFound: ClassNotFoundException) {
            // Logged at info level because the naming-convention fallback yields a class name for
            // every configured key, whether or not such a class exists.
            Logger.info("class not found: $trackerClassName")
        } catch (exception: Exception) {
            Logger.error("could not create tracker: $trackerClassName", exception)
        }
    }

    /**
     * Destroys the named tracker
     * @param name tracker name from configuration or custom class list
     */
    private suspend fun destroyTracker(name: String) {
        // Flows are removed and cancelled before the tracker's destroy is called, so the tracker's
        // flows stop taking new actions first. The safe calls skip any missing entry, so
        // destroying an unknown name does nothing.
        trackerMutex.withLock {
            trackerFlows.remove(name)?.cancelJob()
            trackerFlowsOnMain.remove(name)?.cancelJob()
            trackers.remove(name)?.destroy()
        }
    }

    /**
     * For each active tracker, the given callback wrapped in a TrackerFlow will be invoked with a snapshot
     * of configuration and data to generate and process an event.
     * @param trackers the trackers to notify.
     * @param callback the callback to be invoked.
     */
    private fun forEachActive(
        trackers: Map<String, Tracker>,
        callback: (Tracker, TrackerConfig) -> Unit
    ) {
        // One copy is taken per notify call, before any tracker is visited. Every tracker
        // therefore sees the same set of data sources, even if addDataSource or replaceDataSource
        // runs while the event is still being delivered.
        val copyOfDataSources = DataSourceMapFactory.copyDataSources(dataSources = dataSources)

        // Iterates the live ConcurrentHashMap, whose iterator is weakly consistent. A tracker
        // created or destroyed during this loop may or may not be visited.
        for ((name, tracker) in trackers) {
            // READY is checked at notify time. A tracker that is still preparing misses this event
            // entirely; nothing is queued for it.
            if (tracker.state == TrackerState.READY) {
                // Main.immediate runs the block at once when already on the main thread and posts
                // it to the main thread otherwise. A coroutine is needed because send suspends and
                // the notify functions are not suspend functions.
                scope.launch(Dispatchers.Main.immediate) {
                    // The flow is looked up inside the coroutine. A tracker destroyed between the
                    // READY check and this point takes the else branch and only logs.
                    val trackFlow = trackerFlows[name]
                    // take the trackFlow for the given tracker and send a snapshot of the tracker configuration and data sources.
                    if (trackFlow != null) trackFlow.send {
                        // Built inside the defaultDispatcher flow, so createSource runs off the
                        // main thread. This tracker's snapshots are built one at a time, in the
                        // order its flow receives them.
                        val snapshot = config.createSource(name, copyOfDataSources)

                        // A disabled snapshot drops the event for this tracker without logging
                        // anything.
                        if (snapshot.enabled)
                        // using trackerFlowsOnMain to deliver the event on the tracker's chosen dispatcher
                            scope.launch(context = Dispatchers.Main.immediate) {
                                trackerFlowsOnMain.get(key = name)?.send {
                                    // Runs on Dispatchers.Main for runOnMain trackers and on
                                    // Dispatchers.IO otherwise. An exception thrown by the tracker
                                    // callback is caught and logged by that TrackerFlow, which
                                    // then keeps collecting.
                                    callback(tracker, snapshot)
                                }
                            }
                    } else {
                        Logger.info("Cannot generate snapshot for $name")
                    }

                }
            }
        }
    }

    /** Copies the data source map so that each event works on its own snapshot. */
    companion object DataSourceMapFactory {
        /**
         * The ConcurrentHashMap copy constructor copies only the mappings. Later puts or removals
         * on the original do not show in the copy, but each DataSource is the same object in both
         * maps.
         */
        fun copyDataSources(dataSources: ConcurrentHashMap<String, DataSource>): ConcurrentHashMap<String, DataSource> {
            return ConcurrentHashMap<String, DataSource>(dataSources)
        }
    }

    /**
     * Read class names defined in AndroidManifest.xml metadata whose keys start with
     * com.zalravio.android.avia.tracking.
     */
    private fun loadTrackerClassNamesFromMetadata(): Map<String, String> {
        val packageManager: PackageManager = appContext.packageManager
        // Android 13 (TIRAMISU) added the ApplicationInfoFlags overload and deprecated the
        // int-flag overload, so the call is chosen by SDK level. Both calls request GET_META_DATA
        // so that metaData is filled in.
        val ai: ApplicationInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(
                    appContext.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                packageManager.getApplicationInfo(
                    appContext.packageName,
                    PackageManager.GET_META_DATA
                )
            }
        // A manifest without meta-data entries gives a null bundle and an empty map. Lookups then
        // fall through to the naming convention.
        val bundle = ai.metaData ?: return emptyMap()
        val keys = bundle.keySet() ?: return emptyMap()
        // Only keys with the tracking package prefix count. For example
        // "com.zalravio.android.avia.tracking.Foo" becomes "Foo". Entries whose value is not a
        // string give null from getString and are dropped by mapNotNull.
        return keys
            .filter { it.startsWith("com.zalravio.android.avia.tracking") }
            .associate { key ->
                key.substringAfter("com.zalravio.android.avia.tracking.") to bundle.getString(key)
            }
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .toMap()
    }

    /**
     * Runs the actions sent to it one after another in a coroutine launched in the given scope.
     */
    class TrackerFlow(
        scope: CoroutineScope = MainScope(),
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        /**
         * Built with no replay and no extra buffer. An action emitted while no collector is
         * subscribed is dropped. With a subscriber, emit suspends until the collector has taken
         * the action.
         */
        private val channel = MutableSharedFlow<() -> Unit>()

        /**
         * UNDISPATCHED runs the block on the calling thread up to its first suspension, which
         * happens inside collect after it has subscribed. Without it, an early send could arrive
         * before the subscription and be lost.
         */
        private val job: Job = scope.launch(dispatcher, start = CoroutineStart.UNDISPATCHED) {
            channel.collect { action ->
                try {
                    // Catching per action keeps the collector alive after a failing action, so one
                    // bad callback does not stop later ones. Only Exception is caught here.
                    action()
                } catch (ex: Exception) {
                    Logger.error("TrackerFlow exception: ${ex.message}", ex)
                }
            }
        }

        /**
         * Callers wait behind a slow action, because emit suspends until the collector is free to
         * take the next one. After cancelJob there is no subscriber, so emit returns at once and
         * the action is dropped.
         */
        suspend fun send(action: () -> Unit) {
            channel.emit(action)
        }

        /**
         * Cancels only this flow's collector, not the shared scope. Repeated calls do nothing
         * further.
         */
        fun cancelJob() {
            if (!job.isCancelled) {
                job.cancel()
            }
        }
    }

    /**
     * Insert-only; the thrown message points callers at replaceDataSource. A source added here is
     * seen only by notify calls made after the put, since each call copies the map.
     */
    fun addDataSource(name: String, dataSource: DataSource) {
        if (dataSources.containsKey(key = name)) {
            throw IllegalArgumentException("\'$name\' is already in use. Did you want to update?.")
        }

        dataSources.put(key = name, value = dataSource)
    }

    /**
     * Upsert that returns the DataSource previously stored under name, or null when the name is
     * new. A new name is only logged, not rejected.
     */
    fun replaceDataSource(name: String, dataSource: DataSource): DataSource? {
        if (!dataSources.containsKey(name)) {
            Logger.info("\'$name\' data source hasn\'t been added before now. Adding it…")
        }

        return dataSources.put(key = name, value = dataSource)
    }

    /**
     * Prepare all configured trackers from the given source.
     * @param config source of configuration.
     * @param recreateTrackers clears any existing trackers before creating new ones.
     */
    private suspend fun prepareTrackers(config: BaseConfigSource, recreateTrackers: Boolean) =
        withContext(defaultDispatcher) {
            val keys = config.listKeys()

            // Example: trackers A and B are running and keys is [B, C]. With recreateTrackers
            // false, A is destroyed, B is kept and C is created. With true, A and B are destroyed,
            // then B and C are both created.
            trackers.keys
                .filter { recreateTrackers || !keys.contains(it) }
                .forEach { destroyTracker(name = it) }

            // only updating new trackers—check if it exists first
            val trackersToPrepare = keys.filter { !trackers.keys.contains(it) }
            // Created one after another, each under trackerMutex. A name whose class cannot be
            // found or built is logged and left out of trackers, so it is skipped by the prepare
            // step below.
            trackersToPrepare.forEach {
                createTracker(name = it)
            }
            // The supervisorScope waits until every tracker's prepare has finished before the
            // config is published.
            val errors = supervisorScope {
                // Only trackers created in this call are prepared. A tracker kept from an earlier
                // load keeps the state its earlier prepare gave it, although its snapshots come
                // from the new config once that is published.
                trackers
                    .filterKeys { trackersToPrepare.contains(it) }
                    .map { (key, tracker) ->
                        async {
                            tracker.prepare(config.findSource(key))
                            // The playback clock is handed over only after prepare returns
                            // normally. If prepare throws, this tracker never receives it.
                            if (tracker is PlaybackClockAware) {
                                tracker.setPlaybackClock(playbackClock)
                            }
                        }
                    }
            }

            // Every Deferred has completed by now, so getCompletionExceptionOrNull yields the
            // failure or null. Failures are only logged, and the load still succeeds.
            errors.mapNotNull { it.getCompletionExceptionOrNull() }
                .forEach {
                    Logger.warn("tracker prepare error: ${it.message}", it)
                }

            // Assigned last, after every prepare has finished. Until this point, snapshots for
            // trackers kept from a previous load are still built from the previous config.
            this@AviaTracking.config = config
            // Also exposed as a data source under "config". The index operator overwrites any
            // earlier entry, bypassing addDataSource's duplicate check.
            dataSources["config"] = config
        }

    suspend fun unload() {
        // The loop works on a fixed list of names taken before any removal, since destroyTracker
        // removes entries from this same map.
        val trackerKeys = trackers.keys.toList()
        trackerKeys.forEach {
            destroyTracker(name = it)
        }
        // A fresh JsonConfigSource replaces the old config, so config stays assigned after unload.
        config = JsonConfigSource()
    }

    /**
     * Loads the configuration JSON from the given url, optionally keeping a copy in the cache directory,
     * and prepares the configured trackers.
     * @param url address of the configuration JSON
     * @param recreateTrackers clears any existing trackers before creating new ones.
     */
    suspend fun loadTealiumFromUrl(
        url: String,
        useCache: Boolean = true,
        fallback: String? = null,
        recreateTrackers: Boolean = false
    ) {
        // The new source is given the live dataSources map, not a copy.
        val newConfig = TealiumConfigSource(
            parser = parser,
            dataSources = dataSources,
            okHttpClient = okHttpClient
        )
        // The cache file is named by the source's configPath and placed under the app cache
        // directory. useCache false passes null for cacheFile.
        val cachePath =
            if (useCache) File(appContext.cacheDir, newConfig.configPath) else null
        // If loadConfig throws, the exception propagates and prepareTrackers is never reached. The
        // running trackers and the published config are then left as they were.
        newConfig.loadConfig(
            url = url,
            cacheFile = cachePath,
            fallback = fallback,
            ioDispatcher = ioDispatcher
        )
        prepareTrackers(newConfig, recreateTrackers)
    }

    // notify* functions are called externally from outside the library

    fun notifyAdLoad(trackingPlayerInfo: TrackingPlayerInfo) {
        // Like every notify function, this returns without suspending and delivers to each tracker
        // later on that tracker's flows. The same trackingPlayerInfo instance is handed to every
        // tracker.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdLoad(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    /**
     * The arguments are captured by the callback lambda and read only when the callback runs,
     * which can be after this call has returned.
     */
    fun notifyContentSeekEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentSeekEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdManifest(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdManifest(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentSeekStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentSeekStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdPause(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdPause(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentSegmentEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentSegmentEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdPodEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdPodEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentSegmentLoad(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentSegmentLoad(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdPodLoad(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdPodLoad(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentSegmentStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentSegmentStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdPodStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdPodStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    /**
     * Each call makes one data-source copy and one snapshot per ready tracker, so frequent
     * progress events repeat that work every time.
     */
    fun notifyAdProgress(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdProgress(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyFrameRateChanged(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onFrameRateChanged(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdQuartile(
        trackingPlayerInfo: TrackingPlayerInfo,
        adQuartile: PlayerTrackingListener.AdQuartile
    ) {
        // adQuartile is forwarded unchanged, alongside each tracker's own snapshot.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdQuartile(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config,
                    adQuartile = adQuartile
                )
            })
    }

    fun notifyId3Data(trackingPlayerInfo: TrackingPlayerInfo, id3: Id3Frame<*>) {
        // The same ID3 frame object is passed to every active tracker; the lambda captures one
        // reference.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onId3Data(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config,
                    id3 = id3
                )
            })
    }

    fun notifyAdResume(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdResume(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyLiveEdgeChanged(trackingPlayerInfo: TrackingPlayerInfo, liveEdge: Boolean) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onLiveEdgeChanged(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config,
                    liveEdge = liveEdge
                )
            })
    }

    fun notifyAdSeekEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdSeekEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyLiveToVod(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onLiveToVod(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdSeekStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdSeekStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyResourceEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onResourceEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdSkip(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdSkip(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyResourceError(
        trackingPlayerInfo: TrackingPlayerInfo,
        trackingErrorInfo: TrackingErrorInfo
    ) {
        // The same TrackingErrorInfo instance reaches every active tracker.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onResourceError(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config,
                    trackingErrorInfo = trackingErrorInfo
                )
            })
    }

    fun notifyAdStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyResourceLoad(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onResourceLoad(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdTap(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdTap(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyResourceStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onResourceStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAudioBitRateChanged(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAudioBitRateChanged(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyStateChanged(
        trackingPlayerInfo: TrackingPlayerInfo,
        name: String,
        active: Boolean
    ) {
        // The active flag is passed to the tracker under the parameter name playing, and name is
        // forwarded as given.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onStateChanged(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config,
                    name = name,
                    playing = active
                )
            })
    }

    fun notifyAudioTrackChanged(trackingPlayerInfo: TrackingPlayerInfo) {
        // This tracker method takes the per-tracker TrackerConfig through a parameter named
        // snapshot instead of config.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAudioTrackChanged(
                    trackingPlayerInfo = trackingPlayerInfo,
                    snapshot = config
                )
            })
    }

    /**
     * Each tick makes a data-source copy and a snapshot for every ready tracker.
     */
    fun notifyTicker(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onTicker(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyCdnChanged(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onCdnChanged(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyVideoBitRateChanged(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onVideoBitRateChanged(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentBufferingEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentBufferingEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentBufferingStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentBufferingStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentDurationReady(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentDurationReady(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdBufferingEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdBufferingEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentError(
        trackingPlayerInfo: TrackingPlayerInfo,
        trackingErrorInfo: TrackingErrorInfo
    ) {
        // The error info is captured once and shared by all trackers.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentError(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config,
                    trackingErrorInfo = trackingErrorInfo
                )
            })
    }

    fun notifyAdBufferingStart(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdBufferingStart(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentLoad(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentLoad(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdClick(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdClick(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentPause(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentPause(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdEnd(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdEnd(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyContentProgress(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentProgress(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    fun notifyAdError(trackingPlayerInfo: TrackingPlayerInfo, trackingErrorInfo: TrackingErrorInfo) {
        // As with onAudioTrackChanged, the per-tracker TrackerConfig goes in through the parameter
        // named snapshot.
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onAdError(
                    trackingPlayerInfo = trackingPlayerInfo,
                    snapshot = config,
                    trackingErrorInfo = trackingErrorInfo
                )
            })
    }

    /**
     * For one tracker, events are handled in the order they reach its flows. The code sets no
     * order between different trackers.
     */
    fun notifyContentResume(trackingPlayerInfo: TrackingPlayerInfo) {
        forEachActive(
            trackers = trackers,
            callback = { tracker, config ->
                tracker.onContentResume(
                    trackingPlayerInfo = trackingPlayerInfo,
                    config = config
                )
            })
    }

    /**
     * Process-wide holder. Each AviaTracking constructor overwrites client with its own
     * okHttpClient, so with several instances the last one built wins. Reading client before any
     * instance exists throws UninitializedPropertyAccessException from the lateinit backing field.
     */
    object HttpClientHolder {
        private lateinit var _client: OkHttpClient

        var client: OkHttpClient
            get() = _client
            set(value) {
                _client = value
            }
    }

}
