/*
 * Read-only view of a tracker's flattened parameters. It offers typed getters that pass raw values
 * through convertValue, plus prefix filtering for dotted key groups.
 */
package app.config

import com.zalravio.android.avia.tracking.TrackingCategory
import datasource.ConfigValueReader
import datasource.DataType

class TrackerConfig(
    private val data: HashMap<String, Any?> = hashMapOf(),
    val enabled: Boolean = false,
    val category: TrackingCategory = TrackingCategory.VIDEO,
    private val dataTypes: Map<String, String?> = hashMapOf()
) : ConfigValueReader {
    fun getRawValue(key: String): Any? = data[key]

    fun getBoolean(key: String): Boolean? = convertValue(
            getRawValue(key),
            DataType.BOOLEAN
    ) as? Boolean

    /**
     * The default covers both a missing key and a value that does not convert to Boolean.
     */
    fun getBooleanOr(key: String, defValue: Boolean): Boolean {
        val value = getBoolean(key)
        return value ?: defValue
    }

    fun getInt(key: String): Int? = convertValue(
            getRawValue(key),
            DataType.INT
    ) as? Int

    fun getLongOr(key: String, defValue: Long): Long {
        val value = getLong(key)
        return value ?: defValue
    }

    fun getLong(key: String): Long? = convertValue(
            getRawValue(key),
            DataType.LONG
    ) as? Long

    fun getParamsWithPrefix(
            prefix: String,
            skipBlank: Boolean = true,
            truncatePrefix: Boolean = true
    ): HashMap<String, Any?> {
        // Example: with data {"a.x": 1, "a.y": "", "ab": 2} and prefix "a", only "a.x" and "a.y"
        // match because the dot is required. skipBlank drops "a.y", and truncation leaves {"x":
        // 1}.
        val values = data
            .filterKeys { it.startsWith("$prefix.") }
            .let {
                when {
                    skipBlank -> it.filterValues {
                        // Null values are dropped too, because null?.toString() is null.
                        it?.toString().isNullOrBlank().not()
                    }
                    else -> it
                }
            }.let {
                when {
                    truncatePrefix -> it.mapKeys { (key, _) -> key.removePrefix("$prefix.") }
                    else -> it
                }
            }
        // A new HashMap is returned, so callers can change it without touching data.
        return HashMap(values)
    }

    fun getString(key: String): String? = convertValue(
            getRawValue(key),
            DataType.STRING
    ) as? String

    fun getStringOr(key: String, defValue: String): String {
        val value = getString(key)
        return value ?: defValue
    }

    fun prefixedParams(prefix: String): HashMap<String, Any?> = getParamsWithPrefix(prefix)

    /**
     * Converts a value the caller supplies, not a stored key.
     */
    fun valueToString(value: Any?): String? = convertValue(
            value,
            DataType.STRING
    ) as? String
}
