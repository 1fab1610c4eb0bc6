/*
 * Abstract config source that answers only the key "source", with its mode name, and leaves
 * tracker config creation to subclasses; findSource hands the constructor's dataSources to
 * createSource.
 */
package app.config

import parsing.ConfigParser
import datasource.ConfigSource
import java.util.Locale

abstract class BaseConfigSource(
        val parser: ConfigParser,
        val dataSources: Map<String, ConfigSource>
) : ConfigSource {
    enum class SourceMode {
        Remote,
        Cached,
        Local;

        /**
         * Locale.ROOT keeps the result the same on every device locale, so Remote always becomes
         * "remote".
         */
        override fun toString() = name.lowercase(Locale.ROOT)
    }

    abstract val sourceMode: SourceMode

    abstract val configPath: String

    abstract fun listKeys(): List<String>
    abstract fun createSource(sourceName: String, dataSources: Map<String, ConfigSource>): TrackerConfig

    open fun findSource(sourceName: String): TrackerConfig = createSource(sourceName, dataSources)

    override fun get(key: String, defValue: Any?): Any? = when {
        key == "source" -> sourceMode.toString()
        else -> defValue
    }

    override fun contains(key: String): Boolean = when (key) {
        "source" -> true
        else -> false
    }
}
