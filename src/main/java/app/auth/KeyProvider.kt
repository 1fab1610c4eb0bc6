package app.auth

/**
 * Supplies the key pair used to sign authorization headers.
 */
interface KeyProvider {
    /**
     * The public key sent with the header
     */
    fun getPublicKey(): String

    /**
     * The secret key
     */
    fun getSecretKey(): String?
}
