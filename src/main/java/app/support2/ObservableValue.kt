/*
 * Holds one value and pushes it to observers: each new observer first receives the current value,
 * and every later change reaches all observers under one shared lock.
 */
package app.support2

import collection.SimpleSet
import logging.Logger

/**
 * A simple observable value
 */
class ObservableValue<V>(initialValue: V) {

    interface ValueObserver<V> {
        fun onChanged(newValue: V)
    }

    private val observers = SimpleSet<ValueObserver<V>>()

    var value: V = initialValue
        set(newValue) {
            // Assigning an equal value sends nothing; use refresh or notifyObservers to force a
            // push.
            if (newValue != field) {
                field = newValue
                notifyObservers(newValue)
            }
        }

    fun addObserver(observer: ValueObserver<V>) {
        synchronized(observers) {
            observer.onChanged(value)
            observers.add(observer)
        }
    }

    fun observe(observer: (V) -> Unit) {
        addObserver(object : ValueObserver<V> {
            override fun onChanged(newValue: V) = observer(newValue)
        })
    }

    fun notifyObservers() = notifyObservers(value)

    fun refresh() {
        notifyObservers(value)
    }

    private fun notifyObservers(newValue: V) {
        synchronized(observers) {
            for (observer in observers) {
                // An observer that throws is logged and skipped, so the remaining observers still
                // receive the value.
                try {
                    observer.onChanged(newValue)
                } catch (e: Exception) {
                    Logger.instance.warn(e,"Trouble notifying observer")
                }
            }
        }
    }
}
