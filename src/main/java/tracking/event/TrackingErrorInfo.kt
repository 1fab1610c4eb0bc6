package tracking.event

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Class that holds details about an internal or outside error.
 */
@Serializable
data class TrackingErrorInfo(
    /**
     * Error code.
     */
    val code: Int,

    /**
     * Error name.
     */
    val name: String,

    /**
     * Error description.
     */
    val description: String = "Unknown error",

    /**
     * Error exception (if any); not serialized.
     */
    @Transient
    val exception: Exception = Exception(),

    /**
     * Indicates if the error is critical.
     */
    val isCritical: Boolean = false
)
