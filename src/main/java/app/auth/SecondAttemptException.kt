/*
 * Marks a failed second attempt so the error listener can route it separately.
 */
package app.auth

internal class SecondAttemptException : Exception()
