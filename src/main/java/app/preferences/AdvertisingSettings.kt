/*
 * Exposes the Play services advertising id and limit-ad-tracking flag as properties, each doing
 * its own lookup through readInfo.
 */
package app.preferences

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * The device's advertising id and limit-ad-tracking choice, read from Google Play services on
 * each call. The read blocks, so it must not run on the main thread; where it fails (no Play
 * services, or the main thread) there is no id and tracking counts as limited.
 */
class AdvertisingSettings(private val context: Context) {

    val advertisingId: String?
        get() = readInfo()?.id

    /**
     * A separate lookup from advertisingId, so reading both contacts Play services twice and the
     * two answers come from different calls.
     */
    val isLimitAdTracking: Boolean
        get() = readInfo()?.isLimitAdTrackingEnabled ?: true

    private fun readInfo(): AdvertisingIdClient.Info? =
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            null
        }
}
