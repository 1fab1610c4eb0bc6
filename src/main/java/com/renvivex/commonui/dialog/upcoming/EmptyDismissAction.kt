/*
 * A no-op callback, used as the default for UpcomingEventView.onDismiss.
 */
package com.renvivex.commonui.dialog.upcoming

object EmptyDismissAction : () -> Unit {
    override fun invoke() {
    }
}
