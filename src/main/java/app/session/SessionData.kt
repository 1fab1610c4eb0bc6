/*
 * Exposes a nullable tracking ID, provider list and network stored under fixed Bundle keys.
 * Getters return null for an absent key, and each setter stores the given value, null included.
 */
package app.session

import android.os.Bundle
import app.support2.BundleWrapper

class SessionData(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {

    var trackingId : String?
        get() = bundle.getString("trackingId")
        set(value) = bundle.putString("trackingId", value)

    var providers: Array<String>?
        get() = bundle.getStringArray("providers")
        set(value) = bundle.putStringArray("providers", value)

    var network: String?
        get() = bundle.getString("network")
        set(value) = bundle.putString("network", value)

}
