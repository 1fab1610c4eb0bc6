/*
 * Builds a ViewModelFactory from the given provider map, starting it with a new empty
 * LinkedHashMap.
 */
package app.di3

import androidx.lifecycle.ViewModel
import viewmodel.ViewModelFactory
import java.util.LinkedHashMap

abstract class ViewModelFactoryProvider {
    companion object {
        fun createViewModelFactory(
            viewModelProviders: Map<Class<out ViewModel>, @JvmSuppressWildcards javax.inject.Provider<ViewModel?>>
        ) = ViewModelFactory(LinkedHashMap(), viewModelProviders)
    }
}
