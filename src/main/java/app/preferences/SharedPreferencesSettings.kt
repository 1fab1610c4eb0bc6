/*
 * Reads and writes app settings in the default SharedPreferences file, one key per setting, and
 * returns a fixed default when a key is absent. Most setters use the androidx edit extension,
 * which applies asynchronously. The DMA setters pass commit = true and write synchronously, which
 * the ApplySharedPref suppression permits. The timing and caption setters then call every
 * registered Listener. Breadcrumbs are kept as one |-separated string under a single key.
 */
package app.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.view.accessibility.CaptioningManager
import androidx.collection.ArraySet
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import timber.log.Timber
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit

@SuppressLint("ApplySharedPref")
open class SharedPreferencesSettings(context: Context) : AppSettings(context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Collections.synchronizedSet locks single calls but not iteration, so each notifier holds the
     * set's own lock while it loops.
     */
    private val listeners = Collections.synchronizedSet(ArraySet<Listener>())

    override fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    override val pollInterval: Long
        get() = 300L

    override val fallbackEnabled: Boolean
        get() = false

    /**
     * True when either auth flag is on. Both flags default to true when never set.
     */
    override val anyAuthEnabled: Boolean
        get() = getPplusAuthEnabled() || getBradaZaEnabled()

    /**
     * Returns the stored id. If none is stored, or the stored one is blank, it generates a random
     * UUID, stores it and returns it, and later calls return that stored id.
     */
    override fun getDeviceId(): String =
        prefs.getString("app.device_id", "").orEmpty()
            .run {
                if (isNullOrBlank()) {
                    // Get a new unique identifier if one hasn't been set
                    val newId = UUID.randomUUID().toString()
                    // Written with apply, so the new id is in memory at once and reaches disk
                    // later.
                    prefs.edit { putString("app.device_id", newId) }
                    newId
                } else this
            }

    /**
     * Fixed at 24 hours in milliseconds, which is 86,400,000.
     */
    override fun getSessionLength(): Long = TimeUnit.HOURS.toMillis(24)

    override fun getBreadcrumb(): String = prefs.getString("breadcrumb", "").orEmpty()

    override fun setBreadcrumb(path: String) {
        Timber.d("breadcrumb: %s", path)
        prefs.edit { putString("breadcrumb", path) }
    }

    /**
     * Example: if "home|shows" is stored, appending "shows" does nothing because it repeats the
     * last segment, while "movies" gives "home|shows|movies". With nothing stored, the result
     * begins with an empty segment, as in "|movies".
     */
    override fun appendBreadcrumb(value: String) {
        val crumb = prefs.getString("breadcrumb", "").orEmpty()
        if (value != crumb.lastBreadcrumbSegment()) {
            val breadcrumb = "$crumb|$value"
            Timber.d("breadcrumb: %s", breadcrumb)
            prefs.edit { putString("breadcrumb", breadcrumb) }
        }
    }

    override fun popBreadcrumb() {
        val crumb = prefs.getString("breadcrumb", "").orEmpty()
        val crumbs = crumb.split("|")
        // Drops the last segment, so "home|shows|movies" becomes "home|shows". A single segment
        // such as "home" becomes the empty string, and popping an empty string leaves it empty.
        val breadcrumb = crumbs.slice(0 until crumbs.size - 1).joinToString("|")
        Timber.d("breadcrumb: %s", breadcrumb)
        prefs.edit { putString("breadcrumb", breadcrumb) }
    }

    fun getBradaZaEnabled(): Boolean =
        prefs.getBoolean("auth.mvpd.enabled", true)

    override fun setBradaZaEnabled(value: Boolean) {
        prefs.edit { putBoolean("auth.mvpd.enabled", value) }
    }

    override fun getPplusAuthEnabled(): Boolean =
        prefs.getBoolean("auth.pplus.enabled", true)

    override fun setPplusAuthEnabled(value: Boolean) {
        prefs.edit { putBoolean("auth.pplus.enabled", value) }
    }

    /**
     * The default appears twice because getString's return type is nullable in Kotlin. The ?:
     * supplies the same fallback in that case.
     */
    override fun getSecondScreenUrl(): String =
        prefs.getString("second_screen.url", "secondscreen.example/firetv") ?: "secondscreen.example/firetv"

    override fun setSecondScreenUrl(value: String) {
        prefs.edit { putString("second_screen.url", value) }
    }

    override fun isSegmentTitlesEnabled(): Boolean = prefs.getBoolean("segment_titles.enabled", true)

    override fun setSegmentTitlesEnabled(value: Boolean) {
        prefs.edit { putBoolean("segment_titles.enabled", value) }
    }

    override fun isGoogleConnectorNonceEnabled(): Boolean = prefs.getBoolean("google_connector.nonce.enabled", false)
    override fun setGoogleConnectorNonceEnabled(value: Boolean) {
        prefs.edit { putBoolean("google_connector.nonce.enabled", value) }
    }

    /**
     * Returns null when the key was never set. Callers should not modify the returned set.
     */
    override fun getGameEndTransitionKeys(): Set<String>? {
        return prefs.getStringSet("game.end.transitions.keys", null)
    }

    override fun setGameEndTransitionKeys(keys: Set<String>?) {
        prefs.edit { putStringSet("game.end.transitions.keys", keys) }
    }

    override fun getGameEndTransitionValues(): Set<String>? {
        return prefs.getStringSet("game.end.transitions.values", null)
    }

    override fun setGameEndTransitionValues(values: Set<String>?) {
        prefs.edit { putStringSet("game.end.transitions.values", values) }
    }

    override fun getBroadcastEndTransitionKeys(): Set<String>? {
        return prefs.getStringSet("broadcast.end.transition.keys", null)
    }

    override fun setBroadcastEndTransitionKeys(keys: Set<String>?) {
        prefs.edit { putStringSet("broadcast.end.transition.keys", keys) }
    }

    override fun getBroadcastEndTransitionValues(): Set<String>? {
        return prefs.getStringSet("broadcast.end.transition.values", null)
    }

    override fun setBroadcastEndTransitionValues(values: Set<String>?) {
        prefs.edit { putStringSet("broadcast.end.transition.values", values) }
    }

    /**
     * Returns 5 when the key is absent, including after the setter was given a value below 1.
     */
    override fun getBrowseModeTimeout(): Int {
        return prefs.getInt("browse.timeout", 5)
    }

    override fun setBrowseModeTimeout(value: Int) {
        Timber.d("browseModeTimeout: %s", value)
        // A value of zero or less removes the key, so the getter falls back to 5. For example,
        // setBrowseModeTimeout(0) followed by getBrowseModeTimeout() returns 5. Listeners are
        // notified either way.
        if (value < 1) {
            prefs.edit { remove("browse.timeout") }
        } else {
            prefs.edit { putInt("browse.timeout", value) }
        }
        // Notification runs after the edit is queued, and apply updates the in-memory map at once,
        // so a listener that calls the getter sees the new value.
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onBrowseModeTimeoutChanged()
            }
        }
    }

    override fun getHeroCarouselUserTimeout(): Int {
        return prefs.getInt("hero.carousel.user.timeout", 5)
    }

    /**
     * Same rule as setBrowseModeTimeout: a value below 1 resets the setting to its default of 5.
     */
    override fun setHeroCarouselUserTimeout(value: Int) {
        Timber.d("heroCarouselUserTimeout: %s", value)
        if (value < 1) {
            prefs.edit { remove("hero.carousel.user.timeout") }
        } else {
            prefs.edit { putInt("hero.carousel.user.timeout", value) }
        }
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onHeroCarouselUserTimeoutChanged()
            }
        }
    }

    override fun getHeroCarouselSpeed(): Int {
        return prefs.getInt("hero.carousel.rotate.speed", 5)
    }

    override fun setHeroCarouselSpeed(value: Int) {
        Timber.d("heroCarouselSpeed: %s", value)
        if (value < 1) {
            prefs.edit { remove("hero.carousel.rotate.speed") }
        } else {
            prefs.edit { putInt("hero.carousel.rotate.speed", value) }
        }
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onHeroCarouselSpeedChanged()
            }
        }
    }

    override fun getDmaId(): String? {
        return prefs.getString("dma.id", null)
    }

    override fun setDmaId(value: String?) {
        // commit = true writes to disk on the calling thread before returning. A null value
        // removes the key.
        prefs.edit(commit = true) { putString("dma.id", value) }
    }

    override fun getDmaCountry(): String? {
        return prefs.getString("dma.country", null)
    }

    override fun setDmaCountry(value: String?) {
        prefs.edit(commit = true) { putString("dma.country", value) }
    }

    override fun getDmaMarket(): String? {
        return prefs.getString("dma.market", null)
    }

    override fun setDmaMarket(value: String?) {
        prefs.edit(commit = true) { putString("dma.market", value) }
    }

    override fun getDmaRegion(): String? {
        return prefs.getString("dma.region", null)
    }

    override fun setDmaRegion(value: String?) {
        prefs.edit(commit = true) { putString("dma.region", value) }
    }

    override fun getDmaDaiOptIn(): String? {
        return prefs.getString("dma.dai.opt.in", null)
    }

    override fun setDmaDaiOptIn(value: String?) {
        prefs.edit(commit = true) { putString("dma.dai.opt.in", value) }
    }

    override fun getDiffApiBackoffUpperBound(): Long {
        return prefs.getLong("diff.api.backoff.upper.bound", 600)
    }

    override fun setDiffApiBackoffUpperBound(value: Long) {
        prefs.edit { putLong("diff.api.backoff.upper.bound", value) }
    }

    override fun isCaptionsEnabled(): Boolean {
        val mgr = context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
        // An explicit app setting, even false, takes priority. Only when the key was never set
        // does the system captioning setting decide.
        return if (prefs.contains("captions.enabled")) prefs.getBoolean("captions.enabled", false) else mgr.isEnabled
    }

    override fun setCaptionsEnabled(value: Boolean) {
        prefs.edit { putBoolean("captions.enabled", value) }
        synchronized(listeners) {
            listeners.forEach { listener ->
                listener.onCaptionsEnabledChanged()
            }
        }
    }

}

/**
 * Returns the last breadcrumb segment; used when appending new breadcrumbs to ensure not repeats
 * previous breadcrumb value.
 */
private fun String.lastBreadcrumbSegment(): String {
    // Splits on |, so a string with no | is its own last segment, and an empty string gives an
    // empty segment.
    return split("|").last()
}
