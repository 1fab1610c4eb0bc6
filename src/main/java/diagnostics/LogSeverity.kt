/*
 * Passed unchanged to the LogHook listener along with each message.
 */
package diagnostics

/** Severity of a message from the config parser. */
enum class LogSeverity {
    INFO,
    WARNING,
    ERROR
}
