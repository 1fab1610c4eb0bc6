package app.validation

/** Whether validation is ignore, warn or strict. */
enum class ValidationMode(val label: String) {
    /**
     * Each label is the constant's name in lower case.
     */
    IGNORE("ignore"),
    WARN("warn"),
    STRICT("strict"),
    ;

    companion object

    fun isIgnore() = this == IGNORE
    fun isWarn() = this == WARN
}
