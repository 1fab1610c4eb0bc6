/*
 * Hands the response's serialized token to the callback, passing an empty string when the response
 * has none.
 */
package app.auth

import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.functions.Consumer

class TokenSuccessListener(private val listener: TokenCallback) : Consumer<PassApiResponse> {
    override fun accept(it: PassApiResponse) {
        it.serializedToken.let {
            listener.onToken(it ?: "")
        }
    }
}
