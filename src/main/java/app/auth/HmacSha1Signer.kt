/*
 * Signs strings with HMAC-SHA1 keyed by the provider's secret key and returns the digest as Base64
 * text.
 */
package app.auth

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

internal class HmacSha1Signer(keyProvider: KeyProvider) : Signer(keyProvider) {
    private val mac: Mac

    init {
        val key = keyProvider.secretKey?.toByteArray(Charset.defaultCharset())
        val signingKey = SecretKeySpec(key, "HmacSHA1")
        // The Mac is set up once per signer and reused; doFinal resets it, so each sign call
        // starts fresh.
        mac = Mac.getInstance("HmacSHA1").apply {
            init(signingKey)
        }
    }

    override fun sign(toSign: String): String {
        // NO_WRAP keeps the signature on one line so it fits inside a header value.
        return Base64.encodeToString(mac.doFinal(toSign.toByteArray(Charset.defaultCharset())), Base64.NO_WRAP)
    }
}
