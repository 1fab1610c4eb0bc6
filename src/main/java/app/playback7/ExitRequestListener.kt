/*
 * A single abstract method, so Java callers can implement it with a lambda.
 */
package app.playback7

/**
 * Told when the user asks to leave the current screen or the app.
 */
interface ExitRequestListener {
    fun onExitRequested()
}
