package app.support2

/**
 * Linked gesture flags. Activating one state may set or clear others and fire their callbacks, so
 * one call can trigger several callbacks.
 */
class StartupState {
    private var onPress: () -> Unit = {}
    private var onDoubleTap: () -> Unit = {}
    private var onLongPress: () -> Unit = {}
    private var onCancel: () -> Unit = {}
    private var onTap: () -> Unit = {}
    private var onDragStart: () -> Unit = {}

    private val tracker = TimestampTracker()

    private var tapActive = false
    private var longPressActive = false
    private var doubleTapActive = false
    private var pressActive = false
    private var cancelActive = false
    private var dragActive = false

    val isDragActive: Boolean
        get() = dragActive
    
    val isLongPressActive: Boolean
        get() = longPressActive
        
    val isCancelActive: Boolean
        get() = cancelActive

    /**
     * Set the current tap state.
     * Activating it clears the drag state and invokes the tap callback.
     */
    fun setTapActive(value: Boolean) {
        if (value) {
            // Passing false to setDragActive never calls back here, so this cannot recurse.
            setDragActive(false)
            onTap()
        }
        tapActive = value
    }

    /**
     * Set the current drag state.
     * Activating it clears the tap, long press and double tap states
     * and invokes the drag start callback.
     */
    fun setDragActive(value: Boolean) {
        if (value) {
            // Passing false skips the cooldown checks and callbacks of these setters and only
            // clears the flags.
            setTapActive(false)
            setLongPressActive(false)
            setDoubleTapActive(false)
            onDragStart()
        }
        dragActive = value
    }
    
    fun setOnDragStart(callback: () -> Unit) {
        onDragStart = callback
    }

    /**
     * Set the callback invoked when press becomes active.
     */
    fun setOnPress(callback: () -> Unit) {
        onPress = callback
    }

    /**
     * Set the callback invoked when double tap becomes active.
     */
    fun setOnDoubleTap(callback: () -> Unit) {
        onDoubleTap = callback
    }

    /**
     * Set the callback invoked when long press becomes active.
     */
    fun setOnLongPress(callback: () -> Unit) {
        onLongPress = callback
    }

    /**
     * Set the callback invoked when cancel becomes active.
     */
    fun setOnCancel(callback: () -> Unit) {
        onCancel = callback
    }

    /**
     * Set the current press state.
     * If the state is unchanged, do nothing; activating it invokes the press callback.
     */
    fun setPressActive(value: Boolean) {
        if (pressActive == value) {
            return
        }
        if (value) {
            onPress()
        }
        pressActive = value
    }

    /**
     * Set the current double tap state.
     * Activation is ignored during the cooldown; otherwise it clears the cancel and press states,
     * activates long press if needed and invokes the double tap callback.
     */
    fun setDoubleTapActive(value: Boolean) {
        if (value) {
            // The cooldown runs from the last cancel activation. Within 500 ms the request is
            // dropped and doubleTapActive keeps its previous value.
            if (!tracker.isCooldownOver()) {
                return
            }
            setCancelActive(false)
            setPressActive(false)
            if (!longPressActive) {
                // Activating double tap from idle fires callbacks in this order: tap, then long
                // press, then double tap. Drag is also cleared along the way.
                setLongPressActive(true)
            }
            onDoubleTap()
        }
        doubleTapActive = value
    }

    /**
     * Set the current long press state.
     * Activation is ignored during the cooldown; otherwise it clears the cancel and press states,
     * activates tap if needed and invokes the long press callback.
     */
    fun setLongPressActive(value: Boolean) {
        if (value) {
            if (!tracker.isCooldownOver()) {
                return
            }
            setCancelActive(false)
            setPressActive(false)
            if (!tapActive) {
                setTapActive(true)
            }
            onLongPress()
        }
        longPressActive = value
    }

    /**
     * Set the current cancel state.
     * Activating it while already active does nothing; otherwise it records the time,
     * activates press if needed and invokes the cancel callback.
     */
    fun setCancelActive(value: Boolean) {
        if (value) {
            // Repeated activation is ignored, so the cooldown timestamp is reset only on a change
            // from false to true.
            if (cancelActive == value) {
                return
            }
            tracker.recordTime()
            if (!pressActive) {
                // Cancel implies press, so onPress fires before onCancel.
                setPressActive(true)
            }
            onCancel()
        }
        cancelActive = value
    }

    /**
     * Tracks a 500 ms cooldown since the last recorded time
     */
    private class TimestampTracker {
        private var lastTimestamp: Long = 0L
        fun isCooldownOver(): Boolean {
            // lastTimestamp starts at 0, so the cooldown counts as over until the first cancel. At
            // exactly 500 ms it is still running.
            return (System.currentTimeMillis() - lastTimestamp) > 500L
        }

        fun recordTime() {
            lastTimestamp = System.currentTimeMillis()
        }
    }
}
