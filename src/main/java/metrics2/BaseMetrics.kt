/*
 * Collects analytics events, attaches attribute sets to them, and passes them to a MetricsRouter
 * once an active ConfigManager is present. Events logged before initPostConfig2 has supplied an
 * active config are kept in an in-memory queue. initPostConfig2 stores the config, builds the
 * router, fills the static default attributes and then replays that queue. On each send, the
 * custom attributes are merged in, the dynamic defaults such as timestamp and network data are
 * refreshed, and the defaults are merged before routing. Subclasses supply deviceType and extend
 * the two populate hooks.
 */
package metrics2

import android.content.Context
import android.util.Pair
import metrics.EventProperties
import metrics.MetricsApi
import welvatra.Logger
import config.ConfigManager
import org.json.JSONException
import org.json.JSONObject
import environment.Environment
import advertising.AdvertisingIdClient
import advertising.AdvertisingIdClientFactory
import java.util.Calendar

abstract class BaseMetrics(context: Context) : MetricsApi {

    /**
     * Null until initPostConfig2 runs; this value and its isActive flag decide whether an event is
     * sent or queued.
     */
    protected var configManager: ConfigManager? = null
        private set
    private var router: MetricsRouter? = null

    /**
     * One mutable map shared by every event. Subclass hooks write device fields into it, and
     * populateDynamicProperties overwrites its timestamp and network entries before each send.
     */
    val defaultAttributes = JSONObject()
    /**
     * Holds keys in CUSTOM_-prefixed uppercase form and is read or written only while holding the
     * instance lock.
     */
    private val customAttributes = JSONObject()

    /**
     * Built during construction from the subclass's deviceType, which is why that property must
     * not depend on subclass state.
     */
    protected val advertisingIdClient: AdvertisingIdClient = AdvertisingIdClientFactory.getAdvertisingIdClient(context, deviceType)
    /**
     * Created on first access; keeps queued events in arrival order until flushPendingEvents
     * replays them.
     */
    private val pendingEvents: MutableList<Pair<String, EventProperties>> by lazy { mutableListOf<Pair<String, EventProperties>>() }

    abstract val deviceType: String

    private fun queueEvent(event: String, properties: EventProperties) {
        pendingEvents.add(Pair(event, properties))
    }

    /**
     * While the config is inactive, this returns early and leaves the queue untouched for a later
     * call.
     */
    private fun flushPendingEvents() {
        if (!isConfigActive()) {
            Logger.warning(TAG, "Metrics is not setup with config, configManager = ${this.configManager} is config active? = ${this.configManager?.isActive} ")
            return
        }

        val count = pendingEvents.size
        Logger.verbose(TAG, "have saved metrics models? = ${count != 0}")
        if (count != 0) {
            pendingEvents.forEach {
                Logger.verbose(TAG, "logging saved event = ${it.first}")
                this.sendEvent(it.first, it.second)
            }

            // Cleared only after the loop, because sendEvent does not remove entries. With the
            // config active, sendEvent does not re-queue them.
            pendingEvents.clear()
        }
    }

    private fun sendEvent(event: String, properties: EventProperties) {
        if (!isConfigActive()) {
            Logger.warning(TAG, "Metrics is not setup with config, configManager = ${this.configManager} is config active? = ${this.configManager?.isActive}, saving for later ")
            queueEvent(event, properties)
            return
        }

        // Component/custom attributes are sent with every event, so we can just add them here and let the Config
        // filter below handle the rest.
        synchronized(this) {
            properties.addProperties(customAttributes)
        }

        // Refreshed just before merging, so an event carries the timestamp and network state of
        // its send time. A queued event therefore gets the flush time, not the time it was logged.
        populateDynamicProperties()
        properties.addProperties(defaultAttributes)
        router?.routeEvent(event, properties)
    }

    /**
     * A missing manager counts as inactive.
     */
    private fun isConfigActive() = configManager?.isActive ?: false

    override fun init2(isRemote: Boolean, context: Context) {
    }

    @Synchronized
    override fun addCustomAttributes2(attributes: JSONObject) {
        // For example, key "plan" becomes "CUSTOM_PLAN". Keys "plan" and "Plan" both map to
        // CUSTOM_PLAN, and whichever is put last wins. A failure on one key is logged and the
        // remaining keys are still processed.
        for (key in attributes.keys()) {
            try {
                val prefixedKey = String.format("CUSTOM_%s", key)
                customAttributes.put(prefixedKey.uppercase(), attributes.opt(key))
            } catch (e: Exception) {
                Logger.errorWithThrowable(TAG, "Error prefixing custom attribute keys", e)
            }
        }
    }

    /**
     * Order matters here. configManager and router must be set before flushPendingEvents, which
     * checks isConfigActive, and sendEvent routes through router.
     */
    override fun initPostConfig2(configManager: ConfigManager) {
        Logger.verbose(TAG, "[INIT_POST_CONFIG]")
        this.configManager = configManager
        this.router = MetricsRouter(configManager)
        populateDefaultProperties(configManager)
        flushPendingEvents()
    }

    override fun addDefaultAttributes2(attributes: JSONObject) {
        attributes.keys().forEach { key ->
            try {
                // Keys are only uppercased, with no prefix; for example "region" becomes "REGION"
                // in the same map the populate hooks write.
                val attributeKey = key.uppercase()
                defaultAttributes.put(attributeKey, attributes.opt(key))
            } catch (e: Exception) {
                Logger.errorWithThrowable(TAG, "Error prefixing default attribute keys", e)
            }
        }
    }

    override fun log2(event: String, attributes: JSONObject) {
        // A fresh EventProperties is created per call, so attributes merged into one event do not
        // carry over to the next.
        val properties = EventProperties()
        properties.setProperties(attributes)
        sendEvent(event, properties)
    }

    protected open fun populateDefaultProperties(configManager: ConfigManager) {
        try {
            defaultAttributes.put(EventProperties.Property.APP_ID.name, configManager.getAppId())
            defaultAttributes.put(EventProperties.Property.distinct_id.name, configManager.getDistinctId())
        } catch (e: JSONException) {
            Logger.errorWithThrowable(TAG, "Error populating default metrics properties: ", e)
        }
    }

    protected open fun populateDynamicProperties() {
        try {
            // Epoch milliseconds from the device clock.
            defaultAttributes.put(EventProperties.Property.VZB_TIMESTAMP.name, Calendar.getInstance().timeInMillis)

            val networkInfo = Environment.getNetworkInfo()
            val ssid = networkInfo.ssid ?: ""
            val bssid = networkInfo.bssid ?: ""
            val externalIp = networkInfo.externalIp ?: ""
            val isConnected = networkInfo.isConnected

            defaultAttributes.put(EventProperties.Property.WIFI_CONNECTED.name, isConnected)
            // Null or empty network values are stored as "UNKNOWN", so each of these keys is
            // present with a value.
            defaultAttributes.put(EventProperties.Property.WIFI_SSID.name, ssid.ifEmpty { "UNKNOWN" })
            defaultAttributes.put(EventProperties.Property.WIFI_BSSID.name, bssid.ifEmpty { "UNKNOWN" })
            defaultAttributes.put(EventProperties.Property.EXTERNAL_IP_ADDRESS.name, externalIp.ifEmpty { "UNKNOWN" })
        } catch (e: JSONException) {
            Logger.errorWithThrowable(TAG, "Error populating dynamic metrics properties: ", e)
        }
    }

    companion object {
        private const val TAG = "BaseMetricsImpl"
    }
}
