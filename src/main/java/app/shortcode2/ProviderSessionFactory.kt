/*
 * Abstract factory that turns a list of provider names into a ShortCodeSession.
 */
package app.shortcode2

abstract class ProviderSessionFactory {
    abstract fun createSession(providers: List<String>): ShortCodeSession
}
