/*
 * Converts a tag page's rows into channels and items inside a ChannelContent; subclasses walk the
 * whole page through transform. addContentRow makes one channel per ContentRow, links it to the
 * page and stores it. It then passes each row item, with its position, to addRowItem, which picks
 * RowItemMapper add methods from the item's deeplink, promo and video fields. addLeagueTagRow
 * builds one fixed channel and fills it with LeagueTagItem entries from the page's related
 * leagues, resolving each tag key and thumbnail url. In both paths the channel is put into the
 * result before any item is added to it.
 */
package pagetransform

import app.page.ChannelContent
import app.page.RowItemMapper
import app.preferences.AppSettings
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Network
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.data.entities.page.items.LeagueTagItem
import com.renvivex.common.dto.ks.row.RowItem
import com.renvivex.common.dto.stats.Game
import com.renvivex.common.dto.tag.ContentRow
import com.renvivex.common.dto.tag.TagPage
import com.renvivex.common.dto.ks.row.tags.TagItem
import java.util.Locale
import app.build.BuildInfo

/**
 * Abstract base for mapping tag-based page content into [ChannelContent].
 * Shares the routing of row items by type and the league-tag row construction.
 */
abstract class BaseTagRowMapper(
    buildInfo: BuildInfo,
    appSettings: AppSettings,
) : RowItemMapper(buildInfo, appSettings) {

    /** Maps a tag page into its channel content. */
    abstract fun transform(
        page: Page,
        pageDto: TagPage,
        networkMap: Map<String, Network>?,
        scores: Map<String, Game>?,
    ): ChannelContent

    /**
     * Shared item-type dispatcher.
     * Routes each [rowItem] to the correct add*Item method based on its type.
     */
    protected fun addRowItem(
        transformResult: ChannelContent,
        channel: Channel,
        rowItem: RowItem,
        index: Int,
        networkMap: Map<String, Network>?,
        autoplayVideoId: String?,
        scoresDto: Map<String, Game>?,
    ) {
        // The checks do not exclude each other: an item with a deeplink, a promo and a video is
        // passed to up to three add methods for the same channel and index.
        if (rowItem.deeplink != null) {
            addDeepLinkItem(transformResult, channel, rowItem, index)
        }
        if (rowItem.promo != null) {
            addPromoItem(transformResult, channel, rowItem, index)
        }
        // Items without a video stop after the deeplink and promo checks.
        val video = rowItem.video ?: return
        // Lowercasing with Locale.US makes keys such as "VOD" or "Live-Linear" match on any device
        // locale; a null or unlisted key adds nothing for the video.
        when (video.properties?.key?.lowercase(Locale.US)) {
            "dvr" -> {
                addDvrSegmentItem(transformResult, channel, rowItem, index, networkMap)
            }
            "vod" -> {
                addVodItem(transformResult, channel, rowItem, index, networkMap, scoresDto)
            }
            "live", "live-linear" -> {
                addLiveItem(transformResult, channel, rowItem, index, networkMap, autoplayVideoId, scoresDto, null)
            }
        }
    }

    /**
     * Populates league tag items from [TagPage.relatedLeagues].
     */
    protected fun addRelatedLeagues(
        pageDto: TagPage,
        transformResult: ChannelContent,
    ) {
        addLeagueTagRow(pageDto, transformResult)
    }

    /**
     * Creates an auto-generated channel for the [LeagueTagItem] row.
     */
    protected fun addLeagueTagRow(
        pageDto: TagPage,
        transformResult: ChannelContent,
    ) {
        val channel = Channel(
            title = "Related Leagues",
            order = 1,
            id = "league_tag_row",
            layout = "leaguetags",
            type = 6,
        )
        // The channel is put before the loop, so it is added even when relatedLeagues is null or
        // empty.
        transformResult.putChannel(channel)
        // Each item's order is its position in relatedLeagues, starting at 0.
        pageDto.relatedLeagues?.forEachIndexed { index, leagueTagItem ->
            val tag =
                if (!leagueTagItem.tag?.key.isNullOrBlank()) {
                    leagueTagItem.tag?.key.orEmpty()
                } else {
                    leagueTagItem.tag?.name.orEmpty().lowercase()
                }
            transformResult.addLeagueTagItem(
                channel,
                LeagueTagItem(
                    id = leagueTagItem.id.orEmpty(),
                    name = leagueTagItem.name.orEmpty(),
                    displayName = leagueTagItem.displayName.orEmpty(),
                    rolloverAnimationJsonUrl = leagueTagItem.rolloverAnimationJsonUrl.orEmpty(),
                    thumbnailUrl = resolveTagSlug(leagueTagItem),
                    tagKey = tag,
                    abbreviation = leagueTagItem.abbreviation.orEmpty(),
                    displayAbbreviation = leagueTagItem.displayAbbreviation.orEmpty(),
                    order = index,
                ),
            )
        }
    }

    /**
     * Shared content-row handling: maps ContentRow -> Channel,
     * then iterates the row items calling [addRowItem].
     */
    protected fun addContentRow(
        transformResult: ChannelContent,
        page: Page,
        index: Int,
        rowMeta: ContentRow,
        networkMap: Map<String, Network>?,
        autoplayVideoId: String?,
        scoresDto: Map<String, Game>?,
    ) {
        // Null id, title, description and layout become empty strings; the row's type is turned
        // into a number by getTypeRank.
        val contentCollectionChannel =
            Channel(
                id = rowMeta.id.orEmpty(),
                title = rowMeta.title.orEmpty(),
                description = rowMeta.description.orEmpty(),
                order = index,
                layout = rowMeta.layout.orEmpty(),
                type = getTypeRank(rowMeta.type),
            ).apply {
                // The channel is linked to its page before it is stored in the result.
                parentPage.target = page
            }
        transformResult.putChannel(contentCollectionChannel)
        // A null row leaves an empty channel; rowIndex restarts at 0 for every row and is separate
        // from the channel's own order.
        rowMeta.row?.forEachIndexed { rowIndex, data ->
            addRowItem(
                transformResult,
                contentCollectionChannel,
                data,
                rowIndex,
                networkMap,
                autoplayVideoId,
                scoresDto,
            )
        }
    }

    // Resized static image url of the tag, or empty when it has none.
    private fun resolveTagSlug(leagueTagItem: TagItem): String =
        leagueTagItem.staticImageUrl
            ?.takeIf { it.isNotBlank() }
            ?.let { toResizeUrl(it) }
            .orEmpty()

}
