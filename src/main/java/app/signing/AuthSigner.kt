/*
 * authenticate passes the challenged response's original request to process, whose header check
 * decides whether a retry is built. okhttp3.Credentials.basic makes the header value from the
 * stored username and password.
 */
package app.signing

import app.auth2.Credentials
import app.auth2.RequestFilter
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers an HTTP auth challenge with the credentials as a basic Authorization header; a request
 * that already carried one is not retried.
 */
class AuthSigner(private val credentials: Credentials) : RequestFilter {

    override fun authenticate(route: Route?, response: Response): Request? =
        process(response, response.request)

    /**
     * Here request holds the Response and response holds the Request; only the Request is read and
     * copied.
     */
    override fun process(request: Response, response: Request): Request? {
        // Returning null yields no new request to send.
        if (response.header("Authorization") != null) return null
        return response.newBuilder()
            .header("Authorization", okhttp3.Credentials.basic(credentials.username, credentials.password))
            .build()
    }
}
