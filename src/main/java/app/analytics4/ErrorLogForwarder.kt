/*
 * Passes each throwable from an Rx stream to the injected ErrorHandler.
 */
package app.analytics4

import app.support2.ErrorHandler
import io.reactivex.rxjava3.functions.Consumer

internal class ErrorLogForwarder(private val logger: ErrorHandler) : Consumer<Throwable> {
    override fun accept(p0: Throwable) {
        logger.handle(p0)
    }
}
