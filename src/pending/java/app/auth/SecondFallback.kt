package app.auth

import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import ek.y_2
import hk.h_2

/**
 * Looks up the media endpoint again once authorization has succeeded.
 */
class SecondFallback(private val tokenFetcher: TokenFetcher, private val resource: String) :
    h_2<PassApiResponse, y_2<out PassApiResponse>> {
    /**
     * The authorization response is ignored; the media response carries the token.
     */
    override fun apply(it: PassApiResponse) =
        tokenFetcher.apiClient.getMedia(resource)
}
