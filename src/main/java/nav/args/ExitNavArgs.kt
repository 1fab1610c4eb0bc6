/*
 * Exposes an exit flag stored under the key "exit" in the wrapped Bundle; if the key is absent,
 * the flag reads as false.
 */
package nav.args

import android.os.Bundle

import app.support2.BundleWrapper

class ExitNavArgs(bundle: Bundle = Bundle()) : BundleWrapper(bundle){

    var isExit: Boolean
        get() = bundle.getBoolean(KEY_EXIT)
        set(value) = bundle.putBoolean(KEY_EXIT, value)

    companion object {
        private const val KEY_EXIT = "exit"
    }
}
