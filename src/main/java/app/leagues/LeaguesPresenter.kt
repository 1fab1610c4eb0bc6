/*
 * Exposes leagues-page rows to data binding and drives a shared ChannelRowManager from lifecycle
 * events. On start it sets the manager up for this page with no hero row, the leagues_page filter
 * and left navigation, resets rowsLoaded and registers the row listener. On resume it starts the
 * manager, and on stop it unregisters the listener before stopping the manager. Rows pushed to the
 * listener replace rows, and the first delivery after each start sets rowsLoaded.
 */
package app.leagues

import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ListRow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.channel.rows.ChannelRowManager
import app.channel.rows.RowsListener
import app.res.AttrIds
import app.viewmodel.ObservableViewModel
import timber.log.Timber

class LeaguesPresenter(
    private val screen: ChannelRowManager
) : ObservableViewModel(), DefaultLifecycleObserver {

    var rowsLoaded = false
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.rowsLoaded)
        }

    var rowClickListener: LeagueTagClickListener? = null
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.rowClickListener)
        }

    var rows: List<ListRow> = listOf()
        set(value) {
            field = value
            notifyFieldChanged(AttrIds.rows)
        }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        screen.start()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        screen.setScreenConfig(ChannelRowManager.ScreenConfig(
            hasHeroRow = false
        ))
        screen.selectedFilter = "leagues_page"
        // Reset on every start, so the loaded state is shown again only after fresh rows arrive.
        rowsLoaded = false
        screen.setHasLeftNavigation(true)
        screen.addRowListener(rowsListener)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Removing the listener before stop() keeps this presenter from receiving rows after it
        // stops.
        screen.removeRowListener(rowsListener)
        screen.stop()
    }

    /**
     * Property initializers run at construction, so this listener exists before any lifecycle
     * callback uses it, even though it is declared after them.
     */
    private val rowsListener = object : RowsListener {
        override fun submitRows(rows: List<ListRow>) {
            Timber.d("onchange listener called: size - %s", rows.size)
            // The guard notifies rowsLoaded only on the first delivery, not on every later submit.
            if (!rowsLoaded) {
                rowsLoaded = true
            }
            this@LeaguesPresenter.rows = rows
        }
    }

    /**
     * Finishes whichever activity is passed in, not one held by this presenter.
     */
    fun closeActivity(activity: FragmentActivity) {
        activity.finish()
    }
}
