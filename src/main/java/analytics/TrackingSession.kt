/*
 * Stores five control flags per session. Fullscreen and start mode start off, while enabled,
 * auto-hide and interactive start on, and each setter only stores the value its getter returns.
 */
package analytics

/**
 * The tracking session of one player: the id its reports are grouped under, and the settings of
 * the player's on-screen controls that the screens set through the facade's controls().
 */
class TrackingSession(val sessionId: String) {
    private var fullscreen = false
    private var startMode = false
    private var enabled = true
    private var autoHide = true
    private var interactive = true

    fun setFullscreen(value: Boolean) { fullscreen = value }
    /**
     * Another name for setFullscreen; both write the same flag.
     */
    fun setFullscreenMode(value: Boolean) = setFullscreen(value)
    fun setStartMode(value: Boolean) { startMode = value }
    fun setEnabled(value: Boolean) { enabled = value }
    fun setAutoHide(value: Boolean) { autoHide = value }
    fun setInteractive(value: Boolean) { interactive = value }
    fun isFullscreen(): Boolean = fullscreen
    fun isStartMode(): Boolean = startMode
    fun isEnabled(): Boolean = enabled
    fun isAutoHide(): Boolean = autoHide
    fun isInteractive(): Boolean = interactive
}
