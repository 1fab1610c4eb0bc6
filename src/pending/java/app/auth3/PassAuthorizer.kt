package app.auth3

import api.auth.AuthApiClient
import app.auth.KeyProvider
import app.cache.objectbox.DaoRegistry
import app.zenralix.KeyPairCredentials
import com.renvivex.common.data.entities.page.AuthProvider
import com.renvivex.sports.mudbrick.pass.service.response.PassApiResponse
import ek.u_2
import hk.h_2
import keypair.KeyPairProvider
import playback2.VideoException

class PassAuthorizer(
    private val passApiClient: AuthApiClient,
    private val daoRegistry: DaoRegistry,
    private val keyRing: KeyPairProvider
) {
    fun fetchPassApi(): u_2<PassApiResponse> {
        // The provider name is fixed here, so only that stored provider is ever looked up.
        return u_2.p(PassParts("adobe"))
            .k(ProviderFetcher(daoRegistry, keyRing))
            .k { passParts: PassParts ->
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
    ) : h_2<PassParts, u_2<PassParts>> {
        override fun apply(passParts: PassParts): u_2<PassParts> =
            daoRegistry.authProviderDao.fetchByName(passParts.authProviderName)
                .q {
                    // With no stored provider of that name, authProvider stays null and the key
                    // lookup below runs with an empty key.
                    passParts.authProvider = it.firstOrNull()
                    return@q passParts
                }
                .k { parts ->
                    keyRing.observeKeyPair(parts.authProvider?.key ?: "")
                        .q {
                            parts.keyProvider = KeyPairCredentials(it)
                            return@q parts
                        }
                }
    }
}
