/*
 * Defines the settings contract: subclasses implement the abstract accessors and listener
 * registration, while a few values are read here directly from the default SharedPreferences,
 * falling back to a fixed default when a key was never written. Listener reports which shown
 * setting changed, and ListenerAdapter folds its four callbacks into two. Device facts such as
 * model, OS release, app version and processor count come from the platform, not from preferences.
 */
package app.preferences

import android.content.Context
import android.os.Build
import androidx.core.content.edit
import androidx.preference.PreferenceManager

/**
 * App-wide settings. The subclass stores the values that the catalog and the player config set;
 * the few values kept here share the same default preferences file.
 */
abstract class AppSettings(val context: Context) {

    /**
     * Told when a setting that the home screen or a settings tile shows has changed.
     */
    interface Listener {
        /**
         * Callbacks carry no value, so a listener reads the new setting back through its getter.
         */
        fun onBrowseModeTimeoutChanged()

        fun onHeroCarouselUserTimeoutChanged()

        fun onHeroCarouselSpeedChanged()

        fun onCaptionsEnabledChanged()
    }

    /**
     * A listener for a tile that shows the captions state: the captions change is "enabled
     * changed", every other change is "other setting changed".
     */
    open class ListenerAdapter : Listener {
        /**
         * Both hooks default to doing nothing, so a subclass overrides only the one it needs.
         */
        open fun onEnabledChanged() {}

        open fun onOtherSettingChanged() {}

        /**
         * Browse timeout, hero timeout and hero speed all land in onOtherSettingChanged; for
         * example a speed change calls onHeroCarouselSpeedChanged, which calls
         * onOtherSettingChanged.
         */
        override fun onBrowseModeTimeoutChanged() = onOtherSettingChanged()

        override fun onHeroCarouselUserTimeoutChanged() = onOtherSettingChanged()

        override fun onHeroCarouselSpeedChanged() = onOtherSettingChanged()

        /**
         * Only the captions change reaches onEnabledChanged.
         */
        override fun onCaptionsEnabledChanged() = onEnabledChanged()
    }

    /**
     * Resolved on first use, not during construction; Kotlin's default lazy is synchronized, so
     * threads racing on first access share one instance.
     */
    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    abstract fun addListener(listener: Listener)

    abstract fun removeListener(listener: Listener)

    /** Seconds between refreshes. */
    abstract val pollInterval: Long

    abstract val fallbackEnabled: Boolean

    abstract val anyAuthEnabled: Boolean

    abstract fun getDeviceId(): String

    abstract fun getSessionLength(): Long

    abstract fun getBreadcrumb(): String

    abstract fun setBreadcrumb(path: String)

    abstract fun appendBreadcrumb(value: String)

    abstract fun popBreadcrumb()

    abstract fun setBradaZaEnabled(value: Boolean)

    abstract fun getPplusAuthEnabled(): Boolean

    abstract fun setPplusAuthEnabled(value: Boolean)

    abstract fun getSecondScreenUrl(): String

    abstract fun setSecondScreenUrl(value: String)

    abstract fun isSegmentTitlesEnabled(): Boolean

    abstract fun setSegmentTitlesEnabled(value: Boolean)

    abstract fun isGoogleConnectorNonceEnabled(): Boolean

    abstract fun setGoogleConnectorNonceEnabled(value: Boolean)

    /**
     * Nullable sets: callers must handle null as well as an empty set, and the setters accept
     * null.
     */
    abstract fun getGameEndTransitionKeys(): Set<String>?

    abstract fun setGameEndTransitionKeys(keys: Set<String>?)

    abstract fun getGameEndTransitionValues(): Set<String>?

    abstract fun setGameEndTransitionValues(values: Set<String>?)

    abstract fun getBroadcastEndTransitionKeys(): Set<String>?

    abstract fun setBroadcastEndTransitionKeys(keys: Set<String>?)

    abstract fun getBroadcastEndTransitionValues(): Set<String>?

    abstract fun setBroadcastEndTransitionValues(values: Set<String>?)

    /**
     * Listener has one callback named for each of these three settings.
     */
    abstract fun getBrowseModeTimeout(): Int

    abstract fun setBrowseModeTimeout(value: Int)

    abstract fun getHeroCarouselUserTimeout(): Int

    abstract fun setHeroCarouselUserTimeout(value: Int)

    abstract fun getHeroCarouselSpeed(): Int

    abstract fun setHeroCarouselSpeed(value: Int)

    /**
     * All five DMA values are nullable Strings, so readers must handle a missing value.
     */
    abstract fun getDmaId(): String?

    abstract fun setDmaId(value: String?)

    abstract fun getDmaCountry(): String?

    abstract fun setDmaCountry(value: String?)

    abstract fun getDmaMarket(): String?

    abstract fun setDmaMarket(value: String?)

    abstract fun getDmaRegion(): String?

    abstract fun setDmaRegion(value: String?)

    abstract fun getDmaDaiOptIn(): String?

    abstract fun setDmaDaiOptIn(value: String?)

    abstract fun getDiffApiBackoffUpperBound(): Long

    abstract fun setDiffApiBackoffUpperBound(value: Long)

    abstract fun isCaptionsEnabled(): Boolean

    abstract fun setCaptionsEnabled(value: Boolean)

    /** On until the user turns it off. */
    fun isAutoplayEnabled(): Boolean = preferences.getBoolean("autoplay.enabled", true)

    /**
     * The core-ktx edit applies asynchronously by default, but the in-memory value changes at
     * once, so isAutoplayEnabled reads the new value immediately.
     */
    fun setAutoplayEnabled(value: Boolean) {
        preferences.edit { putBoolean("autoplay.enabled", value) }
    }

    /** On until turned off; the fullscreen player asks it before playing. */
    fun isPlaybackEnabled(): Boolean = preferences.getBoolean("playback.enabled", true)

    /** Ad bids are requested in test mode only when this is set. */
    val adsTestMode: Boolean
        get() = preferences.getBoolean("ads.test_mode", false)

    /** Where a viewer enters a sign-in short code: the local server of this machine by default. */
    fun activationUrl(): String =
        preferences.getString("activation.url", null) ?: "http://127.0.0.1:8765/activate"

    /**
     * Falls back to 900 seconds, i.e. 15 minutes; getLong throws ClassCastException if the key
     * holds a non-long value.
     */
    fun shortCodeTimeoutSeconds(): Long = preferences.getLong("shortcode.timeout.seconds", 900L)

    /**
     * Default of 30 seconds when the key is unset.
     */
    fun getRetryDelaySeconds(): Long = preferences.getLong("retry.delay.seconds", 30L)

    /**
     * Default of 5 seconds when the key is unset.
     */
    fun countdownDelaySeconds(): Long = preferences.getLong("countdown.delay.seconds", 5L)

    /** Milliseconds a video may take to start. */
    val startTimeout: Long
        get() = preferences.getLong("video.start.timeout", 20000L)

    /** Title of the catalog page last synced. */
    fun getTitle(): String = preferences.getString("page.title", "").orEmpty()

    fun setTitle(title: String) {
        preferences.edit { putString("page.title", title) }
    }

    /** Timestamp of the catalog page last synced. */
    fun setTimestamp(timestamp: Long) {
        // Stored as a long, so reading it back with getInt would throw ClassCastException.
        preferences.edit { putLong("page.timestamp", timestamp) }
    }

    /** The league tag last opened, kept so it holds while the league screen is rebuilt. */
    fun saveLeagueTag(tag: String?) {
        // A null tag removes the key, since SharedPreferences treats putString with null as
        // remove.
        preferences.edit { putString("league.tag", tag) }
    }

    /** The number of processors; the carousel skips autoplay below 4. */
    fun getDevicePerformanceClass(): Int = Runtime.getRuntime().availableProcessors()

    /**
     * Read from Build on every access; no preference involved.
     */
    val deviceModel: String
        get() = Build.MODEL

    /**
     * The release string such as "13", not the numeric API level.
     */
    val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Flags 0 ask for no extra package fields; a null versionName is turned into empty text, so
     * the property is never null.
     */
    val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
