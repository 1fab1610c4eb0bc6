package app.navigation

/**
 * Interface for receiving updates about the active video.
 */
interface ActiveVideoListener {
    /**
     * Called with null when no video is active, and once on registration.
     */
    fun onActiveVideoChanged(activeVideo: ActiveVideo?)
}
