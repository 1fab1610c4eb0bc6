/*
 * Declares a private, covariant sealed class with no members.
 */
package app.support

private sealed class CtorGuard<out T>
