/*
 * Signals an authorization failure, which VideoConfigObserver routes to onAuthFailed.
 */
package playback2

class AuthException : Exception {
    constructor(message: String) : super(message)

    constructor() : super()
}
