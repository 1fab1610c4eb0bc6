package provider

import ad.AdBreak
import ad.AviaAd
import android.content.Context
import app.player2.AviaPlayer
import avia.AviaBaseResourceConfiguration
import content.MediaItem

/**
 * An ad plug-in of the player, picked by the type of the resource configuration it plays with.
 */
interface AdPlayer : MediaItem {
    fun getName(): String

    fun initialize(playerViewHost: AviaPlayer, context: Context, adConfiguration: AviaBaseResourceConfiguration)

    fun getAd(): AviaAd?

    fun getAdPosition(): Long

    fun stop()

    fun release()

    // Members the ad plug-ins implement; those only some of them have answer "nothing" by default.
    fun getAdBreak(): AdBreak? = null

    fun getAdBreaks(): List<AdBreak>? = null

    fun getPosition(): Long = -1L

    fun getDuration(): Long = -1L

    fun getStreamPosition(): Long = getPosition()

    override fun getResourceConfiguration(): AviaBaseResourceConfiguration? = null

    fun seek(positionMs: Long, finalSeek: Boolean) {}

    fun pause(reInitPlayer: Boolean) {}

    fun resume(reInitPlayer: Boolean) {}

    fun setPaused(paused: Boolean) {}

    fun setMuted(muted: Boolean) {}

    fun isSeekEnabled(): Boolean = false

    fun canSkip(): Boolean = false

    fun isAvailable(): Boolean = true

    fun onPlaybackStateChanged(playing: Boolean) {}

    fun onPlayerProgress(isActive: Boolean) {}
}
