/*
 * Builds an Intent that launches playback of a given video.
 */
package app.player

import android.content.Context
import android.content.Intent
import app.player5.VideoInfo

interface VideoIntentFactory
{
    fun createIntent(context: Context, videoInfo: VideoInfo): Intent
}
