package causes

/**
 * The cause of a DRM AviaError: the engine's DRM error.
 */
class DrmErrorCause(cause: Throwable) : ErrorCause(cause)
