package api.auth

data class ApiClientSettings(
    private val environment: Environment,
    val deviceId: String,
    val requestorId: String,
    val deviceType: String?,
    val enableLogging: Boolean,
    val userAgent: String
) {

    /**
     * Only PRODUCTION selects the production host; STAGING uses the staging host. The value is a
     * bare host, so callers add the scheme.
     */
    val baseUrl: String
        get() = if (environment == Environment.PRODUCTION) {
            "api.auth.adobe.com"
        } else {
            "api.auth-staging.adobe.com"
        }

}
