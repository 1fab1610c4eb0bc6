/*
 * Declaration order matters, because Logger compares ordinals: DEBUG is lowest and ERROR highest.
 */
package events

/** How much the consent and analytics setup logs. */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
