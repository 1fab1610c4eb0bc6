/*
 * Wraps a Bundle holding one flag whose setter writes only true, so assigning false leaves a
 * stored true in place.
 */
package app.session

import android.os.Bundle
import app.support2.BundleWrapper

class AuthnStatus(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {


    var isAuthnStatusChanged : Boolean
        get() = bundle.getBoolean("authnStatusChanged")
        set(value) = if (value) bundle.putBoolean("authnStatusChanged", value) else Unit


    companion object Builder
}
