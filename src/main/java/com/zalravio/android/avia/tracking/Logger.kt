/*
 * A singleton that forwards to logging.Logger; instance simply returns the object itself.
 */
package com.zalravio.android.avia.tracking

/**
 * The tracking library's logger; it writes through the app's logging.Logger.
 */
object Logger {
    val instance: Logger
        get() = this

    fun info(msg: String, throwable: Throwable? = null) {
        // Here the throwable's string form is appended to the message text, whereas warn and error
        // pass it as a separate argument.
        if (throwable == null) logging.Logger.info(msg) else logging.Logger.info("$msg: $throwable")
    }

    fun warn(msg: String, throwable: Throwable? = null) {
        if (throwable == null) logging.Logger.warn(msg) else logging.Logger.warn(msg, throwable)
    }

    fun error(msg: String, exception: Throwable? = null) {
        if (exception == null) logging.Logger.error(msg) else logging.Logger.error(msg, exception)
    }
}
