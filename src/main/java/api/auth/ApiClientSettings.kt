package api.auth

data class ApiClientSettings(
    private val environment: Environment,
    val deviceId: String,
    val requestorId: String,
    val deviceType: String?,
    val enableLogging: Boolean,
    val userAgent: String,
    private val passHost: String
) {

    /** The pass host from BuildInfo, with scheme and trailing slash. */
    val baseUrl: String
        get() = passHost

}
