package keypair

import ek.u_2

interface KeyPairProvider {

    /**
     * Returns a stream of pairs for the given key rather than a single value.
     */
    fun observeKeyPair(key: String): u_2<KeyPair>

}
