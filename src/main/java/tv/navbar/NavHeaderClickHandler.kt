/*
 * Lets NavBarController expand or collapse the navigation header.
 */
package tv.navbar

interface NavHeaderClickHandler {
    fun expand()
    fun collapse()
}
