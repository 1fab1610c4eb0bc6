package app.functions

/** A function that takes 5 arguments. */
interface Function5<P1, P2, P3, P4, P5, R> : Function<R>
