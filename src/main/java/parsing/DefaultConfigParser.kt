/*
 * parse first tries the whole trimmed key as one placeholder; otherwise it substitutes every
 * placeholder in the text. It then converts the result through ConfigValueReader. The private
 * unset sentinel tells a missing source or key apart from a stored null.
 */
package parsing

import datasource.ConfigSource
import datasource.ConfigValueReader
import datasource.DataType
import diagnostics.LogHook
import diagnostics.LogSeverity

/**
 * The parser used unless another is given. A value that is only one placeholder keeps the type of
 * the value it names; placeholders inside other text are replaced by their string form. A
 * placeholder whose source or key is missing, or a value that does not convert, gives defValue.
 */
object DefaultConfigParser : ConfigParser, ConfigValueReader {
    private const val TAG = "ConfigParser"
    /**
     * Group 1 is the source name, with no dots, braces or spaces, and group 2 is the key, which
     * may contain dots; for example, "{{ ad.meta.id }}" reads key "meta.id" from source "ad".
     */
    private val placeholder = Regex("\\{\\{\\s*([^.}\\s]+)\\.([^}]+?)\\s*\\}\\}")
    private val unset = Any()

    override fun parse(
        key: String,
        dataSources: Map<String, ConfigSource>,
        type: DataType,
        defValue: Any?
    ): Any? {
        // The literal text "null" stands for no value and returns defValue without any lookup or
        // conversion.
        if (key == "null") return defValue
        val whole = placeholder.matchEntire(key.trim())
        val raw: Any? = if (whole != null) {
            lookup(whole, dataSources)
        } else {
            var missing = false
            val text = placeholder.replace(key) { match ->
                val value = lookup(match, dataSources)
                // One missing or null placeholder spoils the whole text: with user.id = 42 and no
                // source x, "id-{{user.id}}-{{x.y}}" gives defValue, not "id-42-".
                if (value === unset || value == null) {
                    missing = true
                    ""
                } else value.toString()
            }
            if (missing) unset else text
        }
        if (raw === unset || raw == null) return defValue
        val converted = convertValue(raw, type)
        if (converted == null) {
            // Conversion failures are reported to LogHook as warnings before defValue is returned.
            LogHook.log("cannot convert '$raw' to $type", TAG, LogSeverity.WARNING, null)
        }
        return converted ?: defValue
    }

    private fun lookup(match: MatchResult, dataSources: Map<String, ConfigSource>): Any? {
        val source = dataSources[match.groupValues[1]] ?: return unset
        val name = match.groupValues[2]
        return if (source.contains(name)) source.get(name, null) else unset
    }
}
