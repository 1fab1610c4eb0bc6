/*
 * Builds the channel content for a tag page in the same way as the row-ordered variant. It also
 * sets the page icon, and it appends all type 6 tag rows after the regular rows instead of placing
 * them by id.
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

class TagPageTransformer(
    buildInfo: BuildInfo,
    appSettings: AppSettings
) : BaseTagRowMapper(buildInfo, appSettings) {

  override fun transform(
    page: Page, pageDto: TagPage, networkMap: Map<String, Network>?,
    scores: Map<String, Game>?
  ): ChannelContent {
    val channelContent = ChannelContent(page)

    page.autoplayVideoId = pageDto.autoplay ?: ""
    page.title = pageDto.title ?: ""
    page.description = pageDto.description ?: ""
    page.headerImageUrl = pageDto.header?.imageUrl ?: ""
    page.headerVideoUrl = pageDto.header?.animationUrl ?: ""
    // Uses thumbnail unless it is null or blank, then falls back to staticImageUrl, then to an
    // empty string; a thumbnail of "  " yields staticImageUrl.
    page.iconUrl = if (pageDto.thumbnail.isNullOrBlank()) pageDto.staticImageUrl ?: "" else pageDto.thumbnail ?: ""

    pageDto.content?.forEachIndexed { rowIndex, row ->
      addContentRow(channelContent, page, rowIndex, row, networkMap, page.autoplayVideoId, scores)
    }

    if (pageDto.relatedLeagues != null) {
      addRelatedLeagues(pageDto, channelContent)
    }

    sortChannels(channelContent)

    return channelContent
  }

  /**
   * Regular channels are sorted by their current order, and type 6 channels follow with
   * "leaguetags" layout first; three regular plus two tag rows end with orders 0 to 4. Type 5
   * channels keep their old order.
   */
  private fun sortChannels(transformResult: ChannelContent) {
    // Channels of type 5 and 6 are kept out of the ordered rows; type 6 rows are appended at the end.
    val regularChannels = transformResult.channelsById.values
        .filter { it.type != 5 && it.type != 6 }
        .sortedWith(TagChannelComparator())
        .toMutableList()

    val tagChannels = transformResult.channelsById.values
        .filter { it.type == 6 }
        .sortedWith(LeaguetagFirstComparator)

    regularChannels.addAll(tagChannels)

    regularChannels.forEachIndexed { index, channel -> channel.order = index }
  }

  /**
   * Sorts in ascending order of the existing order value.
   */
  class TagChannelComparator : Comparator<Channel> {
    override fun compare(
      firstChannel: Channel,
      secondChannel: Channel
    ): Int {
      return firstChannel.order.compareTo(secondChannel.order)
    }
  }

  /**
   * Pairs where neither has "leaguetags" layout compare equal, so the stable sort keeps their map
   * order.
   */
  private object LeaguetagFirstComparator : Comparator<Channel> {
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
