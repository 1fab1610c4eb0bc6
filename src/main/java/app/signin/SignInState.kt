/*
 * Contract for reading whether a user is signed in and for requesting a refresh of that state.
 */
package app.signin

interface SignInState {
    val isSignedIn: Boolean

    fun refresh()
}
