/*
 * Builds a ViewModel of type T from a SavedStateHandle supplied when it is created.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

interface AssistedFactory<T : ViewModel> {
    fun create(savedStateHandle: SavedStateHandle): T
}
