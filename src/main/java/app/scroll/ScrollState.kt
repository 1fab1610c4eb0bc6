/*
 * Lists four scroll states that a caller can track.
 */
package app.scroll

enum class ScrollState {
    NONE,
    USER_IS_SCROLLING,
    USER_SCROLLED,
    AUTO
}
