/*
 * Adapts a KeyPair to KeyProvider, exposing key as the public key and value as the secret.
 */
package app.zenralix

import app.auth.KeyProvider
import keypair.KeyPair

class KeyPairCredentials(private val keyPair: KeyPair) : KeyProvider {
    override val publicKey: String
        get() = keyPair.key
    override val secretKey: String
        get() = keyPair.value
}
