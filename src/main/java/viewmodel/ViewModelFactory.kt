/*
 * Creates ViewModels from two injected maps: plain providers keyed by class, and assisted
 * factories that also receive a SavedStateHandle. create uses only the providers. The saved-state
 * factory tries the assisted map first and falls back to create. Both lookups prefer an exact
 * class key, then the first key that is a subtype of the requested class.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import javax.inject.Provider

class ViewModelFactory(private val assistedFactories: Map<Class<out ViewModel>, @JvmSuppressWildcards AssistedFactory<out ViewModel>>, private val viewModelProviders: Map<Class<out ViewModel?>, @JvmSuppressWildcards Provider<ViewModel?>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // For example, requesting a base class when only a subclass key is registered returns that
        // subclass's provider. With several subclasses, map iteration order picks one. No match
        // throws IllegalArgumentException.
        val creator = viewModelProviders.get(modelClass)
                ?: viewModelProviders.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
                ?: throw IllegalArgumentException("unknown model class $modelClass")
        // Any exception thrown by the provider is rethrown wrapped in a RuntimeException.
        return try {
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Each call returns a new factory bound to the given owner and default arguments.
     */
    fun createSavedStateFactory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?): AbstractSavedStateViewModelFactory {
        return object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                // Models without an assisted factory fall back to the provider map
                val assistedFactoryResult = createWithHandle(modelClass, handle)
                        ?: this@ViewModelFactory.create(modelClass)
                return try {
                    assistedFactoryResult as T
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    private fun <T : ViewModel> createWithHandle(modelClass: Class<T>, handle: SavedStateHandle): ViewModel? {
        val factory = assistedFactories.get(modelClass)
                ?: assistedFactories.entries
                        .firstOrNull { modelClass.isAssignableFrom(it.key) }
                        ?.value
                ?: return null

        // Reached only when a key matched; otherwise the function returns null, which sends the
        // caller to the provider map.
        return factory.create(handle)
    }
}
