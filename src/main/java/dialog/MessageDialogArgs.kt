/*
 * Typed accessors over a Bundle for message dialog arguments, where each property reads and writes
 * its own key.
 */
package dialog

import android.os.Bundle
import app.support2.BundleWrapper

class MessageDialogArgs(bundle: Bundle = Bundle()) : BundleWrapper(bundle) {
    /**
     * Reads 0 when no id has been stored.
     */
    var messageResId: Int
        get() = bundle.getInt("messageResId")
        set(value) {
            bundle.putInt("messageResId", value)
        }

    var messageArgs: Array<String>?
        get() = bundle.getStringArray("messageArgs")
        set(value) {
            bundle.putStringArray("messageArgs", value)
        }

    /**
     * Read-only here, and 300 when the key is unset.
     */
    val dismissTimeout: Long
        get() = bundle.getLong("dismissTimeout", 300)

    var mvpdPartner: String?
        get() = bundle.getString("mvpdPartner")
        set(value) {
            bundle.putString("mvpdPartner", value)
        }
}
