/*
 * Carries a nullable list of channels alongside its response group.
 */
package app.playback8

import com.renvivex.common.data.entities.page.Channel

data class PartialUpdateTransformData(
        val channelsList: List<Channel>?,
        val responseGroup: ApiResponseGroup
)
