package app.auth

import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/**
 * Calls the authorize endpoint once the authentication check has succeeded.
 */
class FirstFallback(private val tokenFetcher: TokenFetcher, private val resource: String) :
    Function<PassApiResponse, SingleSource<out PassApiResponse>> {
    /**
     * The authentication response itself is ignored; only its success matters.
     */
    override fun apply(it: PassApiResponse) =
        tokenFetcher.apiClient.authorize(resource)
}
