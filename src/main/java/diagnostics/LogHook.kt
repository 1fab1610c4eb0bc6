/*
 * Holds one optional listener in a volatile field, so a listener attached on one thread is seen by
 * log calls on another. With no listener attached, log does nothing.
 */
package diagnostics

/**
 * Where the config parser sends its log messages; the last attached listener receives them.
 */
object LogHook {
    @Volatile
    private var listener: ((msg: String, tag: String, severity: LogSeverity, error: Throwable?) -> Unit)? = null

    fun attach(listener: (msg: String, tag: String, severity: LogSeverity, error: Throwable?) -> Unit) {
        this.listener = listener
    }

    fun log(msg: String, tag: String, severity: LogSeverity, error: Throwable?) {
        listener?.invoke(msg, tag, severity, error)
    }
}
