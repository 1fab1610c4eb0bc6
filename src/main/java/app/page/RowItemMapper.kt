/*
 * Turns row item DTOs from a page feed into live, VOD, DVR-segment and promo-link entities, and
 * hands them to a ChannelContent collector. Each video-based add method returns early when the row
 * has no video, or when provider auth is off in settings and the video lists providers. It then
 * builds the entity, links it to the channel, applies auth and, for live and VOD, game highlights,
 * and validates last so the checks see the finished item. Promo and deep-link rows skip the auth
 * gate and validation. Shared helpers normalize the playback type, pick stream and image URLs, and
 * normalize providers.
 */
package app.page

import app.build.BuildInfo
import database.BaseEntity as PersistedEntity
import app.preferences.AppSettings
import app.support2.formatDuration
import app.support2.millisToSeconds
import app.video.model.HighlightsHolder
import app.video.model.LiveItemHandler
import app.video.model.PlaybackAccess
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Network
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.Highlights
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.VodItem
import com.renvivex.common.dto.ks.row.RowItem
import com.renvivex.common.dto.ks.row.item.Image
import com.renvivex.common.dto.ks.row.item.Video
import com.renvivex.common.dto.segmentTitles.SegmentLiveItem
import com.renvivex.common.dto.stats.Game
import java.util.Locale

abstract class RowItemMapper(
        private val buildInfo: BuildInfo,
        private val appSettings: AppSettings
) {

    companion object {
    }

    /**
     * Playback types a live, VOD or DVR item may carry. "" is what normalizePlayback gives both
     * for a missing value and for "openhls", so an item with no playback value still passes
     * isAllowedType.
     */
    private val allowedTypes: List<String> = listOf("", "openhls", "syncbak", "hls_encryption", "fulldrm", "dmadaioptin")

    /**
     * Matching ignores case, so "DVR" gives 3. A null or unlisted type gives 0.
     */
    protected fun getTypeRank(type: String?): Int = when (type?.lowercase(Locale.US)) {
        "dvr" -> 3
        "hero" -> 5
        "event" -> 1
        else -> 0
    }

    // League id -> short league name, used when the game has no league name of its own
    private val leagueNames: Map<String, String> = mapOf(
            "52" to "MLB", "53" to "MLS", "54" to "NBA", "55" to "NCAAB",
            "56" to "NCAAF", "58" to "NCAAW", "59" to "NFL", "60" to "NHL", "73" to "WNBA",
            "1236988" to "EPL", "1236989" to "BUND", "1236990" to "FRAN", "1236991" to "HOLL",
            "1236992" to "LIGA", "1236993" to "SERI", "1236994" to "CHLG",
            "2227253" to "UEFA", "2227254" to "SCOT", "2227255" to "BRAZ", "2227256" to "ARGE",
            "2227257" to "FMF", "3117101" to "NWSL", "3117102" to "CNCFWCQF", "64" to "PGA"
    )

    /**
     * Lowercases with the default locale. Null gives "", so callers can compare without null
     * checks.
     */
    protected fun normalizeLayout(layout: String?): String = layout?.lowercase() ?: ""

    /**
     * Example: "OpenHLS" becomes "", "FullDRM" becomes "fulldrm" and null becomes "". Each of
     * these is then accepted by isAllowedType.
     */
    protected fun normalizePlayback(playback: String?): String =
            playback?.lowercase(Locale.getDefault())?.let { if (it == "openhls") "" else it } ?: ""

    protected fun getPlaybackProtocol(videoDto: Video): String =
            normalizePlayback(videoDto.playback)

    protected fun isAllowedType(type: String): Boolean = type in allowedTypes

    /**
     * Only these two layout names count, and they are compared after lowercasing, so
     * "ThreeAcrossHighlight" also matches.
     */
    protected fun String.isHighlightLayout(): Boolean {
        val layout = this.lowercase()
        return layout == "threeacrosshighlight" || layout == "fouracrosshighlight"
    }

    protected fun toResizeUrl(url: String?): String =
            if (url.isNullOrEmpty()) "" else "resize://$url"

    /**
     * The "oneacross" comparison is exact and case-sensitive. Those channels get the 16x5 image,
     * and every other layout gets the 16x9 one.
     */
    protected fun getImageUrl(channel: Channel, images: Image?): String =
            if ("oneacross" == channel.layout) getOneAcrossImageUrl(images) else getStandardImageUrl(images)

    protected fun getOneAcrossImageUrl(images: Image?): String =
            toResizeUrl(images?.baseImage16X5)

    protected fun getStandardImageUrl(images: Image?): String =
            toResizeUrl(images?.baseImage16X9)

    /**
     * Used for the live item's upcoming-event image, which is always the 16x9 image whatever the
     * channel layout.
     */
    private fun getDefaultImageUrl(images: Image?): String = getStandardImageUrl(images)

    protected fun getStreamUrl(videoDto: Video): String {
        val playback = videoDto.playback ?: ""
        // The playback is compared with "fullDRM", ignoring case. When they are equal, the
        // DASH source URL is used, otherwise the HLS one. A missing source gives "" rather than
        // null.
        return if (playback.equals("fullDRM", true))
            videoDto.sources?.dash?.url ?: ""
        else
            videoDto.sources?.hls?.url ?: ""
    }

    /**
     * An empty provider list clears the restriction, the network and the authentication list.
     * Otherwise the item is marked restricted with the providers and the video's network, or ""
     * when that is absent. The validators read isRestricted(), so this must run before them.
     */
    protected fun applyAuthProviders(restricted: PlaybackAccess, videoDto: Video, authProviders: List<String>) {
        val network = videoDto.network ?: ""
        if (authProviders.isEmpty()) {
            restricted.setRestricted(false)
            restricted.setNetwork("")
            restricted.setAuthentication(ArrayList())
        } else {
            restricted.setRestricted(true)
            restricted.setAuthentication(authProviders)
            restricted.setNetwork(network)
        }
    }

    // Lowercases the providers and maps the legacy "allaccess" provider to "paramountplus"
    protected fun normalizeAuthProviders(array: Array<String>?): List<String> =
            array?.map {
                val provider = it.lowercase(Locale.getDefault())
                // Duplicates are removed after mapping, so listing both the legacy name and its
                // replacement yields a single entry. A null array gives an empty list.
                if (provider == "allaccess") "paramountplus" else provider
            }?.let { it.distinct() } ?: emptyList()

    /**
     * Always resets liveTitle to "" and stores the start time as the live item id first, so an
     * item without an event still gets both. The rest runs only when there is a pregame video, a
     * post-event value or status "upcoming". In that case liveTitle becomes the status, a pregame
     * LiveItem (or null) is set, and postEvent becomes the stream URL.
     */
    protected fun applyEventInfo(transitional: LiveItemHandler, videoDto: Video) {
        transitional.liveTitle = ""
        // A missing schedule gives 0, which makes the "pre" branch below return before comparing
        // against the clock.
        val startTime = videoDto.schedule?.videoStartDate ?: 0L
        transitional.setLiveItemId(startTime)

        val event = videoDto.event ?: return
        if (event.pregame != null || event.postEvent != null || event.status == "upcoming") {
            val status = event.status ?: ""
            transitional.liveTitle = status

            val stageVideo = event.pregame
            // A pregame stage video becomes a LiveItem classified "live". A missing DAI priority
            // gives -1, and missing DAI strings give "".
            transitional.setLiveItem(if (stageVideo != null) {
                val contentId = stageVideo.getContentId()
                val viacomId = stageVideo.viacomContentId ?: ""
                val playback = normalizePlayback(stageVideo.playback)
                val title = stageVideo.title ?: ""
                val thumbnail = toResizeUrl(stageVideo.thumbnail)

                // The URL is chosen from the parent video's playback and sources, not the stage
                // video's, using the same fullDRM rule as getStreamUrl. A missing source ends up
                // as "".
                val videoPlayback = videoDto.playback ?: ""
                val url = if (videoPlayback.equals("fullDRM", true))
                    videoDto.sources?.dash?.url
                else
                    videoDto.sources?.hls?.url

                val dai = stageVideo.dai
                val daiApiUrl = dai?.apiUrl ?: ""
                val daiContentSource = dai?.contentSource ?: ""
                val daiPriority = dai?.priority ?: -1
                val daiAssetKey = dai?.assetKey ?: ""
                val useDai = stageVideo.useDai ?: false
                val network = stageVideo.network ?: ""
                val authProviders = normalizeAuthProviders(videoDto.authentication)

                LiveItem(
                        daiId = daiAssetKey,
                        daiAPIKey = daiApiUrl,
                        daiCsid = daiContentSource,
                        daiApto = daiPriority,
                        requiresDai = useDai,
                        headline = title,
                        shortHeadline = title,
                        url = url ?: "",
                        trackingId = contentId,
                        viacomContentId = viacomId,
                        thumbnail = thumbnail,
                        authentication = authProviders,
                        network = network,
                        playbackType = playback,
                        classification = "live"
                )
            } else {
                null
            })

            // A missing post-event value stores "" as the stream URL.
            transitional.setStreamUrl(event.postEvent ?: "")

            // For "pre", a start time below 1 leaves the title as "pre". A start time earlier than
            // now, measured in seconds, switches it to "active". Example: start 1000 with now at
            // 2000 seconds gives "active".
            if (status == "pre") {
                if (startTime < 1) return
                if (startTime < System.currentTimeMillis().millisToSeconds()) {
                    transitional.liveTitle = "active"
                }
            } else if (status == "upcoming") {
                transitional.liveTitle = status
            }
        }
    }

    /**
     * A null game leaves the holder's highlights untouched. Team and league logos are built as
     * imageBaseUrl/<id>.png, and only when that id is present.
     */
    protected fun applyGameHighlights(highlightsAvailable: HighlightsHolder, game: Game?) {
        game ?: return

        val highlights = Highlights()

        game.awayTeamId?.let { highlights.awayTeamLogo = "${buildInfo.imageBaseUrl}/$it.png" }
        // A blank nickname counts as missing. Nickname "  " with medium name "Hawks" gives
        // "Hawks", and neither gives "".
        highlights.awayTeamNickName = game.awayTeam?.nickName?.ifBlank { null } ?: game.awayTeam?.mediumName ?: ""
        highlights.awayTeamScore = game.awayTeamScore ?: ""

        game.homeTeamId?.let { highlights.homeTeamLogo = "${buildInfo.imageBaseUrl}/$it.png" }
        highlights.homeTeamNickName = game.homeTeam?.nickName?.ifBlank { null } ?: game.homeTeam?.mediumName ?: ""
        highlights.homeTeamScore = game.homeTeamScore ?: ""

        game.leagueId?.let { id ->
            highlights.leagueLogo = "${buildInfo.imageBaseUrl}/$id.png"
            // Set only when a league id exists. The game's own league name wins, then the id
            // lookup, then "".
            highlights.leagueName = game.leagueName ?: leagueNames[id] ?: ""
        }

        game.scheduledTime?.let {
            // Parsed as an ISO offset date-time into epoch seconds. Any parse failure stores 0
            // instead of throwing, and an absent time leaves the default.
            highlights.scheduledDateTime = try {
                java.time.Instant.from(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(it)).epochSecond
            } catch (e: Exception) {
                0L
            }
        }

        highlights.gameDetail = game.gameTypeDetail ?: ""

        // Assigned last, so the holder only ever receives a fully filled object. The
        // highlight-layout checks in the validators test this field for null.
        highlightsAvailable.highlights = highlights
    }

    /**
     * The blank-item rejection needs all five conditions at once. A non-DAI, unrestricted
     * "live-linear" item with a blank URL and blank playback is dropped. The same item classified
     * "live" passes this step, and since "" is an allowed type it passes the next step too.
     */
    protected fun isValidLiveItem(item: LiveItem, channel: Channel): Boolean {
        if (!item.isDai &&
                !item.isRestricted() &&
                item.url.isBlank() &&
                item.playbackType.isBlank() &&
                item.classification == "live-linear") {
            return false
        }
        if (!isAllowedType(item.playbackType)) return false
        // On highlight layouts, items without game highlights are dropped, so applyGameHighlights
        // must run before this check.
        if (channel.layout.isHighlightLayout() && item.highlights == null) return false
        return true
    }

    /**
     * An unrestricted VOD item needs a non-empty URL. A restricted one passes with an empty URL.
     */
    protected fun isValidVodItem(item: VodItem, channel: Channel): Boolean {
        if (!item.isRestricted() && item.url.isEmpty()) return false
        if (!isAllowedType(item.playbackType)) return false
        if (channel.layout.isHighlightLayout() && item.highlights == null) return false
        return true
    }

    /**
     * Same URL and type rules as VOD, with no highlight-layout check.
     */
    protected fun isValidDvrItem(item: DvrSegmentItem): Boolean {
        if (!item.isRestricted() && item.url.isEmpty()) return false
        if (!isAllowedType(item.playbackType)) return false
        return true
    }

    /**
     * Builds the item from the row's video, then links the channel, applies auth, applies event
     * info and applies highlights before validating. Validation depends on the restriction,
     * classification and highlights set by those steps.
     */
    protected fun addLiveItem(
            transformResult: ChannelContent,
            channel: Channel,
            rowItem: RowItem,
            index: Int,
            networkMap: Map<String, Network>?,
            autoplayVideoId: String?,
            scoresDto: Map<String, Game>?,
            segmentTitlesDto: Map<String, SegmentLiveItem>?
    ) {
        val video = rowItem.video ?: return

        val authProviders = normalizeAuthProviders(video.authentication)
        // Items are skipped when the setting is off and any provider is listed.
        if (!appSettings.getPplusAuthEnabled() && authProviders.any()) {
            return
        }

        // A null map or unknown network key gives null, and every network field then falls back to
        // "".
        val network = networkMap?.get(video.network)
        val itemId = rowItem.id.orEmpty()

        // Autoplay is set only when a non-empty autoplay id equals the row id.
        val isAutoplay = !autoplayVideoId.isNullOrEmpty() && rowItem.id == autoplayVideoId
        val isClosedCaptionOn = !(video.flags?.suppressPreroll ?: false)
        val isDai = video.flags?.useDai ?: false

        val about = video.about
        val title = about?.title.orEmpty()
        val shortTitle = about?.shortTitle.orEmpty()
        // A segment title found in the segment-titles map, keyed by item id, takes precedence over
        // the one in about.
        val segmentTitle = segmentTitlesDto?.get(itemId)?.segmentTitle ?: about?.segmentTitle.orEmpty()
        val streamUrl = getStreamUrl(video)
        val imageUrl = getImageUrl(channel, about?.images)
        val networkName = network?.name.orEmpty()
        val networkLogoUrl = network?.logoUrl.orEmpty()
        val networkLogoUrlFixedSize = network?.fixedSizeLogoUrl.orEmpty()
        val defaultImageUrl = getDefaultImageUrl(about?.images)
        val trackingId = video.identifiers?.trackingId.orEmpty()
        val viacomContentId = video.identifiers?.viacomContentId.orEmpty()
        val daiApiUrl = video.ads?.dai?.apiUrl.orEmpty()
        val daiContentSource = video.ads?.dai?.contentSource.orEmpty()
        val daiPriority = video.ads?.dai?.priority ?: -1
        val daiAssetKey = video.ads?.dai?.assetKey.orEmpty()
        val daiStreamId = video.ads?.dai?.streamId.orEmpty()
        val description = about?.description.orEmpty()
        // Example: "LIVE-LINEAR" in any case gives "live-linear". Anything else, including a
        // missing key, gives "live". isValidLiveItem relies on this value.
        val classification = video.properties?.key.orEmpty().lowercase(Locale.US).let { key ->
            if (key == "live-linear") key else "live"
        }
        val prefix = about?.prefix.orEmpty()
        val type = getPlaybackProtocol(video)
        // properties.value serves both as gameId and as the key into the scores map below.
        val eventName = video.properties?.value.orEmpty()
        val isParamountPlus = video.authenticationDetails?.paramountplus?.essentials ?: false
        val isParamountPlusPlus = video.authenticationDetails?.paramountplus?.premium ?: false

        val item = LiveItem(
                daiId = daiAssetKey,
                daiAPIKey = daiApiUrl,
                daiCsid = daiContentSource,
                daiApto = daiPriority,
                daiOt = daiStreamId,
                requiresDai = isDai,
                autoplay = isAutoplay,
                id = itemId,
                headline = title,
                shortHeadline = shortTitle,
                description = description,
                url = streamUrl,
                trackingId = trackingId,
                viacomContentId = viacomContentId,
                thumbnail = imageUrl,
                requiresPreroll = isClosedCaptionOn,
                order = index,
                playbackType = type,
                title = title,
                ppEssentialsPlaybackAllowed = isParamountPlus,
                ppPremiumPlaybackAllowed = isParamountPlusPlus,
                prefix = prefix,
                upcomingEventImage = defaultImageUrl,
                networkName = networkName,
                networkLogo = networkLogoUrl,
                cellNetworkLogo = networkLogoUrlFixedSize,
                segmentTitle = segmentTitle,
                classification = classification,
                gameId = eventName
        )

        item.channel.target = channel
        applyAuthProviders(item, video, authProviders)
        // Runs after construction because it overwrites liveTitle and the live item id, and may
        // attach a pregame item.
        applyEventInfo(item, video)

        // No scores map or no entry for this key passes null, which leaves highlights unset.
        applyGameHighlights(item, scoresDto?.get(eventName))

        // Items that fail validation are dropped without any signal to the caller.
        if (isValidLiveItem(item, channel)) {
            transformResult.addLiveItem(channel, item)
        }
    }

    /**
     * Same flow as addLiveItem, but without event info, autoplay or segment titles. Missing
     * publish date and duration become 0.
     */
    protected fun addVodItem(
            transformResult: ChannelContent,
            channel: Channel,
            rowItem: RowItem,
            index: Int,
            networkMap: Map<String, Network>?,
            scoresDto: Map<String, Game>?
    ) {
        val video = rowItem.video ?: return

        val authProviders = normalizeAuthProviders(video.authentication)
        if (!appSettings.getPplusAuthEnabled() && authProviders.any()) {
            return
        }

        val about = video.about
        val network = networkMap?.get(video.network)

        val item = VodItem(
                id = rowItem.id.orEmpty(),
                headline = about?.title.orEmpty(),
                shortHeadline = about?.shortTitle.orEmpty(),
                url = getStreamUrl(video),
                trackingId = video.identifiers?.trackingId.orEmpty(),
                viacomContentId = video.identifiers?.viacomContentId.orEmpty(),
                thumbnail = getImageUrl(channel, about?.images),
                requiresPreroll = !(video.flags?.suppressPreroll ?: false),
                order = index,
                publishDate = about?.publishedOn ?: 0L,
                durationAsSeconds = about?.duration?.toInt() ?: 0,
                durationLabel = formatDuration(about?.duration ?: 0L),
                playbackType = getPlaybackProtocol(video),
                networkName = network?.name.orEmpty(),
                networkLogo = network?.logoUrl.orEmpty(),
                cellNetworkLogo = network?.fixedSizeLogoUrl.orEmpty(),
                gameId = video.properties?.value.orEmpty(),
                title = about?.title.orEmpty()
        )

        item.channel.target = channel
        applyAuthProviders(item, video, authProviders)

        // Uses properties.value as the scores key, the same value stored as gameId.
        applyGameHighlights(item, scoresDto?.get(video.properties?.value.orEmpty()))

        if (isValidVodItem(item, channel)) {
            transformResult.addVodItem(channel, item)
        }
    }

    /**
     * DVR segments get no game highlights. A missing publish date or duration becomes -1 rather
     * than 0, while the duration label is still formatted from 0.
     */
    protected fun addDvrSegmentItem(
            transformResult: ChannelContent,
            channel: Channel,
            rowItem: RowItem,
            index: Int,
            networkMap: Map<String, Network>?
    ) {
        val video = rowItem.video ?: return

        val authProviders = normalizeAuthProviders(video.authentication)
        if (!appSettings.getPplusAuthEnabled() && authProviders.any()) {
            return
        }

        val about = video.about
        val network = networkMap?.get(video.network)
        val itemId = rowItem.id.orEmpty()

        val publishedOn = about?.publishedOn ?: -1L
        val duration = about?.duration?.toInt() ?: -1
        val durationFormatted = formatDuration(about?.duration ?: 0L)
        val title = about?.title.orEmpty()
        val shortTitle = about?.shortTitle.orEmpty()
        val streamUrl = getStreamUrl(video)
        val trackingId = video.identifiers?.trackingId.orEmpty()
        val viacomContentId = video.identifiers?.viacomContentId.orEmpty()
        val slug = video.identifiers?.slug.orEmpty()
        val isClosedCaptionOn = !(video.flags?.suppressPreroll ?: false)
        val type = getPlaybackProtocol(video)
        val networkName = network?.name.orEmpty()
        val networkLogoUrl = network?.logoUrl.orEmpty()
        val networkLogoUrlFixedSize = network?.fixedSizeLogoUrl.orEmpty()
        // The title field takes about.title, the same value as the headline.
        val guid = about?.title.orEmpty()

        val item = DvrSegmentItem(
                publishDate = publishedOn,
                durationAsSeconds = duration,
                durationLabel = durationFormatted,
                dvrSlug = slug,
                id = itemId,
                headline = title,
                shortHeadline = shortTitle,
                description = "",
                url = streamUrl,
                trackingId = trackingId,
                viacomContentId = viacomContentId,
                requiresPreroll = isClosedCaptionOn,
                order = index,
                playbackType = type,
                title = guid,
                networkName = networkName,
                networkLogo = networkLogoUrl,
                cellNetworkLogo = networkLogoUrlFixedSize
        )

        // channel() may return null. The channel link is then skipped, but the item is still
        // validated and added.
        item.channel()?.target = channel
        applyAuthProviders(item, video, authProviders)

        if (isValidDvrItem(item)) {
            transformResult.addDvrSegmentItem(channel, item)
        }
    }

    /**
     * No auth gate and no validation: every row with a promo payload is added.
     */
    protected fun addPromoItem(
            transformResult: ChannelContent,
            channel: Channel,
            rowItem: RowItem,
            index: Int
    ) {
        val promoDto = rowItem.promo ?: return

        val item = PromoLinkItem().apply {
            id = rowItem.id.orEmpty()
            headline = promoDto.title.orEmpty()
            order = index
            thumbnail = getImageUrl(channel, promoDto.images)
            tagId = promoDto.tag?.id.orEmpty()
            tagKey = promoDto.tag?.key.orEmpty()
            // Stores the name of the tag type. A missing tag or type gives "".
            tagType = promoDto.tag?.type?.name.orEmpty()
        }

        item.channel()?.target = channel
        transformResult.addPromoLinkItem(channel, item)
    }

    /**
     * The deep-link URL is the primary URL and the store link the secondary one. A missing
     * schedule gives a start time of -1. Like promos, these are added without validation.
     */
    protected fun addDeepLinkItem(
            transformResult: ChannelContent,
            channel: Channel,
            rowItem: RowItem,
            index: Int
    ) {
        val deeplink = rowItem.deeplink ?: return

        val item = PromoLinkItem().apply {
            id = rowItem.id.orEmpty()
            headline = deeplink.about?.title.orEmpty()
            url = deeplink.url.orEmpty()
            secondaryUrl = deeplink.storeLink.orEmpty()
            this.order = index
            thumbnail = getImageUrl(channel, deeplink.about?.images)
            description = deeplink.about?.description.orEmpty()
            startDateTime = deeplink.schedule?.videoStartDate ?: -1L
            gameId = deeplink.properties?.value.orEmpty()
        }

        item.channel()?.target = channel
        transformResult.addPromoLinkItem(channel, item)
    }

    /**
     * Throws IllegalArgumentException naming the runtime class when the entity reports it is not
     * persisted.
     */
    protected fun PersistedEntity.checkPersisted() {
        if (!isPersisted) {
            throw IllegalArgumentException("${this::class.java.name} object has not been persisted in the database")
        }
    }
}
