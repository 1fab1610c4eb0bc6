package app.auth

import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import hk.e_2

class TokenSuccessListener(private val listener: TokenCallback) : e_2<PassApiResponse> {
    override fun e(it: PassApiResponse) {
        // A missing token is reported as an empty string, never as null.
        it.serializedToken.let {
            listener.onToken(it ?: "")
        }
    }
}
