package nav.args

import android.os.Bundle

import navargs.Format

class MissingCatalogNavArgs(bundle: Bundle = Bundle()) : Format(bundle) {

    /**
     * A fresh bundle reads false, since no key is present.
     */
    var isMissingCatalog: Boolean
        get() = bundle().getBoolean("missingCatalog")
        set(value) = bundle().putBoolean("missingCatalog", value)
}
