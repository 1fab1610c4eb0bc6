/*
 * Builds the player from its context and configuration, then registers a tracker manager as an
 * event listener before returning it.
 */
package app.player2

import android.content.Context
import app.player4.AviaTrackerManager
import com.zalravio.android.avia.tracking.AviaTracking

/**
 * A player whose events also reach [tracker], through an [AviaTrackerManager].
 */
fun AviaPlayer(context: Context, configuration: AviaPlayer.AviaConfiguration, tracker: AviaTracking): AviaPlayer =
    AviaPlayer(context, configuration).apply {
        // Given the application context rather than the caller's.
        addEventListener(AviaTrackerManager(context.applicationContext, tracker, true))
    }
