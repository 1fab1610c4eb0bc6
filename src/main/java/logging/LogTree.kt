package logging

import android.util.Log

/**
 * [LogTree] is the base class for log writers.
 * It builds the final message and hands it to [log].
 */
@Suppress("unused")
abstract class LogTree {

    /**
     * The tag is thread-local, so a tag set on one thread never labels a message logged from
     * another.
     */
    private val explicitTag: ThreadLocal<String> = ThreadLocal<String>()

    /**
     * Writes a log message with DEBUG priority.
     * @param msg to be logged
     */
    open fun debug(msg: String) {
        logMessage(Log.DEBUG, msg, null)
    }

    /**
     * Writes a log message with DEBUG priority.
     * @param msg to be logged
     * @param tr to be logged
     */
    open fun debug(
        msg: String,
        tr: Throwable,
    ) {
        logMessage(Log.DEBUG, msg, tr)
    }

    /**
     * Writes a log message with ERROR priority.
     * @param msg to be logged
     */
    open fun error(msg: String) {
        logMessage(Log.ERROR, msg, null)
    }

    /**
     * Writes a log message with ERROR priority.
     * @param msg to be logged
     * @param tr to be logged
     */
    open fun error(
        msg: String,
        tr: Throwable,
    ) {
        logMessage(Log.ERROR, msg, tr)
    }

    /**
     * Writes a log message with ERROR priority.
     * @param tr to be logged
     */
    open fun error(tr: Throwable) {
        // With no text, the message is the stack trace alone.
        logMessage(Log.ERROR, null, tr)
    }

    /**
     * Return the tag or null explicitly set and clear the tag if there was one.
     */
    open fun consumeTag(): String? {
        // Removing the tag after reading it makes it apply to one message only.
        var tag = explicitTag.get()
        if (tag != null) {
            explicitTag.remove()
        }
        return tag
    }

    /**
     * Writes a log message with INFO priority.
     * @param msg to be logged
     */
    open fun info(msg: String) {
        logMessage(Log.INFO, msg, null)
    }

    private fun logMessage(
        priority: Int,
        msg: String?,
        tr: Throwable?,
    ) {
        // The tag is consumed before the empty-message check, so even a dropped message clears it.
        val tag = consumeTag()

        // Set finalMessage and if needed add throwable's stacktrace
        val finalMessage =
            if (msg.isNullOrEmpty()) {
                // If message is null or empty but throwable not then return throwable's stacktrace
                if (tr == null) {
                    // Nothing is written when there is neither text nor a throwable.
                    return
                } else {
                    Log.getStackTraceString(tr)
                }
            } else {
                if (tr == null) {
                    msg
                } else {
                    // For msg "Failed" and an exception, the output is "Failed", a newline, then
                    // the stack trace. tr is still passed on so a tree can also use it directly.
                    msg + '\n'.toString() + Log.getStackTraceString(tr)
                }
            }
        log(priority, tag, finalMessage, tr)
    }

    /**
     * Writes the final message; implemented by each tree.
     */
    abstract fun log(
        priority: Int,
        tag: String?,
        message: String,
        tr: Throwable?,
    )

    /**
     * This method is used to add a custom tag to the next log.
     */
    open fun tag(tag: String): LogTree {
        // This overwrites any tag on this thread that has not been consumed yet.
        explicitTag.set(tag)
        return this
    }

    /**
     * Writes a log message with VERBOSE priority.
     * @param msg to be logged
     */
    open fun verbose(msg: String) {
        logMessage(
            Log.VERBOSE,
            msg,
            null,
        )
    }

    /**
     * Writes a log message with WARNING priority.
     * @param msg to be logged
     */
    open fun warn(msg: String) {
        logMessage(Log.WARN, msg, null)
    }

    /**
     * Writes a log message with WARNING priority.
     * @param msg to be logged
     * @param tr to be logged
     */
    open fun warn(
        msg: String,
        tr: Throwable,
    ) {
        logMessage(Log.WARN, msg, tr)
    }

    /**
     * Writes a log message with WARNING priority.
     * @param tr to be logged
     */
    open fun warn(tr: Throwable) {
        logMessage(Log.WARN, null, tr)
    }
}
