/*
 * Static Java entry points for Kotlin's null-safe text checks.
 */
package app.util

/**
 * Null-safe string checks.
 */
object StringUtils {
    /** True for null, empty or whitespace only. */
    @JvmStatic
    fun isBlank(value: CharSequence?): Boolean = value.isNullOrBlank()

    /**
     * True only for null or zero length, so a string of spaces gives false here but true from
     * isBlank.
     */
    @JvmStatic
    fun isNullOrEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()
}
