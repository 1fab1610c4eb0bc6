/*
 * Wraps a Context and, once its lifecycle owner is destroyed, swaps the wrapped base for the
 * application context so later calls no longer reach the destroyed one.
 */
package app.lifecycle

import android.content.Context
import android.content.MutableContextWrapper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.support2.observeLifecycle

class LifecycleContextWrapper(context: Context) : MutableContextWrapper(context), DefaultLifecycleObserver {
    init {
        context.observeLifecycle(this)
    }
    override fun onDestroy(owner: LifecycleOwner) {
        // Unregistering first stops further callbacks from the destroyed owner.
        owner.lifecycle.removeObserver(this)
        // fall back to the application context once the owner is destroyed
        baseContext = baseContext.applicationContext
    }
}
