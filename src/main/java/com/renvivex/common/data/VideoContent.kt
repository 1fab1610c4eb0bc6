/*
 * Builds the content description sent with the ad bid and serializes it to JSON through the shared
 * Moshi instance. Genre and rating are always Sport and PG, and channel and id stay null.
 */
package com.renvivex.common.data

import com.renvivex.common.data.entities.page.items.VodItem
import com.squareup.moshi.JsonClass
import app.json2.MoshiProvider
import app.video.model.VideoItem

@JsonClass(generateAdapter = true)
class VideoContent {
    var content: Content = Content()

    fun toJson2(): String {
        return MoshiProvider.moshi.adapter(VideoContent::class.java).toJson(this)
    }

    @JsonClass(generateAdapter = true)
    class Content {
        var channel: String? = null

        var genre: List<String>? = null

        var id: String? = null

        var length: String? = null

        var rating: String? = null
    }

    companion object {
        fun fromVideoItem(videoItem: VideoItem): VideoContent {
            return VideoContent().apply {
                content.genre = listOf("Sport")
                content.rating = "PG"
                if (videoItem is VodItem) {
                    // Length is set only for a VodItem with a positive duration: 3600 seconds
                    // becomes "3600". Otherwise it stays null.
                    if (videoItem.durationAsSeconds > 0) {
                        content.length = videoItem.durationAsSeconds.toString()
                    }
                }
            }
        }
    }
}
