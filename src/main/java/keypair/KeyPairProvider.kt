/*
 * Supplies the KeyPair for a key as a one-shot RxJava Single.
 */
package keypair

import io.reactivex.rxjava3.core.Single

interface KeyPairProvider {

    fun observeKeyPair(key: String): Single<KeyPair>

}
