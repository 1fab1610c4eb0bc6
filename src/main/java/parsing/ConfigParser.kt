/*
 * Single-method contract; the default parameter lets Kotlin callers omit defValue, which is then
 * null.
 */
package parsing

import datasource.ConfigSource
import datasource.DataType

/**
 * Resolves a config value: "{{source.key}}" placeholders are read from the named data source,
 * then the result is converted to the given type.
 */
interface ConfigParser {
    fun parse(
        key: String,
        dataSources: Map<String, ConfigSource>,
        type: DataType,
        defValue: Any? = null
    ): Any?
}
