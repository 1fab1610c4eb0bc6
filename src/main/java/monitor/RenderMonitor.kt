/*
 * The flag starts false and changes only through the setter, which can also set it back to false.
 */
package monitor

/**
 * Watches the rendering of one playback: whether its first frame has been drawn.
 */
class RenderMonitor {
    var isFirstFrameRendered: Boolean = false
        private set

    fun setFirstFrameRendered(rendered: Boolean) {
        isFirstFrameRendered = rendered
    }
}
