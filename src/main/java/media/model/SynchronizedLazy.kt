/*
 * Computes a value at most once across threads using double-checked locking around a volatile
 * field, and also lets the value be overwritten later.
 */
package media.model

import java.io.Serializable
import kotlin.reflect.KProperty

class SynchronizedLazy<T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
  private var initializer: (() -> T)? = initializer
  @Volatile private var cachedValue: Any? = UninitializedValue
  // final field is required to enable safe publication of constructed instance
  private val lock = lock ?: this

  override val value: T
    get() {
      // Fast path: a volatile read with no lock once the value is stored.
      val cached = cachedValue
      if (cached !== UninitializedValue) {
        @Suppress("UNCHECKED_CAST")
        return cached as T
      }
      // The check is repeated under the lock so only the first thread runs the initializer. Later
      // threads find the stored value, so initializer!! is never reached after it is cleared.
      return synchronized(lock) {
        val thisCached = cachedValue
        if (thisCached !== UninitializedValue) {
          @Suppress("UNCHECKED_CAST")
          (thisCached as T)
        } else {
          val typedValue = initializer!!()
          cachedValue = typedValue
          // Dropping the initializer releases whatever it captured.
          initializer = null
          typedValue
        }
      }
    }

  override fun isInitialized(): Boolean = cachedValue !== UninitializedValue

  /**
   * This never triggers the initializer, because value is read only when already stored.
   */
  override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

  /**
   * Makes this a mutable delegate. The new value replaces any stored one, and the initializer is
   * discarded even if it never ran.
   */
  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    synchronized(lock) {
      cachedValue = value
      initializer = null
    }
  }
}
