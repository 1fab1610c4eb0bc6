/*
 * Implements both PollingSession's callbacks and the lifecycle callbacks, mapping the lifecycle
 * ones onto the session ones, so either path drives the same poller. The poller is built lazily
 * from the constructor arguments the first time any callback touches it.
 */
package pagesync

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.api.MediaApi
import app.cache.objectbox.DaoRegistry
import app.pagesync.SegmentTitlePoller
import app.playback8.PageSyncTransaction
import app.polling.PollingSession
import app.preferences.AppSettings

/**
 * Ties the segment title poller of a page to a lifecycle: start on start, stop on stop, and
 * destroy on finish.
 */
class PageSyncSession(val pageId: String,
                      private val videoApiClient: MediaApi,
                      private val daoRegistry: DaoRegistry,
                      private val syncTransaction: PageSyncTransaction,
                      private val appSettings: AppSettings) : PollingSession(), DefaultLifecycleObserver {

    /**
     * Kotlin's default lazy mode is synchronized, so the poller is created only once even if two
     * threads touch it first at the same time.
     */
    private val poller: SegmentTitlePoller by lazy {
        SegmentTitlePoller(pageId, syncTransaction, videoApiClient, appSettings, daoRegistry)
    }

    /**
     * The lifecycle onDestroy and onStop go through onFinish and onPause, so overriding those
     * session methods also changes lifecycle behaviour.
     */
    override fun onDestroy(owner: LifecycleOwner) = onFinish()

    /**
     * Calls this class's no-argument onStart overload, not itself, because the parameter lists
     * differ.
     */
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
