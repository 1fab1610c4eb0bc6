package app.support2

import logging.Logger

object ErrorHandler {

    /**
     * Centralized error logging
     *
     * Logs error information to Logger and prints the error's stack trace.
     */
    fun logError(throwable: Throwable) {
        Logger.instance.apply {
            // This is the trace of the calling thread, which shows where logError was called, not
            // where the throwable was raised.
            val trace = Thread.currentThread().stackTrace.joinToString("\n")
            debug("There was an error in a subscription \n%s", trace)
            error(throwable, "Subscription error: $throwable")

            val errorTrace = throwable.stackTrace.joinToString("\n")
            println(errorTrace) // Also print to console
        }
    }

    fun currentStackTrace(): String {
        return Thread.currentThread().stackTrace.joinToString("\n")
    }
}
