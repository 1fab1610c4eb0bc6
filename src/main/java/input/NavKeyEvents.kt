/*
 * Thin wrappers over the app.support2 extension functions; each takes the nav host's view id so
 * the key can be routed to it.
 */
package input

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import app.support2.dispatchKeyDown
import app.support2.dispatchKeyUp

/**
 * Sends remote keys to the screen on top of the nav host (see app.support2.NavKeyDispatch).
 */
object NavKeyEvents {
    /**
     * A null event returns false without dispatching, so the key is reported as unhandled.
     */
    fun handleKeyDown(activity: AppCompatActivity, navHostId: Int, keyCode: Int, event: KeyEvent?): Boolean =
        event != null && activity.dispatchKeyDown(navHostId, keyCode, event)

    fun handleKeyUp(activity: AppCompatActivity, navHostId: Int, keyCode: Int, event: KeyEvent?): Boolean =
        event != null && activity.dispatchKeyUp(navHostId, keyCode, event)
}
