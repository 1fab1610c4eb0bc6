package registry

/**
 * Process-wide registrations run once from Application.onCreate, after the Rx error handler.
 * Nothing in the app registers itself here yet, so the list is empty.
 */
object Registrations {
    fun registerAll() {
    }
}
