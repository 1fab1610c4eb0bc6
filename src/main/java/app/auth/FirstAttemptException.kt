package app.auth

/**
 * Wrapper, so the listener can tell a failed first attempt apart from other errors.
 */
internal class FirstAttemptException : Exception()
