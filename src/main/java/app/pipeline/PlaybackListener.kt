/*
 * Callback contract for playback setup: one success callback carrying the playback data, session
 * and video config, plus four separate error categories.
 */
package app.pipeline

import player.VideoPlayer
import playback.PlaybackData
import videoplayback.PlaybackSession

interface PlaybackListener
{
   public fun onPlaybackError(e : Throwable)

   public fun onPlaybackReady(playbackData : PlaybackData, reportingData : PlaybackSession, videoConfig : VideoPlayer.VideoConfig)

   public fun onSourceError(e : Throwable)

   public fun onUnknownError(e : Throwable)

   public fun onVideoResolveError(e : Throwable)
}
