/*
 * Holds the values AccessApi reads to build its client and credentialed requests.
 */
package app.access

open class AccessConfig(
    open val enableLogging: Boolean,
    open val userAgent: String,
    open val clientId: String,
    open val clientKey: String,
    open val hostName: String,
    open val apiKey: String
) {

}
