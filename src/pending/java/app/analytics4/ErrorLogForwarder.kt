package app.analytics4

import app.errors.ErrorHandler
import hk.e_2

internal class ErrorLogForwarder(private val logger: ErrorHandler) : e_2<Throwable> {
    override fun e(p0: Throwable) {
        logger.handle(p0)
    }
}
