/*
 * Single callback with no arguments; the key event itself is not passed on.
 */
package input

/**
 * Called when the key it is bound to (select) is pressed.
 */
interface KeyActionListener {
    fun onAction()
}
