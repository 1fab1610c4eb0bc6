/*
 * Hands BundleWrapper the given Android Bundle, or a new empty one by default.
 */
package app.args

import android.os.Bundle
import app.support2.BundleWrapper

class ArgsBundle(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {
    companion object
}
