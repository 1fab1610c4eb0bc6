/*
 * Shows the suspended-video layout, logs a game launch from the intent's game extras, and closes
 * on the first key release or on any pause. A key release sets backKeyPressed and calls finish();
 * the finish leads to onPause, where a click event is tracked only if a key release came first.
 */
package com.renvivex.commonui.dialog.timeout

import android.os.Bundle
import android.view.KeyEvent

import app.analytics.AnalyticsTracker
import app.game.GameInfoBundle
import app.res.BaseActivity
import app.res.LayoutIds2

import javax.inject.Inject

/**
 * Activity for the suspended video stream screen.
 * Closes itself on any key press or when paused.
 */
class VideoSuspendedActivity : BaseActivity() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private var trackingData: TrackingData? = null

    /**
     * Set for any key code, not only the back key.
     */
    private var backKeyPressed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds2.videoSuspended)

        val gameInfo = GameInfoBundle(intent.extras ?: Bundle.EMPTY)
        trackingData = TrackingData(gameInfo.title, gameInfo.gameId)
        analyticsTracker.trackGameLaunch(trackingData?.title, trackingData?.gameId)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        backKeyPressed = true

        finish()
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {

        // Finishing on every pause means leaving the screen by any route closes it.
        finish()

        if (backKeyPressed) {
            analyticsTracker.trackGameClick(trackingData?.title, trackingData?.gameId)
        }
        super.onPause()
    }

    private data class TrackingData(
        val title: String?,
        val gameId: String?
    )
}
