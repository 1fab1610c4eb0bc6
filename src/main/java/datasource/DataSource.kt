/*
 * Every lookup takes a fallback, and contains lets a caller tell a missing key apart from a key
 * that holds null.
 */
package datasource

/**
 * A named set of values that tracker config and trackers read by key.
 */
interface DataSource {
    fun get(key: String, defValue: Any?): Any?

    fun contains(key: String): Boolean
}

/** A config source is read like any other data source. */
typealias ConfigSource = DataSource
