/*
 * Config source whose body is a loader script rather than bare JSON. setBody uses a regex to pull
 * out the version text and the embedded JSON, stores the version and parses the JSON into config.
 * get and contains add the key "tealiumVersion" on top of the inherited "source" key.
 */
package app.config

import app.json.JsonMapper
import parsing.ConfigParser
import parsing.DefaultConfigParser
import network.HttpClientFactory
import datasource.ConfigSource
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap

class TealiumConfigSource(
    parser: ConfigParser = DefaultConfigParser,
    dataSources: Map<String, ConfigSource> = ConcurrentHashMap(),
    okHttpClient: OkHttpClient = HttpClientFactory.create()
) : JsonConfigSource(
        parser,
        dataSources,
        okHttpClient
) {
    override val configPath = "com.zalravio.android.avia.tracking.config.js"

    companion object {
        // Captures the loader version and the embedded JSON config of the utag loader script
        private val loaderPattern = "utag.loader ut(.*?), Copyright[\\s\\S]*try\\{try\\{(.*?)\\}catch".toRegex()
        private const val TEALIUM_VERSION = "tealiumVersion"
    }

    /**
     * Access tealium library release version
     * @return tealium release version
     */
    fun getTealiumVersion() = tealiumVersion
    /**
     * Stays empty until a successful setBody.
     */
    private var tealiumVersion = ""

    override fun get(key: String, defValue: Any?) = when {
        key == TEALIUM_VERSION -> tealiumVersion
        else -> super.get(key, defValue)
    }

    override fun contains(key: String): Boolean = when (key) {
        TEALIUM_VERSION -> true
        else -> super.contains(key)
    }

    override fun setBody(body: String) {
        val matchResult = loaderPattern.find(body)!!
        val version = matchResult.groupValues[1]
        val json = matchResult.groupValues[2]
        tealiumVersion = version
        config = JsonMapper.parse(json)
    }
}
