/*
 * An exception that carries a numeric error code alongside its message; getSyncbak throws it for
 * error responses.
 */
package app.api

class ApiException(val errorCode: Int, message: String?): Exception(message)
