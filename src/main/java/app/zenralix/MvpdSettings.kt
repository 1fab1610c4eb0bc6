/*
 * Persists the signed-in MVPD id in a PreferenceStore and notifies registered listeners whenever
 * it is set or cleared. Sign-in status is derived on every read: a null or blank id counts as
 * signed out.
 */
package app.zenralix

import androidx.collection.ArraySet
import app.preferences.PreferenceStore
import java.util.Collections

/**
 * A class storing Multi-Video Programming Distributor (MVPD) settings.
 */
class MvpdSettings(private val settingsStore: PreferenceStore) {
    companion object MvpdSettingsConstants {
        /** Preference store key for the MVPD id of the signed-in user. */
        private const val MVPD_ID = "mvpd.2508c2eef2824de6b1dea57fc92def14"
    }

    interface SignInListener {
        fun onSignInChanged(settings: MvpdSettings, userIsSignedIn: Boolean)
    }

    /**
     * A synchronized ArraySet, so duplicate registrations collapse into one; iteration must hold
     * the set's own lock, as both notify loops do.
     */
    private val listeners: MutableSet<SignInListener> = Collections.synchronizedSet(ArraySet<SignInListener>())
    val mvpdId: String?
        get() = settingsStore.getString(MVPD_ID)

    val isSignedIn: Boolean
        get() = !mvpdId.isNullOrBlank()

    /**
     * The write happens before notifying, so listeners see the new status. Storing a blank string
     * reports signed out, and listeners run on the caller's thread while the set is locked.
     */
    fun setMvpdId(value: String) {
        settingsStore.putString(MVPD_ID, value)
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onSignInChanged(this, isSignedIn)
            }
        }
    }

    fun clearSignIn() {
        settingsStore.remove(MVPD_ID)
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onSignInChanged(this, isSignedIn)
            }
        }
    }

    fun addListener(listener: SignInListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SignInListener) {
        listeners.remove(listener)
    }
}
