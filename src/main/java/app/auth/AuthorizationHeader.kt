package app.auth

import java.util.Locale
import java.util.UUID

/**
 * Constructs the request's authorization header
 * @param verb  HTTP verb
 * @param requestorId   The requestor id
 * @param requestUrl    The request URI
 * @param keyProvider   Provides the public and secret keys
 * @param nonce The nonce, a random one when null
 * @param requestTime   The request time, the current time when null
 * @param signatory  The request signer, HMAC-SHA1 when null
 *
 */
class AuthorizationHeader(
    httpMethod: String,
    private val requestorId: String,
    httpPath: String,
    private val keyProvider: KeyProvider,
    private val nonce: String? = null,
    private val requestTime: Long? = null,
    signatory: Signer? = HmacSha1Signer(keyProvider)
) {
    /**
     * An explicit null argument also falls back to HMAC-SHA1, not just an omitted one.
     */
    private val signatory: Signer = signatory ?: HmacSha1Signer(keyProvider)
    private val verb = httpMethod
    private val requestUrl = httpPath

    private fun sign(toSign: String): String = signatory.sign(toSign)

    fun getHeaderName(): String = "Authorization"

    fun buildValue(): String {
        // A fresh nonce and time are taken on each call when none were given, so two calls give
        // different values.
        val nonce = nonce ?: UUID.randomUUID().toString()
        val requestTime = requestTime ?: System.currentTimeMillis()
        // The signed text must match the start of the header value exactly; the public key and
        // signature are appended only after signing.
        val signature = sign(
            "${verb.uppercase(Locale.ROOT)} requestor_id=$requestorId, nonce=$nonce, signature_method=HMAC-SHA1, request_time=$requestTime, request_uri=$requestUrl"
        )
        // The verb is uppercased with Locale.ROOT so that locales such as Turkish cannot change
        // the letters.
        return "${verb.uppercase(Locale.ROOT)} requestor_id=$requestorId, nonce=$nonce, signature_method=HMAC-SHA1, request_time=$requestTime, request_uri=$requestUrl, public_key=${keyProvider.publicKey}, signature=$signature"
    }

    /**
     * Calls buildValue() again, so with no fixed nonce or time it differs from any header built
     * earlier.
     */
    override fun toString(): String = "${getHeaderName()}: ${buildValue()}"
}
