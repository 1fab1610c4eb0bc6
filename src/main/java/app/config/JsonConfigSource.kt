/*
 * Holds a JSON map of tracker definitions keyed by tracker name, and setBody replaces that map.
 * listKeys returns the names whose "enabled" value parses to true. createSource reads one
 * tracker's enabled flag, category, params, dataType table and trackerCommands. It resolves each
 * parameter leaf through the parser against the data sources, then flattens nested maps into
 * dotted keys inside a TrackerConfig. Construction also routes LogHook messages to Logger by
 * severity.
 */
package app.config

import app.json.JsonMapper
import logging.Logger
import parsing.ConfigParser
import parsing.DefaultConfigParser
import network.HttpClientFactory
import datasource.ConfigSource
import datasource.DataType
import diagnostics.LogHook
import diagnostics.LogSeverity
import com.zalravio.android.avia.tracking.TrackingCategory
import okhttp3.OkHttpClient
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Access avia analytics module config.
 */
open class JsonConfigSource(
        parser: ConfigParser = DefaultConfigParser,
        dataSources: Map<String, ConfigSource> = ConcurrentHashMap(),
        okHttpClient: OkHttpClient = HttpClientFactory.create()
) : ThreeTierConfig(
        parser,
        dataSources,
        okHttpClient
) {
    override val configPath = "com.zalravio.android.avia.tracking.config.json"

    /**
     * Starts empty, so listKeys returns nothing until setBody runs; listKeys and createSource cast
     * each top-level value to HashMap.
     */
    protected var config = mapOf<String, Any?>()

    init {
        Logger.log("attaching KMM AviaConfigParserLogger")
        LogHook.attach { msg, tag, severity, error ->
            Logger.tag(tag)
            // Each branch passes the error along when one is present and the message alone
            // otherwise; because also returns the non-null error, the elvis branch runs only when
            // error is null.
            when (severity) {
                LogSeverity.INFO -> error?.also { Logger.info(msg, it) } ?: Logger.info(msg)
                LogSeverity.WARNING -> error?.also { Logger.warn(msg, error) } ?: Logger.warn(msg)
                LogSeverity.ERROR -> error?.also { Logger.error(msg, error) } ?: Logger.error(msg)
            }
        }
    }

    /**
     * Expands comma separated keys into one entry each and turns nested maps into dotted keys.
     */
    private fun flattenParams(
            params: Map<*, *>
    ): HashMap<String, Any?> {
        // Example: {"a, b": 1, "c": {"d": 2}} yields {"a": 1, "b": 1, "c.d": 2}.
        val flatmap = hashMapOf<String, Any?>()
        params.entries.forEach { entry ->
            val (key, value) = entry
            "$key".split(",").map { it.trim() }.forEach { it ->
                when (value) {
                    is Map<*, *> -> {
                        // A comma key over a map copies the whole nested result under each part,
                        // so {"x,y": {"d": 2}} yields "x.d" and "y.d".
                        flattenParams(value).entries.forEach { (_key, _value) ->
                            flatmap["$it.$_key"] = _value
                        }
                    }
                    else -> {
                        flatmap[it] = value
                    }
                }
            }
        }
        return flatmap
    }

    @Suppress("UNCHECKED_CAST")
    private fun processParams(
            params: HashMap<String, Any?>,
            dataTypes: HashMap<String, String>,
            sendUndefined: Boolean,
            prefix: String = "",
            dataSources: Map<String, ConfigSource>
    ): HashMap<String, Any?> {
        // Map values recurse with "$key." as prefix. That prefix holds only the direct parent key,
        // so for a leaf at a.b.c the dataTypes lookup is "b.c". Other leaves are stringified and
        // passed to the parser as its key.
        val convert: HashMap<String, Any?> = HashMap<String, Any?>().apply {
            params.forEach { (key, value) ->
                put(key, value.mapValues(
                        ifItIsMap = {
                            processParams(
                                    it as HashMap<String, Any?>,
                                    dataTypes,
                                    sendUndefined,
                                    "$key.",
                                    dataSources
                            )
                        },
                        ifItIsValue = {
                            parser.parse(
                                    key = it,
                                    dataSources = dataSources,
                                    type = parseDataType(dataTypes["$prefix$key"]),
                                    defValue = when {
                                        // With sendUndefined, values the parser cannot resolve
                                        // become the string "undefined" rather than null.
                                        sendUndefined -> "undefined"
                                        else -> null
                                    })
                        }
                ))
            }
        }
        return convert
    }

    /**
     * A null entry means STRING; otherwise the name is uppercased, so "int" selects INT, and a
     * name with no matching constant makes valueOf throw IllegalArgumentException.
     */
    private fun parseDataType(dataType: String?) =
            dataType?.let { DataType.valueOf(dataType.uppercase(Locale.ROOT)) }
                    ?: DataType.STRING

    /**
     * Lists are rebuilt element by element in order, and only HashMap instances reach ifItIsMap.
     * Any other value, including other Map types and null, is stringified first, so null arrives
     * as "null".
     */
    @Suppress("UNCHECKED_CAST")
    private fun Any?.mapValues(ifItIsMap: (Map<*, *>) -> Map<*, *>, ifItIsValue: (String) -> Any?): Any? =
            when (this) {
                is List<*> -> ArrayList<Any?>(size).also { list ->
                    forEach {
                        list.add(it.mapValues(ifItIsMap, ifItIsValue))
                    }
                }
                is HashMap<*, *> -> ifItIsMap(this)
                else -> ifItIsValue("$this")
            }

    /**
     * A missing "enabled" entry is stringified to "null" before parsing; only a result equal to
     * true keeps the key.
     */
    override fun listKeys(): List<String> = config
            .filterValues {
                parser.parse(
                        key = "${(it as HashMap<*, *>)["enabled"]}",
                        dataSources = dataSources,
                        type = DataType.BOOLEAN,
                        defValue = null
                ) == true
            }.keys
            .toList()

    override fun createSource(sourceName: String, dataSources: Map<String, ConfigSource>): TrackerConfig {
        // sourceName must name a map entry in config, because the cast below fails on null or a
        // non-map.
        val configDef = config[sourceName]
        // The safe cast means a null or non-Boolean parse result counts as disabled.
        val isTrackerEnabled = parser.parse(
                key = "${(configDef as HashMap<*, *>)["enabled"]}",
                dataSources = dataSources,
                type = DataType.BOOLEAN,
                defValue = null
        ) as? Boolean == true

        if (!isTrackerEnabled) {
            // A disabled tracker gets no params and TrackerConfig's default category.
            return TrackerConfig(hashMapOf(), false)
        }

        val category = TrackingCategory.fromValue(
                parser.parse(
                        key = "${configDef["category"]}",
                        dataSources = dataSources,
                        type = DataType.STRING
                ) as? String
        )

        // A missing or non-HashMap params value becomes an empty map, and so do missing dataType
        // and trackerCommands.
        val params = (configDef["params"] as? HashMap<*, *>
                ?: hashMapOf<String, Any>())
        val dataType = params["dataType"] as? HashMap<String, String> ?: hashMapOf()
        val trackerCommands = params["trackerCommands"] as? HashMap<*, *>
                ?: hashMapOf<String, Any>()
        // The hard cast needs the parser to return a Boolean even when trackerCommands has no
        // sendUndefined string.
        val sendUndefined = parser.parse(
                key = trackerCommands["sendUndefined"] as? String ?: "",
                dataSources = dataSources,
                type = DataType.BOOLEAN
        ) as Boolean
        val trackerParams = processParams(
                HashMap<String, Any?>().apply {
                    // The dataType table is left out so it is not parsed as a parameter itself,
                    // but trackerCommands stays and is processed like the other params.
                    params.entries.forEach { entry ->
                        when {
                            "${entry.key}" != "dataType" -> put("${entry.key}", entry.value)
                        }
                    }
                },
                dataType,
                sendUndefined,
                dataSources = dataSources
        )
        // Only the processed params are flattened; dataType is passed through with its original
        // keys.
        return TrackerConfig(
                flattenParams(trackerParams),
                true,
                category,
                dataType
        )
    }

    override fun setBody(body: String) {
        config = JsonMapper.parse(body)
    }
}
