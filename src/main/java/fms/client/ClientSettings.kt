/*
 * Holds the open, overridable settings that FmsClient reads for its HTTP calls.
 */
package fms.client

open class ClientSettings(
    open val enableLogging: Boolean,
    open val userAgent: String,
    open val hostName: String,
    open val useProxy: Boolean,
    open val apiKey: String
)
