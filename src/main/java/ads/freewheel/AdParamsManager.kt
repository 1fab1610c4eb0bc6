/*
 * Builds ad request parameters and ad tag URLs for video playback, choosing a local or a remote
 * path through skipRemoteAds. The local path takes values only from settings, consent and the
 * playback session, optionally merged with a bid from AdBreakPatternBidder that gives up after two
 * seconds. The remote path also merges parameter maps fetched through FmsClient, kept in two
 * TimedCache instances in memory and in a PageCache on the BoxStore. Each map is checked against a
 * tag hashed from the user's current advertising and session state. Lookups go from memory to the
 * stored row to the network, and a failed lookup falls back to the in-memory map if its tag still
 * matches, else to a map holding only the visitor cache key.
 */
package ads.freewheel

import adrequest.AdRequestBuilder
import adrequest.AdRequestParams
import adrequest.AdTagRequest
import android.content.Context
import androidx.collection.ArrayMap
import app.analytics2.AnalyticsProvider
import app.auth4.SessionStore
import app.cache.PageCache
import app.json2.MoshiProvider
import app.player2.AviaPlayer
import app.preferences.AdvertisingSettings
import app.preferences.AppSettings
import app.url.QueryParams
import app.url.UrlBuilder
import app.video.model.VideoItem
import app.build.BuildInfo
import com.renvivex.common.data.AdBreakPatternBidder
import com.renvivex.common.data.entities.page.CacheEntry
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import com.squareup.moshi.Types
import ads.params.AdTagParser
import ads.params.ImaParams
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import fms.client.FmsClient
import io.objectbox.BoxStore
import app.support2.BuildConfigUtils
import app.support2.DigestHelper
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber
import videoplayback.PlaybackSession

/**
 * Constructor parameters without val (buildConfigUtils, boxStore) are used only while the object
 * is built, to set appName, deviceType and adRepository.
 */
class AdParamsManager(
    private val apiClient: FmsClient,
    private val accessSettings: SessionStore,
    private val advertisingSettings: AdvertisingSettings,
    private val appSettings: AppSettings,
    private val buildInfo: BuildInfo,
    buildConfigUtils: BuildConfigUtils,
    private val privacy: AnalyticsProvider,
    boxStore: BoxStore
) {

    /**
     * Upper bound for lbRandomNumber: Math.random() is in [0, 1), so the product truncates to a
     * whole number below 10^16, at most 16 digits long and without leading zeros.
     */
    private val randomMax = Math.pow(10.0, 16.0)

    /**
     * Computed again on every read, so each call of randomNumber gives an independent value.
     */
    private val lbRandomNumber: String
        get() = (Math.random() * randomMax).toLong().toString().trim()

    /**
     * Defaults to true, which selects the local path everywhere. Methods read it while building
     * their Rx chain, not when the chain is subscribed, so a change only affects chains built
     * afterwards.
     */
    var skipRemoteAds = true

    companion object

    /**
     * For live items appName becomes the site section, suffixed with the item's daiCsid when
     * present; all non-live items use deviceType.
     */
    var appName: String = buildConfigUtils.appName
    var deviceType: String = buildConfigUtils.deviceType
    /**
     * Template for the local buildAdRequest path; substituteTokens replaces [random] and
     * [mpxrefid] here, and both [random] slots receive the same value because one number is drawn
     * per call.
     */
    private var gampadUrl: String =
        "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=YOUR_AD_UNIT_ID&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vmap1&unviewed_position_start=1&url=com.example.scoreapp&description_url=https%3A%2F%2Fwww.scoreapp.example%2F&correlator=[random]&scor=[random]&cmsid=YOUR_CMS_ID&vpos=preroll&vid=[mpxrefid]&nofb=1&msid=com.example.scoreapp&an=com.example.scoreapp&pp=ssai"
    /**
     * Template for the remote buildAdRequest path; substituteTokens ignores case, so the
     * upper-case [RANDOM] markers are replaced as well, again with one shared value.
     */
    var fwUrl: String =
        "https://YOUR-NETWORK.v.fwmrm.net/ad/g/1?asnw=YOUR_NETWORK_ID&metr=1023&nw=YOUR_NETWORK_ID&prof=YOUR_NETWORK_ID:GoogleDAICSAI_v01&pvrn=[RANDOM]&resp=vmap1+vast4&ssnw=YOUR_NETWORK_ID&vprn=[RANDOM];_fw_h_referer=com.example.scoreapp.ott.androidtv&sz=640x480&description_url=https://www.scoreapp.example;"

    /**
     * The in-memory DAI entry starts with a map holding only the visitor cache key, read on first
     * use of daiCache. Its expiresAt is zero, so isExpired is true and isValidForTag rejects it
     * until a fetch fills it.
     */
    private val daiParamsLazy = lazy {
        TimedCache<Map<String, Any>>().also {
            it.value = ArrayMap<String, Any>().apply {
                this["imafw__fw_vcid2"] = cacheKey
            }
        }
    }
    /**
     * Shared by fetchDaiParams, fetchAllParams and fetchAllParamsSeparately: every DAI
     * RequestProps writes into this one instance.
     */
    private val daiCache: TimedCache<Map<String, Any>> by daiParamsLazy

    /**
     * Same setup as the DAI entry, but for the ad tag row and under the _fw_vcid2 key.
     */
    private val adTagParamsLazy = lazy {
        TimedCache<Map<String, Any>>().also {
            it.value = ArrayMap<String, Any>().apply {
                this["_fw_vcid2"] = cacheKey
            }
        }
    }
    private val adTagCache: TimedCache<Map<String, Any>> by adTagParamsLazy

    /**
     * Stores fetched maps under the RequestProps row names with their ttl and tag;
     * readCachedParams parses a row's value back as JSON.
     */
    private val adRepository = PageCache(boxStore)
    /**
     * Moshi needs the parameterized Map<String, Any> type to build an adapter for generic maps;
     * with Any values, parsed numbers come back as Double.
     */
    private val mapType =
        Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java)
    private val mapAdapter = MoshiProvider.moshi.adapter<Map<String, Any>>(mapType)

    init {
        // Refresh the ad params whenever the sign-in state changes
        accessSettings.addListener(object : SessionStore.SessionListener {
            override fun onSessionChanged(settings: SessionStore, userIsSignedIn: Boolean) {
                // onErrorComplete drops a failed refresh so the bare subscribe() has no error to
                // report; with skipRemoteAds true the Completable finishes at once.
                fetchAllParams().onErrorComplete().subscribe()
            }
        })
    }

    /**
     * Fills the FreeWheel part of an AdTagParser on the remote buildAdRequest path; the fetched ad
     * tag params are added by the caller after this returns.
     */
    private fun addAdTagParams(
        context: Context,
        adTag: AdTagParser,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ) {
        val params = adTag.params

        // An empty viewGuid is skipped, so the parser keeps whatever it already holds.
        if (videoReportingData.viewGuid.isNotEmpty()) {
            params.freewheel.setViewGuid(videoReportingData.viewGuid)
        }

        params.setVideoId(videoItem.trackingId)

        val isLive = videoItem is LiveItem
        // Example: a live item with appName "app" and daiCsid "x" gets "app_x"; with an empty
        // daiCsid it gets "app"; any non-live item gets deviceType.
        params.setSiteSection(
            when {
                !isLive -> deviceType
                videoItem.daiCsid.isNotEmpty() -> "${appName}_${videoItem.daiCsid}"
                else -> appName
            }
        )

        // Set only for non-live items: "1" when the session's triggerTag is "continuous",
        // otherwise "0".
        if (!isLive) {
            params.freewheel.setContinuous(
                if (videoReportingData.triggerTag == "continuous") "1" else "0"
            )
        }

        params.freewheel.setGuid("YOUR_GUID")
        // Seconds: live items use a fixed 86400, VOD and DVR segments use their own length. Any
        // other VideoItem type throws here, which surfaces as an error of the Single from
        // buildAdRequest.
        params.setDuration(
            (when {
                isLive -> 86400
                videoItem is VodItem -> videoItem.durationAsSeconds
                videoItem is DvrSegmentItem -> videoItem.durationAsSeconds
                else -> throw NoWhenBranchMatchedException()
            }).toString()
        )
        // The two flag sets differ in one token only: exvt for live items, vicb otherwise.
        params.setFlags(
            if (isLive) {
                "+amcb+emcr+sltp+slcb+dtrd+exvt+fbad+sync+nucr+aeti"
            } else {
                "+amcb+emcr+sltp+slcb+dtrd+vicb+fbad+sync+nucr+aeti"
            }
        )

        // Add the US Privacy Signal (CCPA)
        params.freewheel.usPrivacy = privacy.tracker.consent.usp

        // Limit ad tracking when the US privacy string is "1YYN", LAT is on or the user chose LAT
        if (params.freewheel.usPrivacy != "1YYN" && !advertisingSettings.isLimitAdTracking) {
            // Reached only when neither the privacy string nor the setting limits tracking; the
            // tracker's lat value then decides. Both limited branches blank the ad id, so no
            // identifier is sent when any of the three conditions holds.
            if (privacy.tracker.consent.lat.toInt() == 1) {
                params.freewheel.setLimitAdTracking("1")
                params.freewheel.setAdId("")
            } else {
                params.freewheel.setLimitAdTracking("0")
            }
        } else {
            params.freewheel.setLimitAdTracking("1")
            params.freewheel.setAdId("")
        }

        // Google nonce macro
        if (appSettings.isGoogleConnectorNonceEnabled()) {
            // The bracketed macro is sent as written; substituteTokens only touches the URL, not
            // these params.
            params.freewheel.setNonce("[GOOGLE_INSTREAM_VIDEO_NONCE]")
        }

        params.freewheel.setGpp(privacy.tracker.consent.gpp)
        params.freewheel.setGppSid(privacy.tracker.consent.gppSid)

        // TCF is skipped when empty, while GPP and its section ids are always set, even when
        // empty.
        if (privacy.tracker.consent.tcf.isNotEmpty()) {
            params.freewheel.setTcf(privacy.tracker.consent.tcf)
        }
    }

    /**
     * Counterpart of addAdTagParams for ImaParams on the remote loadBidParams path. Opt-out
     * mirrors the limit-ad-tracking value in every branch, and this method sets no ad id.
     */
    private fun addRequestParams(
        context: Context,
        params: ImaParams,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ) {
        val isLive = videoItem is LiveItem
        params.setSiteSection(
            when {
                !isLive -> deviceType
                videoItem.daiCsid.isNotEmpty() -> "${appName}_${videoItem.daiCsid}"
                else -> appName
            }
        )

        params.setViewGuid(videoReportingData.viewGuid)

        // Video id and continuous flag are sent only for non-live items here, while addAdTagParams
        // sets the video id for every item.
        if (!isLive) {
            params.setVideoId(videoItem.trackingId)
            params.setContinuous(if (videoReportingData.triggerTag == "continuous") "1" else "0")
        }

        // The live DAI values ot, ov and apto are added only when both daiId and daiAPIKey are
        // non-blank.
        if (isLive) {
            videoItem.run {
                if (!this.daiId.isBlank() && !this.daiAPIKey.isBlank()) {
                    params.setOt(daiOt)
                    params.setOv(daiOv)
                    params.setApto(daiApto)
                }
            }
        }
        // SDK and app versions are added for every item type.
        params.setSdkVersion(AviaPlayer.sdkVersion())
        params.setAppVersion(buildInfo.appVersion)
        params.usPrivacy = privacy.tracker.consent.usp

        // Limit ad tracking when the US privacy string is "1YYN", LAT is on or the user chose LAT
        if (params.usPrivacy != "1YYN" && !advertisingSettings.isLimitAdTracking) {
            if (privacy.tracker.consent.lat.toInt() == 1) {
                params.setLimitAdTracking("1")
                params.setOptOut("1")
            } else {
                params.setLimitAdTracking("0")
                params.setOptOut("0")
            }
        } else {
            params.setLimitAdTracking("1")
            params.setOptOut("1")
        }
        params.setGpp(privacy.tracker.consent.gpp)
        params.setGppSid(privacy.tracker.consent.gppSid)

        if (privacy.tracker.consent.tcf.isNotEmpty()) {
            params.setTcf(privacy.tracker.consent.tcf)
        }
    }

    /**
     * Local buildAdRequest path: only the common params go onto the AdTagRequest, with no site
     * section, duration, flags or consent values.
     */
    private fun applyAdTagParams(
        adTag: AdTagRequest,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ) {
        applyCommonParams(adTag.params, videoItem, videoReportingData)
    }

    /**
     * Local loadBidParams path: adds the live DAI ot and ov values and a fixed ad unit on top of
     * the common params, under the same non-blank check as addRequestParams.
     */
    private fun applyVideoParams(
        params: AdRequestBuilder,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ) {
        applyCommonParams(params, videoItem, videoReportingData)

        if (videoItem is LiveItem) {
            videoItem.run {
                if (!daiId.isBlank() && !daiAPIKey.isBlank()) {
                    params.setOt(daiOt)
                    params.setOv(daiOv)
                    params.setAdUnit("YOUR_AD_UNIT_ID")
                }
            }
        }
    }

    /**
     * Shared by both local request types. Only advertisingSettings.isLimitAdTracking decides here;
     * the consent string and lat value used on the remote path are not consulted.
     */
    private fun applyCommonParams(
        parameters: AdRequestParams,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ) {
        parameters.apply {
            if (videoReportingData.viewGuid.isNotEmpty()) {
                customParams.setViewGuid(videoReportingData.viewGuid)
            }

            setVideoId(videoItem.trackingId)

            var advertisingId: String? = null

            // When limited, setAdId receives null; otherwise it receives the settings' advertising
            // id, which may itself be null.
            if (advertisingSettings.isLimitAdTracking) {
                setLimitAdTracking("1")
                setOptOut("1")
            } else {
                setLimitAdTracking("0")
                setOptOut("0")
                advertisingId = advertisingSettings.advertisingId
            }
            setAdId(advertisingId)

            setIdType("afai")
        }
    }

    val usp2: String
        get() = privacy.tracker.consent.usp

    /**
     * Evaluated on every read, so it can change after sign-in. The lazy entries capture it once,
     * while the error fallbacks in fetchDaiParams and fetchAdTagParams read it again each time;
     * blank ids count as absent in the first two steps.
     */
    private val cacheKey: String
        get() {
            // 1. Use the hashed user id when present
            var data = accessSettings.hashedId
            if (data.isNullOrBlank().not()) {
                return data
            }

            // 2. Fall back to the advertising id
            data = advertisingSettings.advertisingId
            if (data.isNullOrBlank().not()) {
                return data
            }

            // 3. Fall back to the app installation id
            return appSettings.getDeviceId()
        }

    val advertisingId: String?
        get() = advertisingSettings.advertisingId

    private fun randomNumber(): String = lbRandomNumber

    /**
     * Gate for network fetches, checked when the Completable is created: a true skipRemoteAds
     * gives an already complete Completable and leaves both caches untouched.
     */
    private fun fetchParamsOrComplete(requestProps: RequestProps): Completable {
        return if (skipRemoteAds) {
            Completable.complete()
        } else {
            fetchFmsParams(requestProps)
        }
    }

    /**
     * Prefers the stored row over the network. A row whose tag equals the current RequestProps tag
     * is parsed into the in-memory entry; otherwise the remote fetch runs. defaultIfEmpty makes a
     * missing row reach the same tag check instead of completing without a fetch.
     */
    private fun fetchFromRepository(requestProps: RequestProps): Completable {
        return adRepository.observe(requestProps.cacheKey)
            .subscribeOn(Schedulers.io())
            .defaultIfEmpty(adRepository.emptyEntry)
            .flatMapCompletable { cacheEntry ->
                if (cacheEntry.hasTag(requestProps.tag)) {
                    loadCachedParams(cacheEntry, requestProps.entry).ignoreElement()
                } else {
                    fetchParamsOrComplete(requestProps)
                }
            }
    }

    /**
     * Replaces every occurrence of each token, ignoring case. Example:
     * "vid=[mpxrefid]&c=[random]&p=[RANDOM]" with trackingId 42 and a drawn number 123 becomes
     * "vid=42&c=123&p=123"; [partner] becomes buildInfo.partner.
     */
    private fun substituteTokens(
        parameterizedString: String,
        videoItem: VideoItem
    ): String {
        var result = parameterizedString
        val tokens: Map<String, String> = mapOf(
            "[partner]" to buildInfo.partner,
            "[random]" to randomNumber(),
            "[mpxrefid]" to videoItem.trackingId
        )
        tokens.forEach { (key, value) ->
            result = result.replace(key, value, true)
        }
        return result
    }

    /**
     * Remote loadBidParams path. The ImaParams are filled when the Single is subscribed, and then
     * the DAI params, plus the bid when asked for, are merged in. Bid keys get an imafw_ prefix
     * (key k is sent as imafw_k), while DAI keys are added exactly as stored.
     */
    private fun getAmazonParams(
        context: Context,
        doAmazonBid: Boolean,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ): Single<QueryParams> {
        return Single.fromCallable {
            val result = ImaParams()
            addRequestParams(context, result, videoItem, videoReportingData)
            result
        }.run {
            if (doAmazonBid) {
                // zip waits for both sources. A bid with no answer within two seconds contributes
                // an empty map, and fetchDaiParams replaces its own errors with a fallback map.
                flatMap { imaParams ->
                    Single.zip(
                        getAmazonBidParams(context, videoItem),
                        fetchDaiParams(),
                        { amazonParams: Map<String, String>, daiParams: Map<String, Any> ->
                            amazonParams.forEach { (key, value) ->
                                imaParams.addParam("imafw_$key", value)
                            }
                            // value?.toString() sends each value in string form; for maps read
                            // back by readCachedParams a number appears in Double form, such as
                            // 1.0.
                            daiParams.forEach { (key, value) ->
                                imaParams.addParam(key, value?.toString())
                            }
                            Timber.d("FW DAI params: %s", imaParams.toParamString())
                            imaParams
                        }
                    )
                }
            } else {
                zipWith(fetchDaiParams()) { imaParams, daiParams ->
                    daiParams.forEach { (key, value) ->
                        imaParams.addParam(key, value?.toString())
                    }
                    imaParams
                }
            }
        }
    }

    /**
     * Local loadBidParams path: no remote params or DAI cache are involved, and bid entries go
     * into customParams with their keys unchanged, not prefixed as on the remote path.
     */
    private fun buildBidParams(
        context: Context,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession,
        doAmazonBid: Boolean
    ): Single<QueryParams> {
        val result = AdRequestBuilder()
        applyVideoParams(result, videoItem, videoReportingData)
        return if (doAmazonBid) {
            getAmazonBidParams(context, videoItem).map { amazonParams ->
                amazonParams.forEach { (key, value) ->
                    result.customParams.addParam(key, value)
                }
                return@map result
            }
        } else {
            Single.just(result)
        }
    }

    /**
     * The bidder is handed to Single.create, so it runs once per subscription, with the
     * application context. If it has not emitted within two seconds, timeout switches to fallback,
     * which logs the missed bid on subscription and emits an empty map.
     */
    private fun getAmazonBidParams(context: Context, videoItem: VideoItem): Single<Map<String, String>> {
        val fallback = Single.just(emptyMap<String, String>())
            .doOnSubscribe {
                // Timber.tag applies only to the next log call, so it must stay directly before
                // Timber.d.
                Timber.tag("AmazonAdBid")
                Timber.d("Bid failed. No response from SDK within timeout window")
            }
        val result = AdBreakPatternBidder(
            context.applicationContext,
            videoItem,
            appSettings,
            buildInfo
        )
        return Single.create(result).timeout(2L, TimeUnit.SECONDS, fallback)
    }

    /**
     * Public entry for bid params: skipRemoteAds selects the local AdRequestBuilder path or the
     * remote ImaParams path with DAI params.
     */
    fun loadBidParams(
        context: Context,
        doAmazonBid: Boolean,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ): Single<QueryParams> {
        // Both paths are subscribed on the scheduler from Schedulers.io(), so the caller's thread is
        // not blocked by the bidder or cache reads.
        return (
            if (skipRemoteAds) {
                buildBidParams(context, videoItem, videoReportingData, doAmazonBid)
            } else {
                getAmazonParams(context, doAmazonBid, videoItem, videoReportingData)
            }
        ).subscribeOn(Schedulers.io())
    }

    /**
     * Lookup for one RequestProps in three steps: the in-memory entry if unexpired with a matching
     * tag, else a stored row with a matching tag, else a network fetch. Errors from any step reach
     * the caller, where fetchDaiParams and fetchAdTagParams replace them.
     */
    private fun fetchAppParams(fmsProps: RequestProps): Single<Map<String, Any>> {
        return Single.just(fmsProps.entry)
            .subscribeOn(Schedulers.io())
            .flatMap { timedCache ->
                val cachedValue = timedCache.value
                if (timedCache.isValidForTag(fmsProps.tag) && cachedValue != null) {
                    Single.just(cachedValue)
                } else {
                    adRepository.observe(fmsProps.cacheKey)
                        .defaultIfEmpty(adRepository.emptyEntry)
                        .flatMap { cacheEntry ->
                            if (cacheEntry.hasTag(fmsProps.tag)) {
                                loadCachedParams(cacheEntry, fmsProps.entry)
                            } else {
                                // This branch relies on fetchFmsParams having stored params for
                                // the current tag. If skipRemoteAds is true, or the response has
                                // no params, the completable finishes without setting a value,
                                // and an entry never filled or filled for an older tag fails
                                // here, so the caller sends only its cache key map.
                                fetchParamsOrComplete(fmsProps).toSingle {
                                    if (fmsProps.entry.hasTag(fmsProps.tag)) {
                                        fmsProps.entry.value!!
                                    } else {
                                        error("No params stored for the current tag")
                                    }
                                }
                            }
                        }
                }
            }
    }

    /**
     * Deferred with fromCallable, so parsing runs on subscription, on the scheduler of the
     * surrounding chain.
     */
    private fun loadCachedParams(
        cacheEntry: CacheEntry,
        entry: TimedCache<Map<String, Any>>
    ): Single<Map<String, Any>> {
        return Single.fromCallable { readCachedParams(cacheEntry, entry) }
    }

    /**
     * Parses the stored JSON into entry and returns it; a JSON null becomes an empty map, and a
     * parse failure is thrown to the calling Single. Only value and expiry are set: entry.tag
     * keeps its earlier value, so isValidForTag matches later only if a previous fetchFmsParams
     * set the same tag.
     */
    private fun readCachedParams(
        cacheEntry: CacheEntry,
        entry: TimedCache<Map<String, Any>>
    ): Map<String, Any> {
        val map = mapAdapter.fromJson(cacheEntry.value)
        // expires is in milliseconds while TimedCache works in epoch seconds; for example 90500 ms
        // becomes 90.
        entry.expiresAt = TimeUnit.MILLISECONDS.toSeconds(cacheEntry.expires)
        entry.value = map ?: emptyMap()
        return entry.value ?: emptyMap()
    }

    /**
     * Network fetch for one RequestProps. When the response carries params, the in-memory entry is
     * updated first (expiry, value, tag) and the map is then written to adRepository with the same
     * ttl and tag. A response without params changes neither cache, and client errors propagate.
     */
    private fun fetchFmsParams(fmsProps: RequestProps): Completable {
        return apiClient.fetchFmsResponse(
            fmsProps.buildVersion,
            fmsProps.isUsingGoogleDai,
            fmsProps.limitAdTracking,
            fmsProps.adId,
            fmsProps.platform,
            fmsProps.appId,
            fmsProps.userRegion,
            fmsProps.userToken,
            fmsProps.isFallback
        ).subscribeOn(Schedulers.io())
            .flatMapCompletable { fmsResponse ->
                if (fmsResponse.params != null) {
                    fmsProps.entry.run {
                        // A missing ttl counts as 0, so the entry is valid only until the clock
                        // passes the current second. Example: ttl 300 fetched at second 1000 gives
                        // expiresAt 1300, valid through second 1300.
                        setTtlSeconds(fmsResponse.ttl ?: 0L)
                        value = fmsResponse.params ?: emptyMap()
                        tag = fmsProps.tag
                    }
                    adRepository.put(
                        fmsResponse.ttl ?: 0L,
                        fmsProps.cacheKey,
                        fmsResponse.params ?: emptyMap<String, Any>(),
                        fmsProps.tag
                    )
                } else {
                    Completable.complete()
                }
            }
    }

    /**
     * DAI lookup used by getAmazonParams. It has no skipRemoteAds check of its own; only its
     * network step is gated, through fetchParamsOrComplete.
     */
    private fun fetchDaiParams(): Single<Map<String, Any>> {
        val requestProps = RequestProps(
            true,
            advertisingSettings,
            appSettings,
            accessSettings,
            "fwadparams_dai",
            daiCache,
            buildInfo
        )
        // On any error it returns the in-memory map only if that map's tag equals the current tag,
        // else just the cache-key map. Example: after sign-in changes hashedId the tag changes, so
        // params kept for the previous state are dropped in favour of imafw__fw_vcid2 mapped to
        // cacheKey.
        return fetchAppParams(requestProps)
            .onErrorReturn { t ->
                val cacheKeyMap = ArrayMap<String, Any>().apply {
                    this["imafw__fw_vcid2"] = cacheKey
                }
                // When the entry holds no value, result is the cache-key map, so both branches
                // return the same map.
                val result = requestProps.entry.value ?: cacheKeyMap
                if (daiCache.hasTag(requestProps.tag)) {
                    result
                } else {
                    cacheKeyMap
                }
            }
    }

    /**
     * Same lookup and fallback as fetchDaiParams, but for the ad tag row and with the _fw_vcid2
     * key. A true skipRemoteAds returns an empty map without touching either cache.
     */
    private fun fetchAdTagParams(): Single<Map<String, Any>> {
        return if (skipRemoteAds) {
            Single.just(emptyMap())
        } else {
            val requestProps = RequestProps(
                false,
                advertisingSettings,
                appSettings,
                accessSettings,
                "fwadparams_adtag",
                adTagCache,
                buildInfo
            )
            fetchAppParams(requestProps)
                .onErrorReturn { t ->
                    val cacheKeyMap = ArrayMap<String, Any>().apply {
                        this["_fw_vcid2"] = cacheKey
                    }
                    val result = requestProps.entry.value ?: cacheKeyMap
                    if (adTagCache.hasTag(requestProps.tag)) {
                        result
                    } else {
                        cacheKeyMap
                    }
                }
        }
    }

    /**
     * Refetches both rows from the network in parallel, bypassing memory and stored rows.
     * mergeArray fails as soon as either fetch fails and disposes the other; the session listener
     * absorbs that error.
     */
    fun fetchAllParams(): Completable {
        return if (skipRemoteAds) {
            Completable.complete()
        } else {
            Completable.mergeArray(
                fetchParamsOrComplete(
                    RequestProps(
                        true,
                        advertisingSettings,
                        appSettings,
                        accessSettings,
                        "fwadparams_dai",
                        daiCache,
                        buildInfo
                    )
                ),
                fetchParamsOrComplete(
                    RequestProps(
                        false,
                        advertisingSettings,
                        appSettings,
                        accessSettings,
                        "fwadparams_adtag",
                        adTagCache,
                        buildInfo
                    )
                )
            )
        }
    }

    /**
     * Like fetchAllParams, but each row first tries its stored copy through fetchFromRepository,
     * so the network is used only for rows whose stored tag no longer matches.
     */
    fun fetchAllParamsSeparately(): Completable {
        return if (skipRemoteAds) {
            Completable.complete()
        } else {
            Completable.mergeArray(
                fetchFromRepository(
                    RequestProps(
                        true,
                        advertisingSettings,
                        appSettings,
                        accessSettings,
                        "fwadparams_dai",
                        daiCache,
                        buildInfo
                    )
                ),
                fetchFromRepository(
                    RequestProps(
                        false,
                        advertisingSettings,
                        appSettings,
                        accessSettings,
                        "fwadparams_adtag",
                        adTagCache,
                        buildInfo
                    )
                )
            )
        }
    }

    /**
     * Builds the ad tag URL. Locally, gampadUrl gets only the common params and is returned at
     * once; remotely, fwUrl gets the full FreeWheel params from addAdTagParams, and then every
     * fetched ad tag param is added after them.
     */
    fun buildAdRequest(
        context: Context,
        videoItem: VideoItem,
        videoReportingData: PlaybackSession
    ): Single<UrlBuilder> {
        return if (skipRemoteAds) {
            val result = AdTagRequest()
            result.setUrl(substituteTokens(gampadUrl, videoItem))
            applyAdTagParams(result, videoItem, videoReportingData)
            Single.just(result)
        } else {
            fetchAdTagParams()
                .map { adTagParams ->
                    val result = AdTagParser()
                    result.setUrl(substituteTokens(fwUrl, videoItem))
                    result.run {
                        addAdTagParams(context, this, videoItem, videoReportingData)
                        adTagParams.forEach { (key, value) ->
                            params.freewheel.addParam(key, value?.toString())
                        }
                        this
                    }
                }
        }
    }

    /**
     * Snapshot of the settings for one fetch, taken at construction; each call site makes a new
     * instance, so later setting changes show up only in new instances. cacheKey here is the
     * repository row name, not the manager's visitor cacheKey.
     */
    private class RequestProps(
        val isUsingGoogleDai: Boolean,
        advertisingSettings: AdvertisingSettings,
        appSettings: AppSettings,
        accessSettings: SessionStore,
        val cacheKey: String,
        val entry: TimedCache<Map<String, Any>>,
        private val buildInfo: BuildInfo
    ) {
        val platform: FmsClient.AdvertisingIdType
        val buildVersion: String = buildInfo.appVersion
        val limitAdTracking: Boolean
        val userToken: String?
        val userRegion: String?
        val appId: String?
        val adId: String
        val tag: String
        /**
         * Passed to fetchFmsResponse; nothing in this class sets it, so it stays false.
         */
        var isFallback: Boolean = false
            private set

        init {
            this.platform = FmsClient.AdvertisingIdType.ANDROID
            this.limitAdTracking = advertisingSettings.isLimitAdTracking
            this.userToken = accessSettings.hashedId
            this.userRegion = accessSettings.regId
            this.appId = appSettings.getDeviceId()
            this.adId = advertisingSettings.advertisingId ?: ""
            // HMAC-MD5 of the DAI flag, limit-ad-tracking state, hashed user id, region and ad id,
            // joined with semicolons; a null id is printed as "null". Any change among these, such
            // as signing in, yields a new tag, so entries saved under the old state stop matching.
            // appId and buildVersion are not part of it.
            this.tag = DigestHelper.hmacMd5(
                "tag",
                String.format(
                    Locale.US,
                    "%s;%s;%s;%s;%s",
                    isUsingGoogleDai,
                    limitAdTracking,
                    userToken,
                    userRegion,
                    adId
                )
            )
        }
    }

    /**
     * Mutable holder whose value and tag are read and written by several Rx chains; expiresAt is
     * in epoch seconds, and tag names the user state the value was fetched for.
     */
    private class TimedCache<T> {
        var value: T? = null
        var expiresAt: Long = 0L
        var tag: String = ""

        /**
         * Strictly greater, so an entry is still valid during its expiry second.
         */
        val isExpired: Boolean
            get() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) > expiresAt

        fun hasTag(tag: String): Boolean {
            return this.tag == tag
        }

        fun isValidForTag(tag: String): Boolean {
            return !isExpired && this.tag == tag
        }

        /**
         * Calculates the expiration from the current time plus TTL.
         * @param ttlAsSeconds
         */
        fun setTtlSeconds(ttlAsSeconds: Long) {
            this.expiresAt = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + ttlAsSeconds
        }
    }
}
