package app.support2

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity

/**
 * Extension for AppCompatActivity to safely dispatch key events to the current fragment
 * 
 * This extension encapsulates the logic for finding the current fragment in a navigation container
 * and delegating key events to it if that fragment implements KeyEventListener.
 * 
 * @param navHostId The ID of the navigation host fragment container
 * @param keyCode The key code from the KeyEvent
 * @param event The KeyEvent that triggered this call
 * @return true if the event was handled, false otherwise
 */
fun AppCompatActivity.dispatchKeyDown(navHostId: Int, keyCode: Int, event: KeyEvent): Boolean {
    val f = this.supportFragmentManager.findFragmentById(navHostId)
    if (f != null) {
        // The nav host is not asked itself; only the screens it hosts as child fragments are.
        val fs = f.childFragmentManager.fragments
        // The last child fragment is the only one asked. An empty list or a fragment without
        // KeyEventListener gives false.
        val fragment = fs.lastOrNull()
        if (fragment != null && fragment is KeyEventListener) {
            if (fragment.onKeyDown(keyCode, event))
                return true
        }
    }
    return false
}

/**
 * Extension for AppCompatActivity to safely dispatch key up events to the current fragment
 * 
 * This extension encapsulates the logic for finding the current fragment in a navigation container
 * and delegating key events to it if that fragment implements KeyEventListener.
 * 
 * @param navHostId The ID of the navigation host fragment container
 * @param keyCode The key code from the KeyEvent
 * @param event The KeyEvent that triggered this call
 * @return true if the event was handled, false otherwise
 */
fun AppCompatActivity.dispatchKeyUp(navHostId: Int, keyCode: Int, event: KeyEvent): Boolean {
    // Mirrors dispatchKeyDown. An unknown navHostId, no child fragment, or a top fragment that is
    // not a KeyEventListener returns false.
    val f = this.supportFragmentManager.findFragmentById(navHostId)
    if (f != null) {
        val fs = f.childFragmentManager.fragments
        val fragment = fs.lastOrNull()
        if (fragment != null && fragment is KeyEventListener) {
            if (fragment.onKeyUp(keyCode, event))
                return true
        }
    }
    return false
}
