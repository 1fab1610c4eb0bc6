/*
 * Derives the strings reported for a playing item: stream type, page name, title, ad type, ids,
 * duration and row or click labels. Most functions branch on the item's concrete type (live, DVR
 * segment or VOD) in a fixed order. The page-name and title lookups first consult the
 * per-tracking-id overrides from AnalyticsInfo. PlaybackSession supplies context the item lacks,
 * such as event state, hero-module data and the row the user picked.
 */
package app.analytics3

import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import app.video.model.VideoItem
import videoplayback.PlaybackSession
import app.build.BuildInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object VideoAnalytics {

    fun formatPublishDate(videoItem: VideoItem): String {
        // Lowercase "yyyy" is the calendar year and lowercase "dd" is the day of the month, so a
        // date of 5 Feb renders its day as 05.
        val formatter = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.US)
        val cal = Calendar.getInstance()
        // The published date is held in epoch seconds, so it is scaled to milliseconds and
        // formatted in the device's default time zone; the default of -1 renders as one second
        // before the epoch.
        cal.setTime(Date(TimeUnit.SECONDS.toMillis(videoItem.getPublishedDate())))
        return formatter.format(cal.getTime())
    }

    fun getStreamType(videoItem: VideoItem): String? {
        // Any other VideoItem subtype yields null, so callers must allow a missing stream type.
        return if (videoItem is LiveItem)
            "LIVE"
        else if (videoItem is DvrSegmentItem)
            "DVR"
        else if (videoItem is VodItem)
            "VOD"
        else
            null
    }

    fun getPageName(analyticsInfo: AnalyticsInfo, videoItem: VideoItem): String? {
        // An override applies only when its tracking id matches the item's and is non-empty; for
        // an item whose tracking id is "", an entry with "" matches but is skipped, and the lookup
        // falls through to the type checks.
        var entry = analyticsInfo.getOverrides().firstOrNull {it.getTrackingId() == videoItem.getTrackingId()}
        if(entry!=null && entry.getTrackingId()?.length?:0>0) {
            return entry.getPageName()
        }

        // The checks run in a fixed order: DVR, then the two live networks, then VOD. A live item
        // on any other network gets the default page name.
        if (videoItem is DvrSegmentItem) {
            return analyticsInfo.getDvrPageName()
        }

        if (videoItem is LiveItem && videoItem.getNetwork() == "CBSSN") {
               return "cbssportsnetwork.com"
        }

        if (videoItem is LiveItem && videoItem.getNetwork() == "CBSE") {
            return "renvivex.com"
        }

        if (videoItem is VodItem) {
            return analyticsInfo.getVodPageName()
        }

        return analyticsInfo.getDefaultPageName()
    }

    fun getReportingTitle(analyticsInfo: AnalyticsInfo, videoItem: VideoItem, videoReportingData: PlaybackSession, videoTitle: String ): String? {
        var entry = analyticsInfo.getOverrides().firstOrNull {it.getTrackingId() == videoItem.getTrackingId()}
        if(entry!=null && entry.getTrackingId()?.length?:0>0) {
            return entry.getVideoTitle()
        }

        if (videoItem is DvrSegmentItem) {
            return analyticsInfo.getDvrVideoTitle()
        }

        if (videoItem is LiveItem && videoItem.getNetwork() == "CBSSN") {
            return "LiveTV-CBS Sports Network"
        }

        if (videoItem is LiveItem && videoItem.getNetwork() == "CBSE") {
            return "LiveTV-" + videoReportingData.localStationName
        }

        // VOD items never report a title here, even when videoTitle is set; only the remaining
        // types fall through to the caller's title.
        if(videoItem is VodItem)
            return null

        // A blank title such as "  " is reported as null rather than as an empty label.
        if (videoTitle.isBlank()) {
            return null
        }

        return videoTitle
    }

    fun getGameState(videoReportingData: PlaybackSession): String? {
        val eventData = videoReportingData.eventData ?: return null
        val gameState: String?  = when (eventData.state) {
             "active" -> "game"
             "pre" -> "pre-game"
             "post" -> "post-game"
             else -> null
         }
        return gameState
    }

    fun getClickType(videoReportingData: PlaybackSession): String? {
        val heroItemData = videoReportingData.heroItemData
        // Hero-module data takes precedence over the trigger tag; without it, only the "selected"
        // trigger yields "click".
        if (heroItemData != null) {
            return heroItemData.moduleAction
        }
        return if ("selected" == videoReportingData.triggerTag)
                    "click"
                else
                    null
    }

    fun getRowLabel(videoReportingData: PlaybackSession): String? {
        val heroItemData = videoReportingData.heroItemData
        if (heroItemData != null) {
            return heroItemData.moduleName
        }
        return if ("selected" == videoReportingData.triggerTag)
                {
                    // rows are reported one-based
                    val rowNum = videoReportingData.rowIndex ?: 0
                    // Example: contentTag "home" with rowIndex 2 gives "home:Row3", and a missing
                    // rowIndex counts as 0, giving "home:Row1".
                    videoReportingData.contentTag + ":Row" + (rowNum + 1)
                } else
                    null
    }

    fun getAdType(videoItem: VideoItem): String {
        // The DAI flag is checked first, so a DAI item reports "dai" whatever its playback type.
        return if(videoItem.isDai)
            "dai"
        else if(videoItem.getPlaybackType()=="syncbak")
            "syncbak"
        else "non-dai"
    }

    fun getAnalyticsId(videoItem: VideoItem):String {
        if (!videoItem.getTrackingId().isBlank()) {
            return videoItem.getTrackingId()
        }
        if (!videoItem.contentId().isBlank()) {
            return videoItem.contentId()
        }

        // This is the last resort: the current time in milliseconds, so an item with neither a
        // tracking id nor a content id gets a different id on each call.
        return System.currentTimeMillis().toString()
    }

    fun getCountryCode(videoReportingData: PlaybackSession): String? {
        // The match ignores case: "United States" becomes "us", any other country is only
        // lowercased, and a null country stays null.
        return if (videoReportingData.dmaCountry?.lowercase() == "united states") {
                   "us"
               } else videoReportingData.dmaCountry?.lowercase()
    }

    fun getAppIdentifier(buildInfo: BuildInfo): String {
        val name = if( buildInfo.getAppFlavor().contains("news")) "cbsnews" else "cbssports"
        return name + "_androidtv_app"
    }

    fun getDurationSeconds(videoItem: VideoItem): Int {
        return if(videoItem is VodItem)
                   videoItem.durationAsSeconds
               else if (videoItem is DvrSegmentItem)
                   videoItem.durationAsSeconds
               else if (videoItem is LiveItem)
                   // Live items report a fixed 86400 seconds; types other than the three handled
                   // here report 0.
                   86400
               else
                   0
    }

    fun getStreamKey(videoItem: VideoItem): String {
        return if( videoItem is LiveItem ) {
            // Live-linear items use their live title and other live items their headline; any type
            // besides the three handled here throws.
            if ("live-linear" == videoItem.classification) {
                videoItem.liveTitle
            } else {
                videoItem.getHeadline()
            }
        } else if( videoItem is VodItem || videoItem is DvrSegmentItem ) {
            videoItem.getHeadline()
        } else
            throw NoWhenBranchMatchedException()
    }

}
