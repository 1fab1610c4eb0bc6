/*
 * A negative-button callback for the login dialog that only logs, leaving it open.
 */
package com.renvivex.commonui.auth.login

import logging.Logger

internal object NotAuthenticatedAction : () -> Unit {

    override fun invoke() {
        Logger.instance.log("Not authenticated yet")
    }

}
