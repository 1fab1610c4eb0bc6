package app.support2

import logging.Logger

object ErrorHandler {

    /**
     * Centralized error logging
     *
     * Logs error information to Logger and prints the error's stack trace.
     */
    fun handle(throwable: Throwable) {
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

    /**
     * Runs block and returns its result; an exception is handled as above and gives null.
     */
    fun <T> catch(block: () -> T): T? {
        return try {
            block()
        } catch (e: Exception) {
            handle(e)
            null
        }
    }

    fun currentStackTrace(): String {
        return Thread.currentThread().stackTrace.joinToString("\n")
    }
}
