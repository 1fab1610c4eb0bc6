package app.auth

/**
 * Supplies the key pair used to sign authorization headers.
 */
interface KeyProvider {
    /**
     * The public key sent with the header
     */
    val publicKey: String

    /**
     * The secret key
     */
    val secretKey: String?
}
