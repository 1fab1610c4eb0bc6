/*
 * Turns a fetched page description into a ChannelContent result: rows become channels, and each
 * row item becomes a promo, video, tag or action item attached to its channel. transformPage is
 * the full pass. It adds networks first so that rows can look them up, then the ordered rows, then
 * auth providers, playback strategies, global settings, the hero row and the page-level tag rows.
 * The other public transform methods each build a fresh ChannelContent for one slice of the page:
 * tag rows, existing channels, settings or shows tags. Every public method calls
 * page.checkPersisted() before doing any work, and most wrap their work in an Android trace
 * section.
 */
package app.page.transform

import android.os.Trace
import app.build.BuildInfo
import app.image2.SignInActionItemInfo
import app.page.ChannelContent
import app.page.RowItemMapper
import app.preferences.AppSettings
import app.support2.ResourceRepository
import com.renvivex.common.data.entities.page.AuthProvider
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Network
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.PlaybackStrategy
import com.renvivex.common.data.entities.page.items.CircleTagItem
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.data.entities.page.items.PromoLinkItem
import com.renvivex.common.data.entities.page.items.ShowInfoActionItem
import com.renvivex.common.data.entities.page.items.SignInActionItem
import com.renvivex.common.data.entities.page.items.ToggleActionItem
import com.renvivex.common.dto.ks.row.RowItem
import com.renvivex.common.dto.ks.row.RowMeta
import com.renvivex.common.dto.ks.row.tags.TagItem
import com.renvivex.common.dto.segmentTitles.SegmentLiveItem
import com.renvivex.common.dto.stats.Game
import java.util.Locale
import com.renvivex.common.dto.ks.Page as PageDto

class PageTransformer(
    private val resourceRepository: ResourceRepository,
    buildInfo: BuildInfo,
    private val appSettings: AppSettings
) : RowItemMapper(buildInfo, appSettings) {

    /**
     * Reads the optional provider blocks. Each block that is present adds its data to the result
     * independently of the other. When both blocks set a non-blank title, the allAccess block runs
     * second, so its value is the one kept.
     */
    private fun addAuthProviders(pageDto: PageDto, transformResult: ChannelContent) {
        pageDto.providers?.let {
            it.adobe?.let {
                val requestorId = it.requestorId.orEmpty()
                transformResult.addAuthProvider(
                    AuthProvider(
                        name = "adobe",
                        secondScreenUrl = requestorId,
                        providerUrl = it.authUrl.orEmpty(),
                        key = it.resourceId.orEmpty()
                    )
                )
                // A blank or missing requestor id leaves any title already on the result
                // unchanged.
                if (requestorId.isNotBlank()) {
                    transformResult.title = requestorId
                }
            }

            // A new AccessInfo is attached before its fields are filled. The fields are set in two
            // apply blocks, split around the title update.
            it.allAccess?.let { access ->
                val accessToken = access.accessToken.orEmpty()
                val accessInfo = ChannelContent.AccessInfo()
                transformResult.accessInfo = accessInfo
                accessInfo.apply {
                    deviceId = access.clientId
                    region = access.clientSecret
                    sessionToken = access.logoutUrl
                }
                if (accessToken.isNotBlank()) {
                    transformResult.title = accessToken
                }
                accessInfo.apply {
                    appVersion = access.appId
                    userId = access.deviceId
                    subscriberId = access.sessionId
                }
            }
        }
    }

    private fun addGlobalSettings(pageDto: PageDto, transformResult: ChannelContent) {
        pageDto.globalSettings?.let {
            // When the timestamp is missing, return@let leaves the timestamp already on the result
            // untouched instead of overwriting it.
            transformResult.timestamp = it.timestamp?.toLong() ?: return@let
        }
    }

    private fun addNetworks(pageDto: PageDto, transformResult: ChannelContent) {
        // Entries with a blank id or a null value are skipped, so only usable networks reach the
        // result. transformPage later keys these networks by id for row-item lookups.
        pageDto.networks?.forEach { (id, dto) ->
            if (id.isNotBlank() && dto != null) {
                transformResult.addNetwork(
                    Network(
                        id = id,
                        name = dto.streamUrl.orEmpty(),
                        fixedSizeLogoUrl = dto.code.orEmpty(),
                        logoUrl = dto.name.orEmpty(),
                        resource = dto.logoUrl.orEmpty()
                    )
                )
            }
        }
    }

    /**
     * Each playback block is added as its own named strategy only when the fields it depends on
     * are non-blank. A page can therefore yield anywhere from zero to four strategies, in a fixed
     * order.
     */
    private fun addPlaybackStrategies(pageDto: PageDto, transformResult: ChannelContent) {
        pageDto.playback?.let {
            it.syncbakPlayback
                ?.takeIf { it.appId.orEmpty().isNotBlank() && it.apiKey.orEmpty().isNotBlank() }
                ?.let {
                    transformResult.addPlaybackStrategy(
                        PlaybackStrategy(
                            name = "syncbak",
                            host = it.appId.orEmpty(),
                            key = it.apiKey.orEmpty()
                        )
                    )
                }
            it.clearkeyHls
                ?.takeIf { it.licenseUrl.orEmpty().isNotBlank() }
                ?.let {
                    transformResult.addPlaybackStrategy(
                        PlaybackStrategy(
                            name = "hls_encryption",
                            tokenUrl = it.licenseUrl.orEmpty()
                        )
                    )
                }
            // Both the key system and the nested widevine license URL must be non-blank. A missing
            // widevine object turns into an empty string and drops the strategy.
            it.fullDrm
                ?.takeIf { it.keySystem.orEmpty().isNotBlank() && it.widevine?.licenseUrl.orEmpty().isNotBlank() }
                ?.let {
                    transformResult.addPlaybackStrategy(
                        PlaybackStrategy(
                            name = "widevine",
                            tokenUrl = it.keySystem.orEmpty(),
                            licenseUrl = it.widevine?.licenseUrl.orEmpty()
                        )
                    )
                }
            // Only the opt-in value is required here. Missing matrix entries become empty strings
            // rather than suppressing the strategy.
            it.dmaDaiOptIn
                ?.takeIf { it.optIn.orEmpty().isNotBlank() }
                ?.let {
                    transformResult.addPlaybackStrategy(
                        PlaybackStrategy(
                            name = "dmadaioptin",
                            tokenUrl = it.optIn.orEmpty(),
                            playbackMatrixNoAuth = it.matrix?.primary.orEmpty(),
                            playbackMatrixParamountPlus = it.matrix?.secondary.orEmpty(),
                            playbackMatrixMvpd = it.matrix?.tertiary.orEmpty(),
                            playbackMatrixBoth = it.matrix?.fallback.orEmpty()
                        )
                    )
                }
        }
    }

    /**
     * Builds the hero channel at order 0, which is the same order value the first regular row
     * receives. When there are no explicit hero items, it falls back to a single item, and it
     * returns without adding a channel when no item can be found.
     */
    private fun addHeroRow(
        page: Page,
        pageDto: PageDto,
        transformResult: ChannelContent,
        networksMap: Map<String, Network>?,
        segmentTitlesDto: Map<String, SegmentLiveItem>?
    ) {
        val heroDto = pageDto.hero
        var meta = heroDto?.meta
        // Writes layout and type into the DTO's own meta object, so the caller's pageDto is
        // changed as a side effect.
        meta?.layout = "hero"
        meta?.type = "hero"

        val heroItems = heroDto?.items
        val items = if (!heroItems.isNullOrEmpty()) {
            heroItems
        } else {
            // Without hero items, fall back to the autoplay item or the first item of the first row
            val item = pageDto.rows?.firstNotNullOfOrNull { rowEntry ->
                rowEntry
                    .value
                    .firstOrNull { row -> row.id == page.autoplayVideoId }
            } ?: pageDto.order?.firstOrNull()?.id?.let { id -> pageDto.rows?.get(id)?.firstOrNull() }
            item?.let { listOf(it) } ?: return
        }

        // A synthetic meta is used only when the page has no hero meta at all, so the fallback
        // item still gets a channel with the hero layout and type.
        meta = meta ?: RowMeta().apply {
            id = "fallback_hero_row"
            layout = "hero"
            type = "hero"
            token = "fallback_token"
        }

        addRow(
            transformResult = transformResult,
            page = page,
            order = 0,
            rowMeta = meta,
            rowItems = items,
            networkMap = networksMap,
            autoplayVideoId = page.autoplayVideoId,
            segmentTitlesDto = segmentTitlesDto
        )
    }

    /**
     * Row positions are taken from the unfiltered order list by exact title match, and -1 means
     * that title is absent. These positions equal a regular row's order only when no blank-id
     * entries come before it, because transformPage numbers rows after filtering those entries
     * out.
     */
    private fun addPageLevelTagRows(pageDto: PageDto, transformResult: ChannelContent) {
        val rows = pageDto.order.orEmpty()

        val sportRowIndex = rows.indexOfFirst { it.title == "Sports" }
        val leagueRowIndex = rows.indexOfFirst { it.title == "Leagues" }
        val marketsRowIndex = rows.indexOfFirst { it.title == "Markets" }
        val showsRowIndex = rows.indexOfFirst { it.title == "Shows" }

        val hasRowOneTags = pageDto.tagRows?.rowOne?.isNotEmpty() == true
        val hasRowTwoTags = pageDto.tagRows?.rowTwo?.isNotEmpty() == true
        val hasRowThreeTags = pageDto.tagRows?.rowThree?.isNotEmpty() == true
        val hasRowFourTags = pageDto.tagRows?.rowFour?.isNotEmpty() == true

        // Only one of the sport and market rows is added. For example, if rowOne has tags but no
        // row is titled "Sports", the market tags are tried next. If both are available, the sport
        // row wins and the market tags are dropped.
        if (hasRowOneTags && sportRowIndex >= 0) {
            addCircleTagRow("sport_tag_row", pageDto.tagRows?.rowOne, transformResult, sportRowIndex, "Sports", "sporttags")
        } else if (hasRowThreeTags && marketsRowIndex >= 0) {
            addCircleTagRow("market_tag_row", pageDto.tagRows?.rowThree, transformResult, marketsRowIndex, "Local News", "markettags")
        }

        // The league and shows rows are decided independently, so each can be added alongside
        // whichever circle row was chosen above.
        if (hasRowTwoTags && leagueRowIndex >= 0) {
            addLeagueTagRow(pageDto, transformResult, leagueRowIndex)
        }

        if (hasRowFourTags && showsRowIndex >= 0) {
            addCircleTagRow("shows_tag_row", pageDto.tagRows?.rowFour, transformResult, showsRowIndex, "Shows", "shows")
        }
    }

    /**
     * Fills the settings channel with actions at fixed orders 0 to 4. The two sign-in actions
     * appear only when auth is enabled, the legal action can be disabled by the page, and the
     * contact and captions entries are always added.
     */
    private fun addSettingsActions(
        channel: Channel,
        pageDto: PageDto,
        transformResult: ChannelContent,
        isAllAuthEnabled: Boolean
    ) {
        if (isAllAuthEnabled) {
            transformResult.addSignInActionItem(
                channel = channel,
                actionItem = SignInActionItem(
                    id = "aa",
                    order = 0,
                    type = "aa"
                )
            )
            transformResult.addSignInActionItem(
                channel = channel,
                actionItem = SignInActionItem(
                    id = "mvpd",
                    order = 1,
                    type = "mvpd"
                )
            )
        }

        // The legal action is only hidden when it is explicitly disabled
        val actionEnabled = pageDto.settings?.primary?.enabled != false

        // Page-provided name and value override the bundled legal title and URL. Each one falls
        // back on its own, so one can come from the page and the other from resources.
        if (actionEnabled) {
            transformResult.addShowInfoActionItem(
                channel = channel,
                actionItem = ShowInfoActionItem(
                    order = 2,
                    id = "legal",
                    label = pageDto.settings?.primary?.name
                        ?: resourceRepository.getString(SignInActionItemInfo.legalTitle),
                    contentUrl = pageDto.settings?.primary?.value
                        ?: resourceRepository.getString(SignInActionItemInfo.legalUrl)
                )
            )
        }

        // The contact action points at an in-app dialog URI rather than a web page.
        transformResult.addShowInfoActionItem(
            channel = channel,
            actionItem = ShowInfoActionItem(
                order = 3,
                id = "contact",
                label = resourceRepository.getString(SignInActionItemInfo.contactTitle),
                contentUrl = "dialog://customer_support"
            )
        )

        transformResult.addToggleActionItem(
            channel = channel,
            actionItem = ToggleActionItem(
                order = 4,
                id = "cc"
            )
        )
    }

    /**
     * Creates one channel from row meta, ties it to the page through parentPage, and registers it
     * before adding its items. Each item's position in the list becomes its order.
     */
    private fun addRow(
        transformResult: ChannelContent,
        page: Page,
        order: Int,
        rowMeta: RowMeta,
        rowItems: List<RowItem>,
        networkMap: Map<String, Network>?,
        autoplayVideoId: String?,
        scoresDto: Map<String, Game>? = null,
        segmentTitlesDto: Map<String, SegmentLiveItem>?
    ) {
        val channel = Channel(
            id = rowMeta.id.orEmpty(),
            title = rowMeta.title.orEmpty(),
            type = getTypeRank(rowMeta.type),
            description = rowMeta.description.orEmpty(),
            layout = normalizeLayout(rowMeta.layout),
            entityTag = rowMeta.token.orEmpty(),
            order = order
        ).apply {
            // Links the channel back to its owning page entity. This is why every public entry
            // point first calls page.checkPersisted().
            parentPage.target = page
        }
        transformResult.putChannel(channel)

        rowItems.forEachIndexed { i, rowItem ->
            addRowItem(
                transformResult, channel, rowItem, i, networkMap, autoplayVideoId, scoresDto, segmentTitlesDto
            )
        }
    }

    /**
     * One row item can produce several results: a deeplink and a promo each add a PromoLinkItem
     * with the same id and order, and a video adds a media item on top of those.
     */
    private fun addRowItem(
        transformResult: ChannelContent,
        channel: Channel,
        rowItem: RowItem,
        index: Int,
        networkMap: Map<String, Network>?,
        autoplayVideoId: String?,
        scoresDto: Map<String, Game>? = null,
        segmentTitlesDto: Map<String, SegmentLiveItem>?
    ) {
        rowItem.deeplink?.let {
            transformResult.addPromoLinkItem(
                channel = channel,
                promoLinkItem = PromoLinkItem(
                    id = rowItem.id.orEmpty(),
                    headline = it.about?.title.orEmpty(),
                    url = it.url.orEmpty(),
                    secondaryUrl = it.storeLink.orEmpty(),
                    order = index,
                    thumbnail = getImageUrl(channel, it.about?.images),
                    description = it.about?.description.orEmpty(),
                    startDateTime = it.schedule?.videoStartDate ?: -1,
                    gameId = it.properties?.let { props -> props.value }.orEmpty()
                ).apply { this.channel()?.target = channel }
            )
        }

        rowItem.promo?.let {
            transformResult.addPromoLinkItem(
                channel = channel,
                promoLinkItem = PromoLinkItem(
                    id = rowItem.id.orEmpty(),
                    headline = it.title.orEmpty(),
                    order = index,
                    thumbnail = getImageUrl(channel, it.images),
                    tagId = it.tag?.id.orEmpty(),
                    tagKey = it.tag?.key.orEmpty(),
                    tagType = it.tag?.type?.name.orEmpty()
                ).apply { this.channel()?.target = channel }
            )
        }

        rowItem.video?.let {
            // The video kind is matched case-insensitively, using Locale.US so that, for example,
            // "VOD" maps to "vod" on any device locale. A missing key returns from the method.
            // This only skips the video, since the deeplink and promo blocks have already run.
            // Unknown kinds add nothing.
            when (it.properties?.key?.lowercase(Locale.US) ?: return) {
                "vod" -> addVodItem(transformResult, channel, rowItem, index, networkMap, scoresDto)
                "dvr" -> addDvrSegmentItem(transformResult, channel, rowItem, index, networkMap)
                "live", "live-linear" ->
                    addLiveItem(
                        transformResult, channel, rowItem, index, networkMap, autoplayVideoId, scoresDto, segmentTitlesDto
                    )
            }
        }
    }

    /**
     * Builds a circle-tag channel of type 6. The order comes from the caller, so the channel sits
     * at the position of its matching titled row.
     */
    private fun addCircleTagRow(
        id: String,
        tagItems: List<TagItem>?,
        transformResult: ChannelContent,
        order: Int,
        title: String,
        layout: String
    ) {
        val channel = Channel(
            id = id,
            title = title,
            type = 6,
            layout = layout,
            order = order
        )
        transformResult.putChannel(channel)

        // Each tagKey prefers the tag's key and falls back to the lowercased name. For example, an
        // empty key with the name "NFL" gives "nfl". A null list leaves the channel without items.
        tagItems?.forEachIndexed { index, item ->
            transformResult.addCircleTagItem(
                channel = channel,
                tagItem = CircleTagItem(
                    id = item.id.orEmpty(),
                    name = item.name.orEmpty(),
                    displayName = item.displayName.orEmpty(),
                    rolloverAnimationJsonUrl = item.lottieImageUrl.orEmpty(),
                    thumbnailUrl = item.staticImageUrl.orEmpty(),
                    thumbnailActiveUrl = item.staticActiveImageUrl.orEmpty(),
                    tagKey = item.tag?.key.orEmpty().ifBlank { item.tag?.name.orEmpty().lowercase(Locale.ROOT) },
                    order = index
                )
            )
        }
    }

    /**
     * The caller only invokes this when rowTwo is non-empty, so in that path the early return is
     * never reached after the channel has been put.
     */
    private fun addLeagueTagRow(pageDto: PageDto, transformResult: ChannelContent, order: Int) {
        val channel = Channel(
            id = "league_tag_row",
            title = "Leagues",
            type = 6,
            layout = "leaguetags",
            order = order
        )
        transformResult.putChannel(channel)

        val list = pageDto.tagRows?.rowTwo ?: return

        list.forEachIndexed { index, leagueTagItem ->
            transformResult.addLeagueTagItem(
                channel = channel,
                tagItem = LeagueTagItem(
                    id = leagueTagItem.id.orEmpty(),
                    name = leagueTagItem.name.orEmpty(),
                    displayName = leagueTagItem.displayName.orEmpty(),
                    rolloverAnimationJsonUrl = leagueTagItem.rolloverAnimationJsonUrl.orEmpty(),
                    thumbnailUrl = toResizeUrl(leagueTagItem.staticImageUrl),
                    order = index,
                    tagKey = leagueTagItem.tag?.key.orEmpty().ifBlank { leagueTagItem.tag?.name.orEmpty().lowercase(Locale.ROOT) },
                    abbreviation = leagueTagItem.abbreviation.orEmpty(),
                    displayAbbreviation = leagueTagItem.displayAbbreviation.orEmpty()
                )
            )
        }
    }

    /**
     * Runs the full transformation. Networks must be added before rows, because row items are
     * resolved against networksMap. The hero and tag rows come after the regular rows.
     */
    fun transformPage(
        page: Page,
        pageDto: PageDto,
        scoresDto: Map<String, Game>?,
        segmentTitlesDto: Map<String, SegmentLiveItem>?
    ): ChannelContent {
        page.checkPersisted()
        // The try/finally keeps beginSection and endSection paired, even when a transform step
        // throws.
        Trace.beginSection("PageTransform-transform")
        try {
            val transformResult = ChannelContent(page)
            val rows = pageDto.order.orEmpty()
            val channelItems = pageDto.rows.orEmpty()

            addNetworks(pageDto, transformResult)
            // associateBy keeps the last network when two share an id.
            val networksMap = transformResult.networks.associateBy { it.id }

            // Orders are indexes after blank-id rows are filtered out. A row with no items still
            // uses up its index, so orders can have gaps. For example, with rows A and B where A
            // has no items, only B is added, and it gets order 1.
            rows
                .filter { !it.id.isNullOrBlank() }
                .forEachIndexed { i, rowMeta ->
                    val rowId = rowMeta.id
                    // The explicit null check is needed because rowMeta.id cannot be smart-cast
                    // after the filter lambda.
                    if (rowId != null) {
                        channelItems[rowId]
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { rowItems ->
                                addRow(
                                    transformResult, page, i, rowMeta, rowItems, networksMap,
                                    page.autoplayVideoId, scoresDto, segmentTitlesDto
                                )
                            }
                    }
                }

            addAuthProviders(pageDto, transformResult)
            addPlaybackStrategies(pageDto, transformResult)
            addGlobalSettings(pageDto, transformResult)
            addHeroRow(page, pageDto, transformResult, networksMap, segmentTitlesDto)
            addPageLevelTagRows(pageDto, transformResult)

            return transformResult
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Delegates to transformPage. Its own trace section encloses the inner
     * "PageTransform-transform" section, so the trace shows them nested.
     */
    fun transformWithAisr(
        page: Page,
        pageDto: PageDto,
        scoresDto: Map<String, Game>?,
        segmentTitlesDto: Map<String, SegmentLiveItem>?
    ): ChannelContent {
        page.checkPersisted()
        Trace.beginSection("PageTransform-transformAISR")
        try {
            return transformPage(page, pageDto, scoresDto, segmentTitlesDto)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Each rowOne group becomes its own leaguetags channel, ordered by its index, and the group's
     * leagues become that channel's items, each ordered within the group.
     */
    fun transformTagRows(page: Page, pageDto: PageDto): ChannelContent {
        page.checkPersisted()
        Trace.beginSection("PageTransform-transform")
        try {
            val transformResult = ChannelContent(page)

            pageDto.tagRows?.rowOne?.forEachIndexed { index, unitedLeagueDto ->
                val channel = Channel(
                    id = unitedLeagueDto.id.orEmpty(),
                    title = unitedLeagueDto.name.orEmpty(),
                    type = 6,
                    layout = "leaguetags",
                    order = index
                )
                transformResult.putChannel(channel)

                unitedLeagueDto.leagues?.forEachIndexed { leagueIndex, leagueTagItem ->
                    transformResult.addLeagueTagItem(
                        channel = channel,
                        tagItem = LeagueTagItem(
                            id = leagueTagItem.id.orEmpty(),
                            name = leagueTagItem.name.orEmpty(),
                            displayName = leagueTagItem.displayName.orEmpty(),
                            thumbnailUrl = toResizeUrl(leagueTagItem.staticImageUrl),
                            rolloverAnimationJsonUrl = leagueTagItem.rolloverAnimationJsonUrl.orEmpty(),
                            order = leagueIndex,
                            tagKey = leagueTagItem.tag?.key.orEmpty().ifBlank { leagueTagItem.tag?.name.orEmpty().lowercase(Locale.ROOT) },
                            abbreviation = leagueTagItem.abbreviation.orEmpty(),
                            displayAbbreviation = leagueTagItem.displayAbbreviation.orEmpty()
                        )
                    )
                }
            }

            return transformResult
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Adds items to channels the caller already has, matched by row id. Row ids with no matching
     * channel are ignored. This path starts no trace section.
     */
    fun transformChannels(
        page: Page,
        channelList: List<Channel>,
        pageDto: PageDto,
        networkMap: Map<String, Network>?,
        autoplayVideoId: String?,
        scoresDto: Map<String, Game>?,
        segmentTitlesDto: Map<String, SegmentLiveItem>?
    ): ChannelContent {
        page.checkPersisted()
        val transformResult = ChannelContent(page)
        val channelMap = channelList.associateBy { it.id }
        val channelItems = pageDto.rows.orEmpty()

        // The hero row is added only when the page has a hero block. This is stricter than
        // transformPage, which can build a hero from the fallback item even without one.
        if (pageDto.hero != null) {
            addHeroRow(page, pageDto, transformResult, networkMap, segmentTitlesDto)
        }

        channelItems.forEach { entry ->
            channelMap[entry.key]?.let { channel ->
                if (entry.value.isEmpty()) {
                    // Empty rows still register their channel through addChannel, so the channel
                    // survives without items, unlike transformPage, which skips empty rows.
                    transformResult.addChannel(channel)
                } else {
                    entry.value.forEachIndexed { index, rowItem ->
                        addRowItem(
                            transformResult, channel, rowItem, index, networkMap,
                            autoplayVideoId, scoresDto, segmentTitlesDto
                        )
                    }
                }
            }
        }
        return transformResult
    }

    /**
     * Produces a result that carries only the page timestamp, with no channels.
     */
    fun transformGlobalSettings(page: Page, pageDto: PageDto): ChannelContent {
        page.checkPersisted()
        Trace.beginSection("PageTransform-transform")
        try {
            val transformResult = ChannelContent(page)
            addGlobalSettings(pageDto, transformResult)
            return transformResult
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Builds on transformGlobalSettings, so the settings channel shares a result that already
     * holds the timestamp. The nested call opens an inner trace section.
     */
    fun transformSettings(page: Page, pageDto: PageDto): ChannelContent {
        page.checkPersisted()
        Trace.beginSection("PageTransform-transformAISR")
        try {
            val transformResult = transformGlobalSettings(page, pageDto)

            // The settings channel uses type 4 with an empty title and is the only channel in this
            // result.
            val channel = Channel(type = 4, id = "settings", title = "", order = 0)
            transformResult.putChannel(channel)

            addSettingsActions(channel, pageDto, transformResult, appSettings.anyAuthEnabled)
            return transformResult
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Produces a standalone shows channel at order 0 with the same tag mapping addCircleTagRow
     * uses. The channel is put even when rowFour is missing or empty.
     */
    fun transformShowsTagRow(page: Page, pageDto: PageDto): ChannelContent {
        page.checkPersisted()
        Trace.beginSection("PageTransform-transform")
        try {
            val transformResult = ChannelContent(page)

            val channel = Channel(
                id = "shows",
                title = "Shows",
                type = 6,
                layout = "shows",
                order = 0
            )
            transformResult.putChannel(channel)

            pageDto.tagRows?.rowFour?.forEachIndexed { index, tagsDto ->
                transformResult.addCircleTagItem(
                    channel = channel,
                    tagItem = CircleTagItem(
                        id = tagsDto.id.orEmpty(),
                        name = tagsDto.name.orEmpty(),
                        displayName = tagsDto.displayName.orEmpty(),
                        rolloverAnimationJsonUrl = tagsDto.lottieImageUrl.orEmpty(),
                        thumbnailUrl = tagsDto.staticImageUrl.orEmpty(),
                        thumbnailActiveUrl = tagsDto.staticActiveImageUrl.orEmpty(),
                        tagKey = tagsDto.tag?.key.orEmpty().ifBlank { tagsDto.tag?.name.orEmpty().lowercase(Locale.ROOT) },
                        order = index
                    )
                )
            }

            return transformResult
        } finally {
            Trace.endSection()
        }
    }
}
