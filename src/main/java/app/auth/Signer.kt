/*
 * Base for request signers; each subclass turns a string into a signature.
 */
package app.auth

abstract class Signer(private val keyProvider: KeyProvider) {

    abstract fun sign(toSign: String): String
}
