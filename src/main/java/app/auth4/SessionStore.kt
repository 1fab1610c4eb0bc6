/*
 * Keeps sign-in state in a PreferenceStore, each value under its own fixed key, and tells
 * registered listeners when the signed-in status flips. Every property reads and writes the store
 * directly, so nothing is held in memory but the listener set. Signed-in here means both tokens
 * and regId are non-blank; updateSession and clearSession measure this before and after their
 * writes and notify only when it changes. The authorization token is stored with an absolute
 * expiry time that isAboutToExpire compares against the clock.
 */
package app.auth4

import app.support2.DigestHelper
import androidx.collection.ArraySet
import app.preferences.PreferenceStore
import java.util.Collections
import timber.log.Timber

class SessionStore(private val settingsStore: PreferenceStore) {
    companion object

    /**
     * The synchronized wrapper guards add and remove, but iterating it requires holding the set's
     * own lock, which both notifying methods take. ArraySet keeps no duplicates, so adding the
     * same listener twice still gives one callback.
     */
    private val listeners: MutableSet<SessionListener> =
        Collections.synchronizedSet(ArraySet<SessionListener>())

    fun updateSession(
        subscriptionStatus: Boolean,
        packageStatus: String?,
        userState: String?,
        regId: String?,
        hashedId: String?,
        userPackage: String?
    ) {
        // Captured before any write, because the regId written below can change the outcome. For
        // example, with both tokens present and regId null, writing "r1" turns false into true and
        // listeners receive true.
        val wasAuthenticated = isAuthenticated && !this.regId.isNullOrBlank()

        isSubscriber = subscriptionStatus
        this.packageStatus = packageStatus
        this.userState = userState
        this.regId = regId
        // The hashedId setter runs the value through DigestHelper.sha256Hex before storing it, so
        // callers pass the unhashed id here.
        this.hashedId = hashedId
        this.userPackage = userPackage

        // The local name shadows the property, so `this.` is needed to reach the getter.
        val isAuthenticated = this.isAuthenticated && !this.regId.isNullOrBlank()

        if (wasAuthenticated != isAuthenticated) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onSessionChanged(
                        settings = this,
                        userIsSignedIn = isAuthenticated
                    )
                }
            }
        }
    }

    fun addListener(listener: SessionListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SessionListener) {
        listeners.remove(listener)
    }

    /**
     * The expiry is given in seconds relative to now and is turned into an absolute time by
     * putTokenWithExpiry.
     */
    fun setAuthZToken(value: String, expirationAsSeconds: Long) {
        putTokenWithExpiry(
            tokenKey = "aa.33c0bea8b799492bb2e4fc23d081090c",
            tokenValue = value,
            tokenExpirationKey = "aa.a49ceffd5e2b4f92b8989a8b8ea93e92",
            tokenExpirationKeyValueAsSeconds = expirationAsSeconds
        )
    }

    private fun putTokenWithExpiry(
        tokenKey: String,
        tokenValue: String,
        tokenExpirationKey: String,
        tokenExpirationKeyValueAsSeconds: Long
    ) {
        settingsStore.putString(tokenKey, tokenValue)
        // Stored as epoch milliseconds. For example, 3600 seconds becomes now + 3,600,000 ms,
        // which is the value isAboutToExpire subtracts the clock from.
        settingsStore.putLong(
            tokenExpirationKey,
            System.currentTimeMillis() + (tokenExpirationKeyValueAsSeconds * 1000)
        )
    }

    fun clearSession() {
        val wasAuthenticated = isAuthenticated && !regId.isNullOrBlank()

        // These keys are the ones behind authZToken, its expiry, isSubscriber, authNToken,
        // packageStatus, userState, regId, userPackage and hashedId. clientId, clientSecret, the
        // upgrade message, subscriptionTier, productName and userId survive a clear.
        settingsStore.remove("aa.33c0bea8b799492bb2e4fc23d081090c")
        settingsStore.remove("aa.a49ceffd5e2b4f92b8989a8b8ea93e92")
        settingsStore.remove("aa.7517d9f7c4ec49be9bc856c3062267e5")
        settingsStore.remove("aa.3743dce73eb840d582ffcc0abce26e9e")
        settingsStore.remove("aa.9e7b218cc2994a4292e402734d1611a1")
        settingsStore.remove("aa.f1b64976bf4e4900a7367ed638be1877")
        settingsStore.remove("aa.00d8600875484a98b489910febb7ede5")
        settingsStore.remove("aa.d9ea5639a36e4740a4ff802edb98fa51")
        settingsStore.remove("aa.55c23ffa38a111ebaf371ba09ded5827")

        // With the tokens and regId removed, a user who was signed in triggers one
        // onSessionChanged with userIsSignedIn = false.
        val isAuthenticated = this.isAuthenticated && !regId.isNullOrBlank()

        if (wasAuthenticated != isAuthenticated) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onSessionChanged(
                        settings = this,
                        userIsSignedIn = isAuthenticated
                    )
                }
            }
        }
    }

    var userState: String?
        get() = settingsStore.getString("aa.f1b64976bf4e4900a7367ed638be1877")
        set(value) {
            settingsStore.putString("aa.f1b64976bf4e4900a7367ed638be1877", value)
        }

    var packageStatus: String?
        get() = settingsStore.getString("aa.9e7b218cc2994a4292e402734d1611a1")
        set(value) {
            settingsStore.putString("aa.9e7b218cc2994a4292e402734d1611a1", value)
        }

    var regId: String?
        get() = settingsStore.getString("aa.00d8600875484a98b489910febb7ede5")
        set(value) {
            settingsStore.putString("aa.00d8600875484a98b489910febb7ede5", value)
        }

    var userPackage: String?
        get() = settingsStore.getString("aa.d9ea5639a36e4740a4ff802edb98fa51")
        set(userPackage) {
            settingsStore.putString("aa.d9ea5639a36e4740a4ff802edb98fa51", userPackage)
        }

    var isSubscriber: Boolean
        get() {
            // Logs whether the stored expiry has passed, but the value returned is only the stored
            // flag, so an expired token does not change the result.
            Timber.d(
                "isExpired: %s tokenStatus: %s",
                hasExpired(settingsStore.getLong("aa.a49ceffd5e2b4f92b8989a8b8ea93e92")),
                settingsStore.getBoolean("aa.7517d9f7c4ec49be9bc856c3062267e5")
            )
            return settingsStore.getBoolean("aa.7517d9f7c4ec49be9bc856c3062267e5")
        }
        set(value) {
            settingsStore.putBoolean("aa.7517d9f7c4ec49be9bc856c3062267e5", value)
        }

    /**
     * Looks only at token presence and not at expiry or regId; the notifying methods add the regId
     * check themselves.
     */
    val isAuthenticated: Boolean
        get() {
            val hasAuthNToken = !authNToken.isNullOrBlank()
            val hasAuthZToken = !authZToken.isNullOrBlank()
            Timber.d("hasAuthN token: %s hasAuthZ token: %s", hasAuthNToken, hasAuthZToken)
            return hasAuthNToken && hasAuthZToken
        }

    val isAboutToExpire: Boolean
        get() {
            // The difference is in milliseconds. For example, an expiry at now + 300,000 gives
            // 300000 < 600000, which is true; a time already past gives a negative diff, which is
            // also true.
            val diff = settingsStore.getLong("aa.a49ceffd5e2b4f92b8989a8b8ea93e92") - System.currentTimeMillis()
            // Less than 10 minutes left
            return diff < 600000L
        }

    private fun hasExpired(dateAsMillis: Long): Boolean {
        return dateAsMillis < System.currentTimeMillis()
    }

    val authZToken: String?
        get() = settingsStore.getString("aa.33c0bea8b799492bb2e4fc23d081090c")

    val authNToken: String?
        get() = settingsStore.getString("aa.3743dce73eb840d582ffcc0abce26e9e")

    /**
     * Unlike setAuthZToken, this stores no expiry.
     */
    fun setAuthNToken(value: String) {
        settingsStore.putString("aa.3743dce73eb840d582ffcc0abce26e9e", value)
    }

    var clientId: String?
        get() = settingsStore.getString("aa.d7bfcfa4ce564e478d5b3f5a890296bf")
        set(value) {
            Timber.d("Client ID: %s", value)
            settingsStore.putString("aa.d7bfcfa4ce564e478d5b3f5a890296bf", value)
        }

    var clientSecret: String?
        get() = settingsStore.getString("aa.932b27cc29d04028acbc2e256928f895")
        set(value) {
            Timber.d("Client Secret: %s", "***")
            settingsStore.putString("aa.932b27cc29d04028acbc2e256928f895", value)
        }

    var premiumUpgradeMessage: String
        get() = settingsStore.getString("PREMIUM_UPGRADE_MESSAGE").toString()
        set(value) {
            settingsStore.putString("PREMIUM_UPGRADE_MESSAGE", value)
        }

    var subscriptionTier: String
        get() {
            val value = settingsStore.getString("aa.3f39ec206cc111ebab3317b1ee7db11f")
            // A blank stored value also falls back, so setting "" reads back as "AllAccess".
            return if (value.isNullOrBlank()) "AllAccess" else value
        }
        set(value) {
            settingsStore.putString("aa.3f39ec206cc111ebab3317b1ee7db11f", value)
        }

    var productName: String
        get() {
            val value = settingsStore.getString("aa.8ecf0206658311ebb3d1af309f5fe244")
            return if (value.isNullOrBlank()) "StreamPlus" else value
        }
        set(value) {
            settingsStore.putString("aa.8ecf0206658311ebb3d1af309f5fe244", value)
        }

    var hashedId: String?
        get() = settingsStore.getString("aa.55c23ffa38a111ebaf371ba09ded5827")
        set(value) {
            // null is stored as null without hashing, and the getter returns the hash, never the
            // original value.
            settingsStore.putString("aa.55c23ffa38a111ebaf371ba09ded5827", value?.let { DigestHelper.sha256Hex(it) })
        }

    var userId: String?
        get() = settingsStore.getString("aa.3760cd565d284182b2dddcb3d9998671")
        set(value) {
            settingsStore.putString("aa.3760cd565d284182b2dddcb3d9998671", value)
        }

    /**
     * Called synchronously on the thread that ran updateSession or clearSession, while that thread
     * holds the listener set's lock.
     */
    interface SessionListener {
        fun onSessionChanged(settings: SessionStore, userIsSignedIn: Boolean)
    }
}
