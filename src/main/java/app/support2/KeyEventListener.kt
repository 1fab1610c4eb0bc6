package app.support2

import android.view.KeyEvent

/**
 * Interface for fragments that want to handle key events
 * 
 * Implementations should return true if they handled the event, or false
 * to allow the event to be processed by other handlers.
 */
interface KeyEventListener {
    /**
     * Called when a key is pressed down
     * 
     * @param keyCode The code for the pressed key from KeyEvent constants
     * @param event The full event information
     * @return true if this handler consumed the event, false to allow other handlers to process it
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    /**
     * Called when a key is released
     * 
     * @param keyCode The code for the released key from KeyEvent constants
     * @param event The full event information
     * @return true if this handler consumed the event, false to allow other handlers to process it
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean
}
