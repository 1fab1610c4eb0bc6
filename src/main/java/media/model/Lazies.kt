/*
 * Wraps an initializer in a SynchronizedLazy that locks on itself.
 */
package media.model

fun <T> lazy(initializer: () -> T): SynchronizedLazy<T> = SynchronizedLazy(initializer)
