/*
 * ViewModel that is also a data-binding Observable, keeping callbacks in a lazily created registry
 * and sending a field id to each of them.
 */
package app.viewmodel

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

open class ObservableViewModel : ViewModel(), Observable {
    private val callbacks: PropertyChangeRegistry by lazy {
        PropertyChangeRegistry()
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.add(callback)

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) = callbacks.remove(callback)
    
    /**
     * Open so subclasses can intercept; notifyPropertyChanged always routes through here, with
     * null as the extra argument.
     */
    open fun notifyFieldChanged(fieldId: Int) = callbacks.notifyCallbacks(this, fieldId, null)

    fun notifyPropertyChanged(fieldId: Int) = notifyFieldChanged(fieldId)
}
