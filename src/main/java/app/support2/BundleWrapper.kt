package app.support2

import android.os.Bundle

/**
 * An abstract class intended to serve as a wrapper around an optional Bundle object.
 * If no Bundle is provided, an empty Bundle is created.
 *
 * @param bundle An optional Bundle instance. If null, a new empty Bundle is initialized
 */
abstract class BundleWrapper(bundle: Bundle?) {
    /**
     * Never null: a null argument is replaced by a new empty Bundle.
     */
    val bundle: Bundle = bundle ?: Bundle()

    fun toBundle(): Bundle = bundle
}
