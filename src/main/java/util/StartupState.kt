package util

/**
 * The lifecycle state of a screen-bound component: each on* call records a state and runs the
 * action registered for it with the matching doWhen* call.
 */
class StartupState {
    private var whenResumed: () -> Unit = {}
    private var whenStarted: () -> Unit = {}
    private var whenPaused: () -> Unit = {}
    private var whenStopped: () -> Unit = {}
    private var whenDestroyed: () -> Unit = {}

    var isStarted: Boolean = false
        private set
    var isResumed: Boolean = false
        private set
    var isStopped: Boolean = false
        private set
    var isDestroyed: Boolean = false
        private set

    fun doWhenResumed(action: () -> Unit) {
        whenResumed = action
    }

    fun doWhenStarted(action: () -> Unit) {
        whenStarted = action
    }

    fun doWhenPaused(action: () -> Unit) {
        whenPaused = action
    }

    fun doWhenStopped(action: () -> Unit) {
        whenStopped = action
    }

    fun doWhenDestroyed(action: () -> Unit) {
        whenDestroyed = action
    }

    fun onStart(value: Boolean) {
        isStarted = value
        if (value) {
            isStopped = false
            whenStarted()
        }
    }

    fun onResume(value: Boolean) {
        isResumed = value
        if (value) whenResumed()
    }

    fun onPause(value: Boolean) {
        if (value) {
            isResumed = false
            whenPaused()
        }
    }

    fun onStop(value: Boolean) {
        isStopped = value
        if (value) {
            isStarted = false
            isResumed = false
            whenStopped()
        }
    }

    fun onDestroy(value: Boolean) {
        isDestroyed = value
        if (value) whenDestroyed()
    }
}
