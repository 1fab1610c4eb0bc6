/*
 * Builds the channel content for a tag page. It copies the DTO's header fields onto the page, adds
 * one channel per content row plus related leagues through the base mapper, then renumbers the
 * channel order. Tag rows of type 6 are slotted near the top by their id, and the other rows keep
 * their relative order.
 */
package pagetransform

import app.build.BuildInfo
import app.page.ChannelContent
import app.preferences.AppSettings
import com.renvivex.common.data.entities.page.Channel
import com.renvivex.common.data.entities.page.Network
import com.renvivex.common.data.entities.page.Page
import com.renvivex.common.dto.stats.Game
import com.renvivex.common.dto.tag.TagPage

class RowOrderedTagPageTransformer(
    buildInfo: BuildInfo,
    appSettings: AppSettings
) : BaseTagRowMapper(buildInfo, appSettings) {

  override fun transform(
    page: Page,
    pageDto: TagPage,
    networkMap: Map<String, Network>?,
    scores: Map<String, Game>?
  ): ChannelContent {
    val channelContent = ChannelContent(page)

    // These fields are set before any rows are added because each row receives
    // page.autoplayVideoId; a missing DTO value becomes an empty string.
    page.autoplayVideoId = pageDto.autoplay ?: ""
    page.title = pageDto.title ?: ""
    page.description = pageDto.description ?: ""
    page.headerImageUrl = pageDto.header?.imageUrl ?: ""
    page.headerVideoUrl = pageDto.header?.animationUrl ?: ""

    pageDto.content?.forEachIndexed { rowIndex, row ->
      addContentRow(channelContent, page, rowIndex, row, networkMap, page.autoplayVideoId, scores)
    }

    if (pageDto.relatedLeagues != null) {
      addRelatedLeagues(pageDto, channelContent)
    }

    // Runs after every channel has been added, so the final order also covers related-league rows.
    sortChannelsByRow(channelContent)

    return channelContent
  }

  /**
   * Example: regular rows A,B,C with the league and sport tag rows give L,S,A,B,C. With no regular
   * rows both tag rows are appended, giving L,S. Type 5 channels and type 6 channels with other
   * ids are left out of the list and keep their old order.
   */
  private fun sortChannelsByRow(transformResult: ChannelContent) {
    // Channels of type 5 and 6 are kept out of the ordered rows; type 6 rows are placed below.
    val regularChannels = transformResult.channelsById.values
        .filter { it.type != 5 && it.type != 6 }
        .sortedWith(RowChannelComparator())
        .toMutableList()

    val tagChannels = transformResult.channelsById.values
        .filter { it.type == 6 }
        .sortedWith(LeaguetagRowComparator)
    // The league tag row goes first and the sport tag row second, or last when the list is too short.
    tagChannels.forEach {
      if (it.type == 6) {
        when (it.id) {
          "league_tag_row" -> {
            if (regularChannels.size > 0) {
              regularChannels.add(0, it)
            } else {
              regularChannels.add(it)
            }
          }
          "sport_tag_row" -> {
            if (1 < regularChannels.size) {
              regularChannels.add(1, it)
            } else {
              regularChannels.add(it)
            }
          }
        }
      }
    }

    // Rewrites order as 0..n-1 to match list position.
    regularChannels.forEachIndexed { index, channel -> channel.order = index }
  }

  class RowChannelComparator : Comparator<Channel> {
    override fun compare(
      firstChannel: Channel,
      secondChannel: Channel
    ): Int {
      return firstChannel.order.compareTo(secondChannel.order)
    }
  }

  /**
   * Puts layout "leaguetags" first; sortedWith is stable, so all other ties keep their map order.
   */
  private object LeaguetagRowComparator : Comparator<Channel> {
    override fun compare(
      firstChannel: Channel,
      secondChannel: Channel
    ): Int = if (firstChannel.layout == "leaguetags" && secondChannel.layout == "leaguetags") {
      0
    } else if (firstChannel.layout == "leaguetags") {
      -1
    } else if (secondChannel.layout == "leaguetags") {
      1
    } else {
      0
    }
  }
}
