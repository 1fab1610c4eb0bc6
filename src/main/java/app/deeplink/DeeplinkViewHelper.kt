/*
 * Dismisses a deeplink view only when the flag is true.
 */
package app.deeplink

import com.renvivex.commonui.dialog.deeplink.DeeplinkView

object DeeplinkViewHelper {

    fun dismiss(view: DeeplinkView, shouldDismiss: Boolean) {
        if (shouldDismiss) view.dismiss()
    }
}
