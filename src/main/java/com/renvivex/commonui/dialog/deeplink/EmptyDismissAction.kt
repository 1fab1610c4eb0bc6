/*
 * Does nothing, serving as the default dismiss callback for DeeplinkView.
 */
package com.renvivex.commonui.dialog.deeplink

internal object EmptyDismissAction : () -> Unit {

    override fun invoke() {
        // do nothing
    }
}
