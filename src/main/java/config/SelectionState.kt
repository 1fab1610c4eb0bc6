/*
 * Holds one of three selection mode strings, starting at "first"; only the methods below change
 * it.
 */
package config

class SelectionState {
    var selection: String = "first"
        private set

    fun selectFirst() {
        selection = "first"
    }

    fun selectSelected() {
        selection = "selected"
    }

    fun selectContinuous() {
        selection = "continuous"
    }
}
