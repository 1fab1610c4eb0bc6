/*
 * Coordinates a page's polling session with the channel row manager using three pieces of state:
 * visible, polling and the current page id. activate() starts polling only when the screen is
 * visible and a non-blank page id is set, and setVisible(true) restarts it while polling is on.
 * setPageId() swaps sessions: it stops the rows, finishes the old session, resets the rows to the
 * new filter, fetches a new session and restarts whatever was running before.
 */
package app.home

import pages.PageFetcher
import app.polling.PollingSession
import app.channel.rows.ChannelRowManager
import app.channel.rows.RowCallback
import timber.log.Timber

/**
 * Keeps track of the page id and of the polling session state.
 */
class PageUpdatePollingController internal constructor(
    private val pageUpdatePollingSessionFactory: PageFetcher,
    private val screen: ChannelRowManager
) {
    /**
     * Null until the first setPageId call.
     */
    private var activeSession: PollingSession? = null
    private var visible = false
    private var polling = false
    private var pageId = ""
    private var listener = NoOpPollingListener()
    
    fun setVisible(value: Boolean) {
        if (visible == value) {
            return
        }
        visible = value
        if (value && polling) {
            startPolling()
        }
    }
    
    fun setPageId(value: String) {
        if (pageId == value) {
            return
        }
        pageId = value
        
        // Captured before stopping, so rows that were running are started again after the reset.
        val wasStarted: Boolean = screen.isStarted()
        if (screen.isStarted()) {
            screen.stop()
        }
        
        val oldSession = activeSession
        oldSession?.finish()
        
        screen.reset()
        screen.selectedFilter = value
        activeSession = pageUpdatePollingSessionFactory.fetchPage(this.pageId)
        Timber.tag("StartupFlow")
        Timber.d("PageID set")
        // The new session starts immediately only when activate has already turned polling on.
        if (polling) {
            Timber.tag("StartupFlow")
            Timber.d("Starting active polling session")
            activeSession?.start()
        }
        
        if (wasStarted) {
            screen.start()
        }
        screen.whenRowsReady(listener)
    }
    
    fun activate() {
        if (!visible || pageId.isBlank()) {
            return
        }
        if (polling) {
            return
        }
        
        polling = true
        startPolling()
    }
    
    /**
     * Stops the rows and pauses the session but leaves polling true, so a later activate returns
     * early, while setVisible going from false to true calls startPolling again.
     */
    fun deactivate() {
        if (!polling) {
            return
        }
        
        screen.stop()
        activeSession?.pause()
    }
    
    private fun startPolling() {
        activeSession?.start()
        screen.start()
    }
    
    class NoOpPollingListener : RowCallback {
        override fun onRowsReady() {
            /*no op*/
        }
    }
}
