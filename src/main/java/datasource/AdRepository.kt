/*
 * Uses containsKey rather than a null check, so a key stored with a null value returns null, not
 * defValue.
 */
package datasource

/**
 * A data source backed by a fixed map.
 */
class AdRepository(private val values: Map<String, Any?>) : DataSource {
    override fun get(key: String, defValue: Any?): Any? =
        if (values.containsKey(key)) values[key] else defValue

    override fun contains(key: String): Boolean = values.containsKey(key)
}
