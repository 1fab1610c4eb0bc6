/*
 * Models playback errors as a closed family: each nested subclass fixes a numeric code and a name,
 * while callers supply a description and an optional causing exception. Because the base
 * constructor is private, only classes nested here can extend it. All fields are read through
 * properties or accessors once the error is built.
 */
package app.avia.error

/**
 * Description and exception are private and reached through getDescription and getException, while
 * code and name are public properties.
 */
abstract class AviaError private constructor(
    val code: Int,
    val name: String,
    private val description: String,
    private val exception: Exception?
) {
    /**
     * Tries the localized message first, then the plain message, and returns null when there is no
     * exception or neither message is set.
     */
    fun getErrorMessage(): String? {
        return exception?.localizedMessage ?: exception?.message
    }

    fun getDescription(): String = description

    fun getException(): Exception? = exception

    override fun toString(): String {
        // This is null when no exception is attached, so toString still works for an error without
        // a cause.
        val trace = exception?.stackTrace
        return "AviaError{code=$code,description='$description',exception=$exception,trace=$trace}"
    }

    /**
     * Every subclass passes its own code and a name matching its class. The 21 codes are all
     * distinct, and the classes are listed alphabetically rather than by code.
     */
    class AdError2(description: String, exception: Exception?) : AviaError(6017, "AD_ERROR", description, exception)

    class BehindLiveWindowError(description: String, exception: Exception?) : AviaError(6005, "BEHIND_LIVE_WINDOW_ERROR", description, exception)

    class BufferingTimeoutError(description: String, exception: Exception?) : AviaError(6000, "BUFFERING_TIMEOUT_ERROR", description, exception)

    class ConfigError(description: String, exception: Exception?) : AviaError(6021, "CONFIG_ERROR", description, exception)

    class DecoderError(description: String, exception: Exception?) : AviaError(6013, "DECODER_ERROR", description, exception)

    class DomainUnreachableError(description: String, exception: Exception?) : AviaError(6024, "DOMAIN_UNREACHABLE_ERROR", description, exception)

    class DrmError(description: String, exception: Exception?) : AviaError(6009, "DRM_ERROR", description, exception)

    class DrmUnsupportedError(description: String, exception: Exception?) : AviaError(6003, "DRM_UNSUPPORTED_ERROR", description, exception)

    /**
     * This is the only subclass whose exception defaults to null, so it can be built from a
     * description alone. Its 6999 code lies outside the 6000 to 6024 span used by the rest.
     */
    class GeneralError(description: String, exception: Exception? = null) : AviaError(6999, "GENERAL_ERROR", description, exception)

    class InternalPlayerError(description: String, exception: Exception?) : AviaError(6004, "INTERNAL_PLAYER_ERROR", description, exception)

    class InternalPlayerTimeoutError(description: String, exception: Exception?) : AviaError(6014, "INTERNAL_PLAYER_TIMEOUT_ERROR", description, exception)

    class InvalidResourceConfigurationError(description: String, exception: Exception?) : AviaError(6018, "INVALID_RESOURCE_CONFIGURATION_ERROR", description, exception)

    class InvalidVideoSurfaceError(description: String, exception: Exception?) : AviaError(6019, "INVALID_VIDEO_SURFACE_ERROR", description, exception)

    class IoError(description: String, exception: Exception?) : AviaError(6015, "IO_ERROR", description, exception)

    class ListenerError(description: String, exception: Exception?) : AviaError(6002, "LISTENER_ERROR", description, exception)

    class ManifestError(description: String, exception: Exception?) : AviaError(6008, "MANIFEST_ERROR", description, exception)

    class NetworkDrmRequestError(description: String, exception: Exception?) : AviaError(6012, "NETWORK_DRM_REQUEST_ERROR", description, exception)

    class NetworkRequestError(description: String, exception: Exception?) : AviaError(6006, "NETWORK_REQUEST_ERROR", description, exception)

    class ResourceProviderError(description: String, exception: Exception?) : AviaError(6007, "RESOURCE_PROVIDER_ERROR", description, exception)

    class ThumbnailGetError(description: String, exception: Exception?) : AviaError(6011, "THUMBNAIL_GET_ERROR", description, exception)

    class ThumbnailLoadError(description: String, exception: Exception?) : AviaError(6010, "THUMBNAIL_LOAD_ERROR", description, exception)
}
