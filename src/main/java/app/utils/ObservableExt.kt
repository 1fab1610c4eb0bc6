package app.utils

import androidx.databinding.BaseObservable

/**
 * Tells bound views that the property [fieldId] changed.
 */
fun BaseObservable.notifyBindingChange(fieldId: Int) = notifyPropertyChanged(fieldId)
