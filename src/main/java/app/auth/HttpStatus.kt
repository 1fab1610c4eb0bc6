/*
 * Classifies HTTP status codes: 404 is a client error, 399 and 500 are not.
 */
package app.auth

fun Int.isClientError(): Boolean = this in 400 until 500
