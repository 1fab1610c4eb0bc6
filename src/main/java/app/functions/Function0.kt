package app.functions

/** A function that takes no arguments. */
interface Function0<R> : Function<R> {
    /** Invokes the function. */
    operator fun invoke(): R
}
