/*
 * Builds a player VideoConfig for a video item by choosing a plain URI, an IMA ad-tagged or a DAI
 * stream resource configuration, then sets up or releases playback tracking before emitting it.
 * getVideoConfig resolves the configuration as an RxJava Single and flatMaps it through
 * applyTracking, so tracking changes run only after a config is emitted. Ad requests and bid
 * parameters come from AdParamsManager. fillResourceConfig copies the item's url, headline and
 * stream type into every resource configuration built here.
 */
package app.video.config

import android.app.Activity
import android.os.Build
import app.analytics3.AnalyticsInfo
import app.analytics3.VideoAnalytics
import app.build.BuildInfo
import app.datasource.ContextDataSource
import app.lifecycle.LifecycleContextWrapper
import app.preferences.AppSettings
import app.video.model.MovieItem
import app.video.model.VideoItem
import app.video.tracking.VideoReportListener
import avia.AviaBaseResourceConfiguration
import avia.DAIResourceConfiguration
import avia.IMAResourceConfiguration
import avia.UriResourceConfiguration
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import ads.freewheel.AdParamsManager
import io.reactivex.rxjava3.core.Single
import media.model.StreamType
import player.VideoPlayer.VideoConfig
import videoplayback.PlaybackSession

class VideoConfigProvider(
    context: Activity,
    val appSettings: AppSettings,
    private val buildInfo: BuildInfo,
    private val adRepo: AdParamsManager,
    private val analyticsInfo: AnalyticsInfo,
    private val tracking: VideoReportListener
) {

    interface Factory {
        fun create(context: Activity): VideoConfigProvider
    }

    /**
     * The raw Activity is not kept; only this wrapper is passed to the ad request and
     * bid-parameter calls.
     */
    private val context = LifecycleContextWrapper(context)

    /**
     * Unlike resolved configs, nothing from a video item is filled in here.
     */
    fun createDefaultConfig(): VideoConfig {
        return VideoConfig(UriResourceConfiguration())
    }

    fun getVideoConfig(
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ): Single<VideoConfig> {
        return fetchConfig(videoItem, videoReportingData)
    }

    private fun fetchConfig(
        videoItem: VideoItem,
        reportingData: PlaybackSession
    ): Single<VideoConfig> {
        // If the ad request or bid lookup errors, the Single errors and applyTracking never runs
        // for that item.
        val config = resolveConfig(videoItem, reportingData)
        return config.flatMap { applyTracking(videoItem, it, reportingData) }
    }

    // ---- resolve which config to use ----
    private fun resolveConfig(
        videoItem: VideoItem,
        reportingData: PlaybackSession
    ): Single<VideoConfig> {
        val hasPreroll = videoItem.isRequiresPreroll()
        // A DAI stream needs a LiveItem flagged isDai whose url lacks the literal "syncbak"; any
        // other item cannot take the DAI path.
        val needsDai = videoItem is LiveItem &&
                        videoItem.isDai &&
                        !videoItem.url.contains("syncbak")

        // DAI is checked before preroll, so a DAI live item that also requires a preroll goes to
        // buildStreamConfig with hasPreroll true, which adds an IMA fallback. A non-DAI item with
        // a preroll gets an IMA config. Anything else gets a plain URI config emitted at once.
        when {
            needsDai -> return buildStreamConfig(videoItem, reportingData, hasPreroll)
            hasPreroll -> return requestAdConfig(videoItem, reportingData)
            else -> {
                val config = UriResourceConfiguration()
                fillResourceConfig(videoItem, config)
                return Single.just(VideoConfig(config))
            }
        }
    }

    // Ad configuration flow
    private fun requestAdConfig(
        videoItem: VideoItem,
        reportingData: PlaybackSession
    ): Single<VideoConfig> {
        return adRepo.buildAdRequest(context, videoItem, reportingData)
            .map { builder ->
                val config = IMAResourceConfiguration()
                // The built ad request is stored as text through toString, and a null advertising
                // id becomes an empty string.
                config.adUri = builder.toString()
                config.advertisingId = adRepo.advertisingId.orEmpty()
                fillResourceConfig(videoItem, config)
                VideoConfig(config)
            }
    }

    // Stream configuration (DAI)
    private fun buildStreamConfig(
        videoItem: VideoItem,
        reportingData: PlaybackSession,
        isPreroll: Boolean
    ): Single<VideoConfig> {
        val mainConfig = DAIResourceConfiguration()
        // mainConfig and videoConfig are created once and mutated inside the later lambdas, so the
        // emitted VideoConfig is this same instance with fields filled in as each step completes.
        val videoConfig = VideoConfig(mainConfig)
        fillResourceConfig(videoItem, mainConfig)

        val step1 = if (isPreroll) {
            // zip emits only after both the ad request and the bid parameters succeed; if either
            // fails, the whole stream config fails.
            Single.zip(
                adRepo.buildAdRequest(context, videoItem, reportingData),
                adRepo.loadBidParams(
                    context,
                    isDaiEnabled(videoItem),
                    videoItem,
                    reportingData
                )
            ) { adUrl, daiParams ->
                val fallback = IMAResourceConfiguration()
                fillResourceConfig(videoItem, fallback)
                fallback.adUri = adUrl.toString()
                fallback.advertisingId = adRepo.advertisingId.orEmpty()
                // The IMA fallback plays the item's stream after the preroll.
                videoConfig.fallbackVideo = fallback
                mainConfig.adParameters = daiParams.getNonNullParams()
                videoConfig
            }
        } else {
            adRepo
                .loadBidParams(
                    context,
                    isDaiEnabled(videoItem),
                    videoItem,
                    reportingData
                )
                .map {
                    mainConfig.adParameters = it.getNonNullParams()
                    videoConfig
                }
        }

        // This runs after either branch, so DAI id, API key and nonce flag are set whether or not
        // a preroll was requested; buildStreamConfig is only reached for LiveItems, so the id and
        // key are always copied.
        return step1.map {
            if (videoItem is LiveItem) {
                mainConfig.daiId = videoItem.daiId
                mainConfig.daiApiKey = videoItem.daiAPIKey
            }
            mainConfig.isEnableNonce = appSettings.isGoogleConnectorNonceEnabled()
            videoConfig
        }
    }

    // ---- tracking setup ----
    private fun applyTracking(
        videoItem: VideoItem,
        config: VideoConfig,
        reportingData: PlaybackSession
    ): Single<VideoConfig> {
        // Only when adRepo.usp2 equals this exact literal are reporting values set; any other
        // value, including null, releases the tracker instead. The config passes through unchanged
        // either way.
        return Single.just(config).map { cfg ->
            if ("1YNN" == adRepo.usp2) {
                tracking.setReportingInfo(reportingData, analyticsInfo)
                tracking.onVideoItemChanged(videoItem)
                val analytics = VideoAnalytics
                tracking.putReportingValue(
                    "c4",
                    analytics.getPageName(analyticsInfo, videoItem)
                )
                val key = analytics.getStreamKey(videoItem)
                tracking.putReportingValue(
                    "c6",
                    analytics.getReportingTitle(analyticsInfo, videoItem, reportingData, key)
                )
                // The context data source is built after c4 and c6 are put, so getReportingData
                // here includes those two values.
                tracking.getTracker()?.replaceDataSource(
                    "context",
                    ContextDataSource(tracking.getReportingData())
                )
                // The tracker is reset only when it is not already tracking.
                if (!tracking.isTracking) {
                    tracking.reset()
                }
            } else {
                tracking.release()
            }
            cfg
        }
    }

    // ---- utils ----
    private fun isEmulator(): Boolean {
        // Each Build field is tested in turn, and the first match returns true.
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) return true
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown"))
            return true
        if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) return true
        if (Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86")
        ) return true
        if (Build.MANUFACTURER.contains("Genymotion")) return true
        if (Build.PRODUCT.contains("sdk_google") ||
            Build.PRODUCT.contains("google_sdk") ||
            Build.PRODUCT.contains("sdk") ||
            Build.PRODUCT.contains("sdk_x86") ||
            Build.PRODUCT.contains("vbox86p") ||
            Build.PRODUCT.contains("emulator") ||
            Build.PRODUCT.contains("simulator")
        ) return true
        return false
    }

    private fun fillResourceConfig(
        videoItem: VideoItem,
        resourceConfig: AviaBaseResourceConfiguration
    ) {
        resourceConfig.uri = videoItem.url
        resourceConfig.title = videoItem.headline

        // Items that are not LiveItem, MovieItem or VodItem keep whatever contentType the
        // configuration already had.
        when (videoItem) {
            is LiveItem -> {
                resourceConfig.contentType = StreamType.LIVE
            }

            is MovieItem, is VodItem -> {
                resourceConfig.contentType = StreamType.VOD
            }
        }
    }

    private fun isDaiEnabled(videoItem: VideoItem): Boolean {
        return when {
            // A debug build running on an emulator reports DAI as disabled even for a LiveItem
            // with isDai true. Otherwise the live item's own flag is used, and every other item
            // type gets false.
            buildInfo.isDebug && isEmulator() -> false
            videoItem is LiveItem -> videoItem.isDai
            else -> false
        }
    }
}
