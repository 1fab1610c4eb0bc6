/*
 * Resolves the adobe auth provider, optionally a network, and then a key pair for one
 * PassAuthParts. Each step writes into the same parts object and passes it on, so later steps read
 * what earlier ones stored.
 */
package app.pass

import app.cache.objectbox.DaoRegistry
import com.renvivex.common.data.entities.page.AuthProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import keypair.KeyPair
import keypair.KeyPairProvider
import timber.log.Timber

class PassProviderResolver(private val daoRegistry: DaoRegistry, private val keyRing: KeyPairProvider) : Function<PassAuthParts, Single<PassAuthParts>> {

    /**
     * Function intended to find the auth provider and the key pair 
     */
    override fun apply(parts: PassAuthParts): Single<PassAuthParts> {
        // The resolved provider's key selects the key pair. PassKeyApplier stores the emitted pair
        // on the parts and returns them to the next stage.
        return resolveProvider(parts).flatMap { flatMapParts ->
            keyRing.observeKeyPair(flatMapParts.authProvider?.key ?: "").map(PassKeyApplier(flatMapParts))
        }
    }

    /**
     * Runs the network lookup by name and the adobe provider lookup together. A missing network
     * stays null, but a missing provider throws inside the combiner and fails the Single.
     */
    private fun zipNetworkAndProvider(parts: PassAuthParts) = Single.zip(
        daoRegistry.thumbnailDao.findByName(parts.networkName),
        daoRegistry.authProviderDao.findByType("adobe")) { networkList, providersList ->
        parts.network = networkList.firstOrNull()
        parts.authProvider = providersList.firstOrNull()

        if (parts.authProvider == null) {
            Timber.w("Missing auth provider: %s", parts.authProvider)
            throw Exception("Missing data")
        }
        parts
    }

    /**
     * Assigns the adobe authProvider, and also the network when a network name is given
     */
    private fun resolveProvider(parts: PassAuthParts): Single<PassAuthParts> {
        // Blank includes whitespace-only names: "  " skips the network query and leaves network
        // null.
        return if(parts.networkName.isBlank()){
            resolveAdobeProvider(parts)
        }else{
            zipNetworkAndProvider(parts)
        }
    }

    /**
     * Receive the PassAuthParts and assigns the authProvider that is adobe
     */
    private fun resolveAdobeProvider(parts: PassAuthParts) =  daoRegistry.authProviderDao.findByType("adobe").map(PassProviderAssigner(parts))

    /**
     * Mapper that attaches the emitted key pair to the captured parts.
     */
    private class PassKeyApplier(private val parts: PassAuthParts) : Function<KeyPair, PassAuthParts> {
        override fun apply(keyPair: KeyPair): PassAuthParts {
            parts.keys = keyPair
            return parts
        }
    }

    /**
     * Takes the first adobe provider found. An empty list throws, and the throw turns into an
     * error of the Single being mapped.
     */
    private class PassProviderAssigner(private val parts: PassAuthParts) : Function<List<AuthProvider>, PassAuthParts>{
        override fun apply(providersList: List<AuthProvider>): PassAuthParts {
            parts.authProvider = providersList.firstOrNull()
            if (parts.authProvider == null) {
                Timber.w("Missing auth provider: %s", parts.authProvider)
                throw Exception("Missing data")
            }
            return parts
        }
    }
}
