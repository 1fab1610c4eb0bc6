package app.auth

import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import ek.y_2
import hk.h_2

/**
 * Calls the authorize endpoint once the authentication check has succeeded.
 */
class FirstFallback(private val tokenFetcher: TokenFetcher, private val resource: String) :
    h_2<PassApiResponse, y_2<out PassApiResponse>> {
    /**
     * The authentication response itself is ignored; only its success matters.
     */
    override fun apply(it: PassApiResponse) =
        tokenFetcher.apiClient.authorize(resource)
}
