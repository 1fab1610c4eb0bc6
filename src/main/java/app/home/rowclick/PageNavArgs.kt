/*
 * Typed access to the "pageType" and "tag" keys of the wrapped Bundle, with reads giving an empty
 * string when a key is missing.
 */
package app.home.rowclick

import android.os.Bundle
import app.support2.BundleWrapper

class PageNavArgs(bundle: Bundle? = null) : BundleWrapper(bundle) {

    var pageType: String
        get() = bundle.getString("pageType", "")
        set(value) {bundle.putString("pageType", value)}
    var tag: String
        get() = bundle.getString("tag", "")
        set(value) {bundle.putString("tag", value)}
}
