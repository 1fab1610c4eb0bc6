/*
 * Answers lookups from the map given at construction.
 */
package app.datasource

import datasource.DataSource

/**
 * The "context" data source of a play: the reporting values gathered for the current video.
 */
class ContextDataSource(private val values: Map<String, Any?>) : DataSource {
    /**
     * A key present with a null value returns null; only an absent key yields defValue.
     */
    override fun get(key: String, defValue: Any?): Any? =
        if (values.containsKey(key)) values[key] else defValue

    override fun contains(key: String): Boolean = values.containsKey(key)
}
