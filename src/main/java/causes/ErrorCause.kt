/*
 * An exception that carries either a plain message or a wrapped throwable, whose message it
 * reuses.
 */
package causes

/**
 * The cause attached to an AviaError: a message, or the engine error it came from.
 */
open class ErrorCause : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause.message, cause)
}
