/*
 * Adds Android device fields to the shared attribute map that BaseMetrics merges into every
 * outgoing event. Fixed device identity is written once when the config arrives. The ad-tracking
 * flag and the advertising ID are re-read each time an event is sent, through the
 * populateDynamicProperties hook.
 */
package metrics2

import android.content.Context
import android.os.Build
import metrics.EventProperties
import welvatra.Logger
import config.ConfigManager
import org.json.JSONException

class AndroidMetrics(context: Context) : BaseMetrics(context) {
    /**
     * Must stay a plain getter, because BaseMetrics reads deviceType while its own constructor
     * runs, before any subclass field is initialised.
     */
    override val deviceType get() = "android"

    override fun populateDefaultProperties(configManager: ConfigManager) {
        super.populateDefaultProperties(configManager)
        try {
            // Keys here come from toString() of the enum constant, while BaseMetrics builds its
            // keys with name.
            defaultAttributes.put(EventProperties.Property.REMOTE_DEVICE_TYPE.toString(), "Android")
            defaultAttributes.put(EventProperties.Property.REMOTE_DEVICE_ID.toString(), configManager.getDistinctId())
            defaultAttributes.put(EventProperties.Property.REMOTE_DEVICE_MAKE.toString(), Build.MANUFACTURER)
            defaultAttributes.put(EventProperties.Property.REMOTE_DEVICE_MODEL.toString(), Build.MODEL)
        } catch (e: JSONException) {
            Logger.errorWithThrowable(TAG, "Error populating default metrics properties: ", e)
        }
    }

    public override fun populateDynamicProperties() {
        super.populateDynamicProperties()

        // Both values are read outside the try, so an exception from the advertising client is not
        // caught here and passes up to the caller of this hook.
        val limitAdTracking = advertisingIdClient.limitAdTracking
        val deviceMobileIDFA = advertisingIdClient.deviceIDFA.uppercase()
        try {
            defaultAttributes.put(EventProperties.Property.REMOTE_LIMIT_AD_TRACKING.toString(), limitAdTracking)
            defaultAttributes.put(EventProperties.Property.IDFA.toString(), deviceMobileIDFA)
        } catch (e: Exception) {
            Logger.error(TAG, "Error adding idfa")
        }
    }

    companion object {
        private const val TAG = "BaseMetricsImpl"
    }
}
