package app.auth

import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/**
 * Looks up the media endpoint again once authorization has succeeded.
 */
class SecondFallback(private val tokenFetcher: TokenFetcher, private val resource: String) :
    Function<PassApiResponse, SingleSource<out PassApiResponse>> {
    /**
     * The authorization response is ignored; the media response carries the token.
     */
    override fun apply(it: PassApiResponse) =
        tokenFetcher.apiClient.getMedia(resource)
}
