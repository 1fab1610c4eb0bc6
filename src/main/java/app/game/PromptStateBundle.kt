/*
 * Holds three prompt choices as Boolean flags in the wrapped Bundle under fixed keys.
 * Bundle.getBoolean returns false for a missing key, so any flag that was never set reads false.
 */
package app.game

import android.os.Bundle
import app.support2.BundleWrapper

class PromptStateBundle(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {
    var stillWatching: Boolean
        set(value) {
            bundle.putBoolean("stillWatching", value)
        }
        get() = bundle.getBoolean("stillWatching")

    var notWatching: Boolean
        set(value) {
            bundle.putBoolean("notWatching", value)
        }
        get() = bundle.getBoolean("notWatching")

    var dontAskAgain: Boolean
        set(value) {
            bundle.putBoolean("dontAskAgain", value)
        }
        get() = bundle.getBoolean("dontAskAgain")

    companion object
}
