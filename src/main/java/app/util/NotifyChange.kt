/*
 * Notifies each id in the order given, so no ids notifies nothing and a repeated id is notified
 * twice.
 */
package app.util

import androidx.databinding.BaseObservable

/**
 * Tells the bindings that each of the given fields changed.
 */
fun BaseObservable.notifyChange(vararg fieldIds: Int) {
    fieldIds.forEach { notifyPropertyChanged(it) }
}
