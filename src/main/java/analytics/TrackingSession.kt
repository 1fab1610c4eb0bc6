package analytics

/**
 * The tracking session of one player: the id its reports are grouped under.
 */
class TrackingSession(val sessionId: String)
