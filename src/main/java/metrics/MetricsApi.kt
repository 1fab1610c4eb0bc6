/*
 * Metrics contract covering setup, post-config initialization, default and custom JSON attributes,
 * and logging named events.
 */
package metrics

import android.content.Context
import config.ConfigManager
import org.json.JSONObject

interface MetricsApi {
    fun init2(isRemote: Boolean, context: Context)
    fun addCustomAttributes2(attributes: JSONObject)
    fun initPostConfig2(configManager: ConfigManager)
    fun addDefaultAttributes2(attributes: JSONObject)
    fun log2(event: String, attributes: JSONObject)
}
