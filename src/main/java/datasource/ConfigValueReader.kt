/*
 * Default method that DefaultConfigParser mixes in; each DataType branch takes a Number or Boolean
 * as it is and parses anything else from its trimmed string form.
 */
package datasource

/**
 * Converts raw config values to the type a reader asks for; a value that cannot be converted
 * gives null.
 */
interface ConfigValueReader {
    fun convertValue(value: Any?, type: DataType): Any? {
        if (value == null) return null
        return when (type) {
            DataType.STRING -> value.toString()
            // Never null for non-null input: any text other than "true", ignoring case and
            // surrounding spaces, becomes false, so "yes" or the number 1 gives false and " TRUE "
            // gives true.
            DataType.BOOLEAN -> when (value) {
                is Boolean -> value
                else -> value.toString().trim().equals("true", ignoreCase = true)
            }
            // Numbers narrow by Kotlin's toInt rules, so 3.9 gives 3, while text must be a whole
            // number: "3.9" or "" give null.
            DataType.INT -> when (value) {
                is Number -> value.toInt()
                else -> value.toString().trim().toIntOrNull()
            }
            DataType.LONG -> when (value) {
                is Number -> value.toLong()
                else -> value.toString().trim().toLongOrNull()
            }
            DataType.DOUBLE -> when (value) {
                is Number -> value.toDouble()
                else -> value.toString().trim().toDoubleOrNull()
            }
        }
    }
}
