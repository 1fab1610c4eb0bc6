/*
 * Feeds a grid of circle tag items from a row manager, following the lifecycle of the owner it
 * observes. On start it configures the manager for the all_shows filter with left navigation,
 * marks loading and registers a rows listener. On resume it starts the manager, and on stop it
 * unregisters the listener and resets the manager. The listener posts the items of the manager's
 * first row to shows.
 */
package dallemex

import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ListRow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.renvivex.common.data.entities.page.items.CircleTagItem
import app.viewmodel.ObservableViewModel
import res.BR
import app.channel.rows.ChannelRowManager
import app.channel.rows.RowsListener
import timber.log.Timber

class DalleMexViewModel(private val screen: ChannelRowManager) : ObservableViewModel(), DefaultLifecycleObserver {
    var shows = MutableLiveData<List<CircleTagItem>>(emptyList())
        private set

    @get:Bindable
    var isLoading: Boolean = false
        set(value) {
            field = value
            // Observers bound to BR.loading are notified on every assignment, even when the value
            // has not changed.
            notifyFieldChanged(BR.loading)
        }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        screen.start()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        screen.setScreenConfig(ChannelRowManager.ScreenConfig(false))
        screen.selectedFilter = "all_shows"
        isLoading = true
        screen.setHasLeftNavigation(true)
        // The listener is added after configuration and removed in onStop before reset, so each
        // start and stop pair registers it once.
        screen.addRowListener(rowsListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        screen.removeRowListener(rowsListener)
        screen.reset()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    fun finishActivity(activity: FragmentActivity) {
        activity.finish()
    }

    private val rowsListener: RowsListener = object : RowsListener {
        override fun submitRows(rows: List<ListRow>) {
            Timber.d("onchange listener called: size - %s", rows.size)
            // Loading is set true on start and cleared here once rows arrive.
            if (isLoading) {
                isLoading = false
            }
            if (rows.isNotEmpty()) {
                // Items are read from the manager's row 0. The submitted rows list is only checked
                // for emptiness.
                val mainRow = screen.getRowAt(0)

                mainRow?.also {
                    val mutableShows = mutableListOf<CircleTagItem>()

                    // Every item must be a CircleTagItem; any other type throws ClassCastException
                    // here.
                    it.forEach { i ->
                        mutableShows.add(i as CircleTagItem)
                    }

                    // postValue delivers the list to observers on the main thread, so this call
                    // works from any thread.
                    shows.postValue(mutableShows)
                }
            }
        }
    }
}
