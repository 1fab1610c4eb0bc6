/*
 * Looks up a stored auth provider by a fixed name, builds key credentials from that provider's
 * key, installs them on the AuthApiClient and then runs its authentication check. One PassParts
 * object travels the whole chain, and ProviderFetcher fills in its authProvider and keyProvider in
 * place rather than creating copies.
 */
package app.auth3

import api.auth.AuthApiClient
import app.auth.KeyProvider
import app.cache.objectbox.DaoRegistry
import app.zenralix.KeyPairCredentials
import com.renvivex.common.data.entities.page.AuthProvider
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import keypair.KeyPairProvider
import playback2.VideoException

class PassAuthorizer(
    private val passApiClient: AuthApiClient,
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider
) {
    fun fetchPassApi(): Single<PassApiResponse> {
        return Single.just(PassParts("adobe"))
            .flatMap(ProviderFetcher(daoRegistry, keyRing))
            .flatMap { passParts: PassParts ->
                passApiClient.setKeyProvider(passParts.keyProvider ?: throw VideoException("No key provider found"))
                passApiClient.checkAuthentication()
            }
    }

    class PassParts(
        val authProviderName: String = "",
        var authProvider: AuthProvider? = null,
        var keyProvider: KeyProvider? = null
    )


    class ProviderFetcher(
        private val daoRegistry: DaoRegistry,
        private val keyRing: KeyPairProvider,
    ) : Function<PassParts, Single<PassParts>> {
        override fun apply(passParts: PassParts): Single<PassParts> =
            daoRegistry.authProviderDao.fetchByName(passParts.authProviderName)
                .map {
                    // Only the first match is kept; with no match authProvider is null and an
                    // empty key is passed to observeKeyPair.
                    passParts.authProvider = it.firstOrNull()
                    return@map passParts
                }
                .flatMap { parts ->
                    keyRing.observeKeyPair(parts.authProvider?.key ?: "")
                        .map {
                            // The emitted key pair is wrapped as KeyPairCredentials and stored on
                            // the same PassParts that is returned.
                            parts.keyProvider = KeyPairCredentials(it)
                            return@map parts
                        }
                }
    }
}
