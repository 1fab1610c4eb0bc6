/*
 * Exposes sign-in label, visibility and user id for a data-bound sign-in item, picking pass
 * settings or session store by the item's type. Its lifecycle observer attaches one listener to
 * both stores on resume and detaches it on pause and destroy; any store change marks all three
 * derived properties changed so bindings re-read them.
 */
package app.viewmodel

import android.view.View
import androidx.databinding.BaseObservable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auth4.SessionStore
import app.zenralix.MvpdSettings
import app.res.AttrIds
import app.res.StringResIds
import app.support2.ResourceRepository
import app.util.notifyChange
import com.renvivex.common.data.entities.page.items.SignInActionItem

class SignInViewModel(
    private val resources: ResourceRepository,
    var passSettings: MvpdSettings,
    var accessSettings: SessionStore
) : BaseObservable() {
    var signInItem: SignInActionItem? = null
        set(value) {
            field = value
            notifyPropertyChanged(AttrIds.signInItem)
        }
    var isUserSignedIn = false
        set(value) {
            // Skips notification when unchanged, so setting false on a fresh instance sends
            // nothing.
            if (field == value) return
            field = value
            notifyPropertyChanged(AttrIds.userSignedIn)
        }
    var isReady = false
    /**
     * Derived on each read: type "mvpd" uses the pass settings' sign-in flag, "aa" uses the
     * session's authentication flag, any other type or a null item gives an empty string.
     */
    val providerLabel: String
        get() = when(signInItem?.type) {
            "mvpd" -> resources.getString(if (passSettings.isSignedIn) StringResIds.mvpdSignedIn else StringResIds.mvpdSignedOut)
            "aa" -> resources.getString(if (accessSettings.isAuthenticated) StringResIds.aaAuthenticated else StringResIds.aaNotAuthenticated)
            else -> ""
        }
    val authVisibility: Int
        get() = if (signInItem?.type == "aa") View.VISIBLE else View.GONE
    val authToken: String
        get() {
            // Empty unless the item type is "aa"; a null user id also yields empty.
            return if (signInItem?.type == "aa")
                accessSettings.userId ?: ""
            else
                ""
        }
    val observer: LifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                passSettings.addListener(settingsListener)
                accessSettings.addListener(settingsListener)
            }

            override fun onPause(owner: LifecycleOwner) {
                passSettings.removeListener(settingsListener)
                accessSettings.removeListener(settingsListener)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                passSettings.removeListener(settingsListener)
                accessSettings.removeListener(settingsListener)
                // Also unregisters the observer itself so the owner stops holding it.
                owner.lifecycle.removeObserver(this)
            }
        }
    }
    /**
     * One lazy instance, so the object passed to addListener is the same one later removed.
     */
    private val settingsListener by lazy { SettingsListener() }

    private inner class SettingsListener : SessionStore.SessionListener, MvpdSettings.SignInListener {
        override fun onSignInChanged(settings: MvpdSettings, userIsSignedIn: Boolean) {
            notifyChange(AttrIds.providerLabel, AttrIds.authVisibility, AttrIds.authToken)
        }

        override fun onSessionChanged(settings: SessionStore, userIsSignedIn: Boolean) {
            notifyChange(AttrIds.providerLabel, AttrIds.authVisibility, AttrIds.authToken)
        }
    }
}
