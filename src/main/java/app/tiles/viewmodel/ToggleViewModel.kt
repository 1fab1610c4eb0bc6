/*
 * Binds a toggle tile whose on/off label follows the captions setting in AppSettings. The
 * lifecycleObserver must be added to a lifecycle owner: it attaches the settings listener on
 * create and on resume, and on destroy it detaches both the listener and itself. While the
 * listener is attached, a settings change fires BR.settingsOn, so bindings re-read isSettingsOn
 * and toggleLabel.
 */
package app.tiles.viewmodel

import androidx.databinding.BaseObservable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.preferences.AppSettings
import app.res.BR
import app.res.StringResIds
import app.support2.ResourceRepository
import com.renvivex.common.data.entities.page.items.ToggleActionItem

class ToggleViewModel(
    private val resourceRepository: ResourceRepository,
    val appSettings: AppSettings
) : BaseObservable() {

    var toggleAction: ToggleActionItem? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.tileItem)
        }

    /**
     * isChecked is local state only and is not linked to the captions setting.
     */
    var isChecked: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(BR.selected)
        }

    val lifecycleObserver: LifecycleObserver by lazy { ToggleLifecycleObserver() }

    /**
     * Created lazily, so the same listener instance is added and later removed.
     */
    private val settingsListener: AppSettings.Listener by lazy { ToggleSettingsListener() }

    val isSettingsOn: Boolean
        get() = appSettings.isCaptionsEnabled()

    val toggleLabel: String
        get() {
            val resId = if (
                isSettingsOn
            ) {
                StringResIds.toggleOnLabel
            } else {
                StringResIds.toggleOffLabel
            }
            return resourceRepository.getString(resId)
        }

    inner class ToggleLifecycleObserver : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            appSettings.addListener(settingsListener)
        }

        override fun onResume(owner: LifecycleOwner) {
            appSettings.addListener(settingsListener)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            appSettings.removeListener(settingsListener)
            owner.lifecycle.removeObserver(this)
        }
    }

    inner class ToggleSettingsListener : AppSettings.ListenerAdapter() {

        /**
         * Only the enabled flag triggers a rebind; other setting changes are ignored.
         */
        override fun onEnabledChanged() {
            notifyPropertyChanged(BR.settingsOn)
        }

        override fun onOtherSettingChanged() {}
    }
}
