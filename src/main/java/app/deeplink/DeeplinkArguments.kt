/*
 * Reads and writes deeplink fields as typed properties over a Bundle, so the same Bundle can be
 * handed on and read back on the other side. String fields read as empty when the key is absent,
 * and the start time reads as -1.
 */
package app.deeplink

import android.os.Bundle
import app.support2.BundleWrapper

class DeeplinkArguments(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {

    var backgroundImageUrl: String
        get() = bundle.getString("backgroundImageUrl", "")
        set(value) {
            bundle.putString("backgroundImageUrl", value)
        }

    var gameId: String
        get() = bundle.getString("gameId", "")
        set(value) {
            bundle.putString("gameId", value)
        }

    var title: String
        get() = bundle.getString("title", "")
        set(value) {
            bundle.putString("title", value)
        }

    var description: String
        get() = bundle.getString("description", "")
        set(value) {
            bundle.putString("description", value)
        }

    var link: String
        get() = bundle.getString("link", "")
        set(value) {
            bundle.putString("link", value)
        }

    var altLink: String
        get() = bundle.getString("altLink", "")
        set(value) {
            bundle.putString("altLink", value)
        }

    /**
     * -1 stands for no start time stored, since getLong returns the default when the key is
     * missing.
     */
    var startDateTime: Long
        get() = bundle.getLong("startDateTime", -1L)
        set(value) {
            bundle.putLong("startDateTime", value)
        }
}
