/*
 * View model for a settings screen. It drives a ChannelRowManager through lifecycle callbacks and
 * exposes the manager's rows and a loaded flag to data binding. onStart configures the manager and
 * registers rowsListener, onResume starts it, and onStop unregisters and stops it. Clicks on row
 * items reach the ShowActionClickListener in presenter, which calls the nullable callback fields
 * that the screen assigns. Autoplay reads and writes AppSettings directly.
 */
package app.settings

import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ListRow
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auth4.SessionStore
import app.channel.rows.ChannelRowManager
import app.channel.rows.RowsListener
import app.zenralix.MvpdSettings
import app.playback7.ExitRequestListener
import app.preferences.AppSettings
import app.res.AttrIds
import app.video.model.VideoItem
import app.viewmodel.ObservableViewModel
import timber.log.Timber

class SettingsViewModel(
    private val screen: ChannelRowManager,
    private val appSettings: AppSettings,
    val passSettings: MvpdSettings,
    val accessSettings: SessionStore
) :
    ObservableViewModel(), DefaultLifecycleObserver {
    var rows: List<ListRow> = listOf()
        set(value) {
            field = value
            // Every assignment notifies binding, even when the new list equals the old one.
            notifyFieldChanged(AttrIds.rows)
        }
    val presenter = ShowActionClickListener(this)
    var toggleListener: ((Boolean) -> Unit)? = null
    var legalAction: (() -> Unit)? = null
    var customerSupportAction: (() -> Unit)? = null
    var itemSelectedHandler: ((data: VideoItem) -> Unit)? = { }
    var loadingListener: ((isSignedIn: Boolean) -> Unit)? = null
    var bannerListener: ExitRequestListener? = null
    var isRowsLoaded = false
        private set
        @Bindable get
    /**
     * This property has no backing field: reads always return what AppSettings currently reports,
     * and each write notifies binding.
     */
    var isAutoPlayEnabled: Boolean
        @Bindable get() = appSettings.isAutoplayEnabled()
        set(value) {
            appSettings.setAutoplayEnabled(value)
            notifyFieldChanged(AttrIds.autoPlayEnabled)
        }
    private val rowsListener = object : RowsListener {
        override fun submitRows(rows: List<ListRow>) {

            Timber.d("onchange listener called: size - %s", rows.size)

            // The first row delivery after onStart turns the flag to true, and later deliveries
            // leave it set.
            if (!isRowsLoaded) {
                setLoading(true)
            }

            this@SettingsViewModel.rows = rows

        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        screen.start()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        screen.setScreenConfig(
            ChannelRowManager.ScreenConfig(false)
        )

        // Cleared here so that the next row delivery counts as the first one.
        setLoading(false)
        screen.setHasLeftNavigation(true)
        screen.addRowListener(rowsListener)
        screen.selectedFilter = "settings_page"
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        screen.removeRowListener(rowsListener)
        screen.stop()
    }

    fun finishActivity(activity: FragmentActivity) {
        activity.finish()
    }

    fun setLoading(value: Boolean) {
        isRowsLoaded = value
        notifyFieldChanged(AttrIds.rowsLoaded)
    }
}
