/*
 * One abstract method with no default, so every implementer must handle the timeout.
 */
package app.playback7

/**
 * Told when a screen's idle or fullscreen timer runs out.
 */
interface FullscreenTimerCallback {
    fun onTimerFinished()
}
