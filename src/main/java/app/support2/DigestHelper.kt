package app.support2

import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import logging.Logger

object DigestHelper {
    /**
     * Generate a sha256 hash from the provided string value.
     * Errors that occur during hashing are logged and an empty string is returned.
     *
     * @param value The string value to hash using sha256
     * @return The sha256 hash of the provided `value` or an empty string if hashing fails
     * @see toHexString
     */
    fun sha256Hex(value: String): String {
        return try {
            val sha = MessageDigest.getInstance("SHA-256")
            with(sha) {
                reset()
            }
            // Bytes come from the platform default charset, so non-ASCII input hashes according to
            // that default. The output is 64 lowercase hex characters.
            sha.digest(value.toByteArray(Charset.defaultCharset())).toHexString()
        } catch (e: Exception) {
            // Failures are reported and turned into an empty string instead of being thrown.
            Logger.instance.error(e)
            ""
        }
    }

    /**
     * Produces an HMAC (Hash-based Message Authentication Code) hash using the MD5 hashing algorithm.
     * The resulting hash is returned as a hexadecimal string.
     *
     * @param key The secret key used for hashing, specified as a string. It is converted to a byte array
     *            using the default character set.
     * @param message The message to be hashed, provided as a string. It is converted to a byte array
     *                using the default character set.
     * @return A hexadecimal string representation of the generated HMAC hash.
     */
    fun hmacMd5(key: String, message: String): String {
        // Unlike sha256Hex, exceptions here reach the caller. The result is 32 lowercase hex
        // characters, and both strings use the default charset.
        val secret = SecretKeySpec(key.toByteArray(Charset.defaultCharset()), "HmacMD5")
        val mac = Mac.getInstance("HmacMD5")
        mac.init(secret)
        val digest = mac.doFinal(message.toByteArray(Charset.defaultCharset()))
        return digest.toHexString()
    }

    /**
     * Computes an HMAC SHA-1 hash for the given message using the specified key.
     *
     * @param key the secret key used for generating the HMAC, as a string
     * @param message the message to be hashed, as a string
     * @return the HMAC SHA-1 hash represented as a hexadecimal string
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun hmacSha1(key: String, message: String): String {
        // The result is 40 lowercase hex characters. Exceptions reach the caller, as in hmacMd5.
        val secret = SecretKeySpec(key.toByteArray(Charset.defaultCharset()), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(secret)
        val digest = mac.doFinal(message.toByteArray(Charset.defaultCharset()))
        return digest.toHexString()
    }
}
