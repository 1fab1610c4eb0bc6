/*
 * Keeps a polling session for the selected segment in step with a `ChannelRowManager`. Changing
 * the segment id finishes the old session, resets the rows, sets `selectedFilter` and fetches a
 * new session from the `PageLoader`. Polling starts only through `startIfVisible`, and only while
 * the poller is visible and has a non-blank segment id.
 */
package app.home

import app.channel.rows.ChannelRowManager
import app.channel.rows.RowCallback
import app.polling.PollingSession
import pages.PageLoader

class SegmentTitlesPoller(
    private val segmentTitlesPollingSessionFactory: PageLoader,
    private val screen: ChannelRowManager,
) {
    private var visible = false
    private var running = false
    private var segmentId: String = ""
    private var session: PollingSession? = null
    private val listener = NoOpRowCallback()

    /**
     * Becoming visible while running restarts both the session and the screen; becoming hidden
     * stops nothing.
     */
    fun setVisible(value: Boolean) {
        if (visible == value) {
            return
        }

        visible = value

        if (visible && running) {
            resetSession()
        }
    }

    fun setSegmentId(value: String) {
        if (segmentId == value) {
            return
        }
        segmentId = value
        // Recorded before `stop` is called, so the screen can be restarted afterwards only if it
        // was already running.
        val isRowsAdapterStarted = screen.isStarted()

        if (screen.isStarted()) {
            screen.stop()
        }

        session?.finish()
        screen.reset()
        screen.selectedFilter = segmentId

        session = segmentTitlesPollingSessionFactory.fetchPage(segmentId)

        // `fetchPage` may return null, in which case no session is started.
        if (running && session != null) {
            session?.start()
        }

        if (isRowsAdapterStarted) {
            screen.start()
        }

        screen.whenRowsReady(listener)
    }

    /**
     * Sets `running` only once. After that, only `setVisible(true)` following a hidden period
     * calls `resetSession` again.
     */
    fun startIfVisible() {
        if (visible && !segmentId.isBlank() && !running) {
            running = true
            resetSession()
        }
    }

    /**
     * Leaves `running` set to true, so calling `startIfVisible` afterwards will not resume
     * polling.
     */
    fun pausePolling() {
        if (!running) {
            return
        }

        screen.stop()
        session?.pause()
    }

    private fun resetSession() {
        session?.start()
        screen.start()
    }

    private class NoOpRowCallback : RowCallback {
        override fun onRowsReady() {
            // no-op
        }
    }
}
