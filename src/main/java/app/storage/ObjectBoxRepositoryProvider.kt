/*
 * Wraps the given BoxStore in a new DaoRegistryImpl on every call.
 */
package app.storage

import app.cache.objectbox.DaoRegistry
import app.cache.objectbox.DaoRegistryImpl
import io.objectbox.BoxStore

internal object ObjectBoxRepositoryProvider {

    fun createRepository(boxStore: BoxStore): DaoRegistry =
        DaoRegistryImpl(boxStore)
}
