/*
 * Fire TV counterpart of AndroidMetrics. The same hooks write the same kinds of device data, but
 * under SCREEN_ keys, and the device type is taken from the config instead of a fixed string. The
 * dynamic hook also stores the config's distinct id as SCREEN_IDFV whenever a config is set.
 */
package metrics2

import android.content.Context
import android.os.Build
import metrics.EventProperties
import welvatra.Logger
import config.ConfigManager
import org.json.JSONException

class FireTvMetrics(context: Context) : BaseMetrics(context) {
    override val deviceType: String
        get() = "firetv"

    override fun populateDefaultProperties(configManager: ConfigManager) {
        super.populateDefaultProperties(configManager)
        try {
            // Unlike AndroidMetrics, which writes a fixed "Android", the device type here comes
            // from configManager.
            defaultAttributes.put(EventProperties.Property.SCREEN_DEVICE_TYPE.name, configManager.getDeviceType())
            defaultAttributes.put(EventProperties.Property.SCREEN_DEVICE_ID.name, configManager.getDistinctId())
            defaultAttributes.put(EventProperties.Property.SCREEN_DEVICE_MAKE.name, Build.MANUFACTURER)
            defaultAttributes.put(EventProperties.Property.SCREEN_DEVICE_MODEL.name, Build.MODEL)
        } catch (e: JSONException) {
            Logger.errorWithThrowable(TAG, "Error populating default metrics properties: ", e)
        }
    }

    public override fun populateDynamicProperties() {
        super.populateDynamicProperties()

        // Read outside the try, so exceptions from the advertising client pass up to the caller
        // instead of being logged here.
        val limitAdTracking = advertisingIdClient.limitAdTracking
        val deviceFirestickIDFA = advertisingIdClient.deviceIDFA.uppercase()
        try {
            defaultAttributes.put(EventProperties.Property.SCREEN_LIMIT_AD_TRACKING.name, limitAdTracking)
            defaultAttributes.put(EventProperties.Property.SCREEN_IDFA.name, deviceFirestickIDFA)

            // The hook is public and can be called before initPostConfig2 sets configManager. In
            // that case SCREEN_IDFV is left unchanged.
            configManager?.let {
                defaultAttributes.put(EventProperties.Property.SCREEN_IDFV.name, it.getDistinctId())
            }
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Error adding idfa", e)
        }
    }

    companion object {
        private const val TAG = "BaseMetricsImpl"
    }
}
