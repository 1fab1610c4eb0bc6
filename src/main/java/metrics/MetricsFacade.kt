/*
 * Routes metrics calls to a platform implementation chosen on the first init2 call: AndroidMetrics
 * when isRemote is true, otherwise FireTvMetrics. The initialized flag gates every other method,
 * so calls made before init2 are logged as warnings and dropped, not queued. Later init2 calls
 * only log and keep the first implementation.
 */
package metrics

import android.content.Context
import config.ConfigManager
import metrics2.AndroidMetrics
import metrics2.FireTvMetrics
import welvatra.Logger
import org.json.JSONObject

class MetricsFacade : MetricsApi {
    private var initialized = false
    /**
     * This is public and lateinit, so reading it before init2 throws
     * UninitializedPropertyAccessException.
     */
    lateinit var metricsImpl: MetricsApi

    companion object{
        const val LOG_TAG = "BelsarioMetrics"
    }

    override fun init2(isRemote: Boolean, context: Context) {
        // The first call wins. A later call with a different isRemote or context does not switch
        // the implementation.
        if (!initialized) {
            initialized = true
            Logger.info(LOG_TAG, "[INIT]")
            metricsImpl = if (isRemote) {
                AndroidMetrics(context)
            } else {
                FireTvMetrics(context)
            }
        } else {
            Logger.verbose(LOG_TAG, "[DUPLICATE_INIT] Metrics is already initialized")
        }
    }

    override fun addCustomAttributes2(attributes: JSONObject) {
        if (!initialized) {
            Logger.warning(LOG_TAG, "[NOT_INITIALIZED] Call init(isRemote: Boolean, context: Context) before calling addCustomAttributes(attributes: JSONObject)")
            return
        }
        metricsImpl.addCustomAttributes2(attributes)
    }

    override fun initPostConfig2(configManager: ConfigManager) {
        // The state is logged before the guard, so this trace appears even when the call is
        // dropped.
        Logger.info(LOG_TAG, "[INIT_POST_CONFIG] isInitialized = $initialized")
        if (!initialized) {
            Logger.warning(LOG_TAG, "[NOT_INITIALIZED] Call init(isRemote: Boolean, context: Context) before calling initPostConfig(configManager: ConfigManager)")
            return
        }
        metricsImpl.initPostConfig2(configManager)
    }

    override fun addDefaultAttributes2(attributes: JSONObject) {
        if (!initialized) {
            Logger.warning(LOG_TAG, "[NOT_INITIALIZED] Call init(isRemote: Boolean, context: Context) before calling addDefaultAttributes(attributes: JSONObject)")
            return
        }
        metricsImpl.addDefaultAttributes2(attributes)
    }

    override fun log2(event: String, attributes: JSONObject) {
        if (!initialized) {
            Logger.warning(LOG_TAG, "[NOT_INITIALIZED] Call init(isRemote: Boolean, context: Context) before calling log(event: String, attributes: JSONObject)")
            return
        }
        metricsImpl.log2(event, attributes)
    }
}
