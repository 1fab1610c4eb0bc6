/*
 * Reads and writes a missing-catalog flag in the wrapped Bundle; an unset flag reads as false.
 */
package nav.args

import android.os.Bundle

import app.support2.BundleWrapper

class MissingCatalogNavArgs(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {

    var isMissingCatalog: Boolean
        get() = bundle.getBoolean("missingCatalog")
        set(value) = bundle.putBoolean("missingCatalog", value)
}
