/*
 * Carries a compact description of a video to open, and can pass it through a Parcel.
 * fromVideoItem fills the id, channel, page and type from a VideoItem, and callers may add
 * playlist ids and a page type later. writeToParcel flattens the fields, and
 * VideoItemSummaryCreator reads them back in the same order.
 */
package app.player.video

import android.os.Parcel
import android.os.Parcelable
import com.renvivex.common.data.entities.page.items.DvrSegmentItem
import com.renvivex.common.data.entities.page.items.LiveItem
import com.renvivex.common.data.entities.page.items.VodItem
import app.video.model.VideoItem

data class VideoItemSummary(
    var videoId: String = "",
    val channelId: String = "",
    val pageId: String,
    val type: Int = VideoType.VOD.type,
    var playlistVideoIds: List<String>? = null,
    val isAutoPlayOnly: Boolean = false,
    var pageType: String = "main",
) : Parcelable {


    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<VideoItemSummary> = VideoItemSummaryCreator()

        fun fromVideoItem(item: VideoItem): VideoItemSummary {
            val videoId = item.contentId
            // A missing channel or parent page gives an empty string instead of null.
            val channelId = item.channel.target?.id ?: ""
            val parentPageId = item.channel.target
                ?.parentPage?.target
                ?.id ?: ""
            // A LiveItem gives 3, a DvrSegmentItem gives 2, and any other item becomes VOD (1).
            val videoTypeVal = when (item) {
                is LiveItem        -> VideoType.LIVE.type
                is VodItem         -> VideoType.VOD.type
                is DvrSegmentItem  -> VideoType.DVR.type
                else               -> VideoType.VOD.type   // safe fallback
            }

            return VideoItemSummary(
                videoId = videoId,
                channelId = channelId,
                pageId = parentPageId,
                type = videoTypeVal
            )
        }
    }

    /**
     * The write order must match the read order in createFromParcel; reordering one side alone
     * shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(videoId)
        out.writeString(channelId)
        out.writeString(pageId)
        out.writeInt(type)
        // A null list is written as a null marker, so createStringArrayList reads it back as null.
        out.writeStringList(playlistVideoIds)
        // Stored as 1 or 0; any nonzero value reads back as true.
        out.writeInt(if (isAutoPlayOnly) 1 else 0)
        out.writeString(pageType)
    }

    override fun describeContents(): Int = 0

    class VideoItemSummaryCreator : Parcelable.Creator<VideoItemSummary> {
        /**
         * Each string read is asserted with !!, so a null string in the parcel throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): VideoItemSummary {
            // Teljesen kézzel hozzuk létre a példányt
            return VideoItemSummary(
                videoId = parcel.readString()!!,
                channelId = parcel.readString()!!,
                pageId = parcel.readString()!!,
                type = parcel.readInt(),
                playlistVideoIds = parcel.createStringArrayList(),
                isAutoPlayOnly = parcel.readInt() != 0,
                pageType = parcel.readString()!!
            )
        }

        /**
         * Returns a null-filled array of the requested length.
         */
        override fun newArray(size: Int): Array<VideoItemSummary?> {
            return arrayOfNulls(size)
        }
    }
}
