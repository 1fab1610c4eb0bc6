/*
 * Ties a PageUpdatePoller to an Android lifecycle. Start starts its timer, stop stops it and
 * destroy tears it down. The lifecycle callbacks and the PollingSession methods both lead to the
 * same poller.
 */
package app.pagesync

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.api.MediaApi
import app.build.BuildInfo
import app.cache.objectbox.DaoRegistry
import app.playback8.PageSyncTransaction
import app.polling.PollingSession
import app.preferences.AppSettings

class PollerLifecycleObserver(val pageId: String,
                              private val videoApiClient: MediaApi,
                              private val daoRegistry: DaoRegistry,
                              private val syncTransaction: PageSyncTransaction,
                              private val appSettings: AppSettings,
                              private val buildInfo: BuildInfo) : PollingSession(), DefaultLifecycleObserver {

    /**
     * Built on first use. A destroy before any start still creates the poller only to destroy it.
     */
    private val poller: PageUpdatePoller by lazy {
        PageUpdatePoller(pageId, syncTransaction, videoApiClient, appSettings, daoRegistry, buildInfo)
    }

    override fun onDestroy(owner: LifecycleOwner) = onFinish()

    override fun onStart(owner: LifecycleOwner) = onStart()

    override fun onStop(owner: LifecycleOwner) = onPause()

    override fun onFinish() {
        poller.destroy()
    }

    override fun onStart() {
        poller.startTimer()
    }

    override fun onPause() {
        poller.stopTimer()
    }

}
