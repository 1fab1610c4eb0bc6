package app.args

import android.os.Bundle
import bundles.Format

/**
 * Defaults to a new empty Bundle, so it can be built with no arguments.
 */
class ArgsBundle(bundle: Bundle = Bundle()) : Format(bundle) {
    companion object
}
