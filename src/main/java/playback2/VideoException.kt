/*
 * A generic video error built from a message, a root cause, or nothing at all.
 */
package playback2

class VideoException : Exception {
    constructor(message: String) : super(message)

    constructor(rootCause: Throwable) : super(rootCause)

    constructor() : super()
}
