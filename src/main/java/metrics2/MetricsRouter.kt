/*
 * Sends one event to up to two destinations taken from the config's metrics settings: the metrics
 * endpoint and Mixpanel. Every setting is re-read from ConfigManager on each access, so a config
 * change applies to the next event. Any exception while reading falls back to an empty URL or a
 * match-all filter. A destination is skipped if its URL is empty or its filter finds no match in
 * the event name. Otherwise the attribute filter is applied and MetricsTransport sends the
 * properties.
 */
package metrics2

import metrics.EventProperties
import welvatra.Logger
import config.ConfigManager
import java.util.regex.Pattern

class MetricsRouter @JvmOverloads constructor(
        private val configManager: ConfigManager,
        private val transport: MetricsTransport = MetricsTransport()
) {
    fun routeEvent(event: String, properties: EventProperties) {
        // route to the metrics endpoint
        routeToDestination(event, properties, metricsUrl, metricsFilter)

        // route to Mixpanel
        properties.addProperty(EventProperties.Property.token, mixpanelToken)
        routeToDestination(event, properties, mixpanelUrl, mixpanelFilter)
    }

    fun routeToDestination(event: String, properties: EventProperties, url: String, filter: String){
        // For example, filter "play" matches event "Video_Play": find accepts a match anywhere in
        // the name, and matching ignores case.
        if (url.isEmpty() || !matchesFilter(event, filter)){
            return
        }
        properties.setAttributeFilter(attributeFilter)
        val jsonObject = properties.getProperties()
        transport.send(event, jsonObject, url, null)
    }

    private val attributeFilter
        get() = try {
            val configFilter = configManager.getMetricsConfig()
            val tempFilter = configFilter?.attributeFilter
            // A missing or empty config filter becomes ".*", which keeps every attribute.
            tempFilter.orEmpty().takeUnless { it.isEmpty() } ?: ".*"
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Exception thrown when getting attribute filter", e)
            ".*"
        }

    fun matchesFilter(event: String, filter: String): Boolean {
        return try {
            Pattern.compile(filter, Pattern.CASE_INSENSITIVE).matcher(event).find()
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Exception thrown when checking event filter: ", e)
            // An invalid pattern such as "(" throws here, and the event is then treated as
            // matching and sent.
            true
        }
    }

    private val mixpanelUrl
        get() = try {
            val configMixpanelUrl = configManager.getMetricsConfig()?.mixpanelUrl
            // An empty result disables this destination in routeToDestination.
            configMixpanelUrl.orEmpty()
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Exception thrown when getting Mixpanel URL", e)
            ""
        }

    private val mixpanelToken
        get() = try {
            val configMixpanelToken = configManager.getMetricsConfig()?.mixpanelToken
            configMixpanelToken.orEmpty()
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Exception thrown when getting Mixpanel token", e)
            ""
        }

    private val mixpanelFilter
        get() = try {
            val tempFilter = configManager.getMetricsConfig()?.mixpanelFilter
            tempFilter.orEmpty().takeUnless { it.isEmpty() } ?: ".*"
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Exception thrown when getting Mixpanel filter", e)
            ".*"
        }

    private val metricsUrl
        get() = try {
            val configMetricsUrl = configManager.getMetricsConfig()?.metricsUrl
            configMetricsUrl.orEmpty()
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Exception thrown when getting castwise URL", e)
            ""
        }

    private val metricsFilter
        get() = try {
            val tempFilter = configManager.getMetricsConfig()?.metricsFilter
            tempFilter.orEmpty().takeUnless { it.isEmpty() } ?: ".*"
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "Exception thrown when getting castwise filter", e)
            ".*"
        }

    companion object {
        private const val TAG = "MetricsRouter"
    }
}
