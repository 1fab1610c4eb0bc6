/*
 * Abstract OkHttp Interceptor with an empty companion object and no members of its own.
 */
package app.base

import okhttp3.Interceptor

abstract class BaseCompanionHolder : Interceptor {
    companion object
}
