package app.support2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.databinding.BaseObservable
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Registers the observer on the nearest Activity that is also a LifecycleOwner, unwrapping
 * ContextWrapper layers. If none is found, it returns without adding the observer.
 */
fun Context.observeLifecycle(observer: LifecycleObserver) {
    val context = this
    val activity = when {
        context is Activity && context is LifecycleOwner ->
            context
        context is ContextWrapper && context.baseContext is Activity && context.baseContext is LifecycleOwner ->
            context.baseContext as LifecycleOwner
        context is ContextWrapper -> {
            var currentContext = context.baseContext
            // Follows baseContext links until a lifecycle-owning Activity is found or the chain
            // reaches a context that is not a wrapper.
            while (currentContext is ContextWrapper) {
                currentContext = currentContext.baseContext
                if (currentContext is Activity && currentContext is LifecycleOwner) {
                    break
                }
            }
            // The wrapper chain ended without a lifecycle-owning activity
            if (currentContext is Activity && currentContext is LifecycleOwner) currentContext else return
        }
        else ->
            return
    }

    activity.lifecycle.addObserver(observer)
}

/**
 * Gets the screen dimensions in pixels with API-appropriate implementation
 *
 * Uses the WindowMetrics API on Android 11+ (API 30+) and falls back to
 * the legacy DisplayMetrics approach on older devices.
 *
 * @return Screen size as android.util.Size (width and height in pixels)
 */
val Activity.screenSize: Size
    get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) getScreenSizeLegacy(this) else getWindowSize(this)


/**
 * Checks if this index is valid in the list.
 * @param value The index to validate
 * @return true if index is within bounds, false otherwise
 */
fun <T> List<T>.isValidIndex(value: Int): Boolean {
    // Negative values and size itself are out of range, so an empty list accepts no index.
    return value >= 0 && value < size
}

/**
 * Checks if this Long value is positive (greater than 0).
 * @return true if the value is positive, false otherwise
 */
fun Long.isPositive(): Boolean {
    return this > 0
}

/**
 * Checks if this HTTP status code counts as successful.
 * Codes from 200 to 399 count as successful.
 * @return true if status code divided by 200 equals 1, false otherwise
 */
fun Int.isSuccessCode(): Boolean {
    // Integer division means 200..399 give 1, so 3xx redirects count as success. 199 and negative
    // codes give 0, and 400 gives 2.
    return this / 200 == 1
}

/**
 * Checks if this HTTP status code represents a client error.
 * Client errors are in the 4xx range (400-499).
 * @return true if status code is in the 4xx range, false otherwise
 */
fun Int.isClientErrorCode(): Boolean {
    return this in 400..499
}

/**
 * Converts this time value from milliseconds to seconds.
 * @return The time in seconds (milliseconds divided by 1000)
 */
fun Long.millisToSeconds(): Long {
    // Truncates toward zero: 1999 gives 1, and -1500 gives -1.
    return this / 1000
}

/**
 * Notifies the observable object that multiple properties have changed.
 * This is a convenience method to notify changes for multiple properties at once.
 *
 * @receiver The Observable object being modified
 * @param properties Variable number of property field IDs
 */
fun BaseObservable.notifyPropertiesChanged(vararg properties: Int) {
    for (fieldId in properties) {
        notifyPropertyChanged(fieldId)
    }
}

/**
 * Sets the visibility of this View to either INVISIBLE or VISIBLE based on the boolean parameter.
 * This is different from GONE as INVISIBLE views still take up space in the layout.
 *
 * @receiver The View to set visibility on
 * @param invisible When true, View becomes INVISIBLE; when false, View becomes VISIBLE
 */
fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * Parses a nullable string as a boolean with fallback to default value.
 * Returns true if the string is "true" (case-insensitive) or "1",
 * returns the default value if the string is null,
 * otherwise returns false.
 *
 * @receiver The string to parse, may be null
 * @param defaultValue Value to return if the string is null
 * @return Boolean representation of the string or default value if null
 */
fun String?.parseBooleanOrDefault(defaultValue: Boolean): Boolean {
    if (this == null) return defaultValue
    // toBoolean ignores case, so "TRUE" matches but " true" with a space does not. Any other
    // non-null text, including "0", yields false, not the default.
    if (this.toBoolean()) return true
    if ("1" == this) return true
    return false
}

/**
 * Converts a ByteArray to its hexadecimal string representation.
 * Each byte is converted to a two-digit hex value and all are concatenated.
 *
 * @receiver The byte array to convert
 * @return Hexadecimal string representation (lowercase)
 */
fun ByteArray.toHexString(): String {
    // %02x formats a Byte as unsigned, so -1 becomes "ff". The result is always twice as long as
    // the array.
    return joinToString("") { String.format("%02x", it) }
}

/**
 * Parses a nullable string as an integer with fallback to default value.
 * Returns the default value if the string is null or cannot be parsed as an integer.
 *
 * @receiver The string to parse, may be null
 * @param value Value to return if the string is null or parsing fails
 * @return Integer representation of the string or default value if null/invalid
 */
fun String?.parseIntOrDefault(value: Int): Int {
    if (this == null) return value
    return try {
        // A leading sign is accepted. Whitespace, decimals or values outside the Int range fall
        // back to the default.
        this.toInt()
    } catch (e: NumberFormatException) {
        value
    }
}

/**
 * Parses a nullable string as a Long with fallback to default value.
 * Returns the default value if the string is null or cannot be parsed as a Long.
 *
 * @receiver The string to parse, may be null
 * @param value Value to return if the string is null or parsing fails
 * @return Long representation of the string or default value if null/invalid
 */
fun String?.parseLongOrDefault(value: Long): Long {
    if (this == null) return value
    return try {
        // Same rules as parseIntOrDefault, but with the Long range.
        this.toLong()
    } catch (e: NumberFormatException) {
        value
    }
}

/**
 * Gets screen dimensions using the WindowMetrics API available from Android 11 (API 30)
 *
 * @param activity The activity context to get window metrics from
 * @return Screen size as Size object containing width and height in pixels
 */
@RequiresApi(Build.VERSION_CODES.R)
private fun getWindowSize(activity: Activity): Size {
    // The bounds cover the whole window, including areas behind system bars.
    val windowMetrics = activity.getSystemService(WindowManager::class.java)!!
        .currentWindowMetrics
    return windowMetrics.bounds.let { Size(it.width(), it.height()) }
}

/**
 * Retrieves screen dimensions using the legacy DisplayMetrics API for devices below Android 11
 *
 * @param activity The activity context to get display metrics from
 * @return Screen size as Size object containing width and height in pixels
 */
@Suppress("DEPRECATION")
private fun getScreenSizeLegacy(activity: Activity): Size {
    val displayMetrics = DisplayMetrics()
    // getMetrics may leave out system decoration areas, so the result can be smaller than the API
    // 30+ path on the same screen.
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
}

/**
 * The checks callers name through TimeUtils.
 */
object TimeUtils {
    /** An event start (epoch seconds) is shown while it is still ahead; 0 means no start time. */
    fun shouldShowStartTime(eventStartSeconds: Long): Boolean =
        eventStartSeconds > System.currentTimeMillis().millisToSeconds()

    /** 401 and 403 answers mean the session is no longer accepted. */
    fun isAuthError(code: Int): Boolean = code == 401 || code == 403
}
