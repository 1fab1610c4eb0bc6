package app.analytics

import app.auth4.SessionStore
import app.zenralix.MvpdSettings

/**
 * Describes the user's auth status for analytics.
 */
internal object AuthStatus {

    /** Returns the access type label based on the MVPD and all-access sessions. */
    fun describeAccess(passSettings: MvpdSettings, accessSettings: SessionStore): String =
        when {
            // The combined case is checked first, because either single check below would also
            // match a user who has both sessions.
            passSettings.isSignedIn && accessSettings.isAuthenticated -> "mvpd + all access"
            // Reached only when the all-access session is not authenticated.
            passSettings.isSignedIn -> "mvpd"
            accessSettings.isAuthenticated -> "all access"
            else -> "anon"
        }

    /**
     * Returns "authenticated" when either the MVPD or the all-access session is signed in.
     */
    fun describeAuth(passSettings: MvpdSettings, accessSettings: SessionStore): String =
        if (passSettings.isSignedIn || accessSettings.isAuthenticated) "authenticated"
        else "not authenticated"

}
