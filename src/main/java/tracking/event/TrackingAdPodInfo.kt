package tracking.event

import kotlinx.serialization.Serializable

/**
 * Class that holds details about an Ad Pod that is being or has been played.
 */
@Serializable
data class TrackingAdPodInfo(
    /**
     * The position (sequence) of the Ad Pod in the set of Ad Pods.
     */
    val index: Int? = null,

    /**
     * The ad count of the Ad Pod.
     */
    val adCount: Int? = null,

    /**
     * The type of the Ad Pod.
     */
    val type: AdPodType
) {

    /**
     * Serialized by constant name, so renaming a constant changes the encoded value that decoding
     * expects.
     */
    enum class AdPodType {
        PRE_ROLL, MID_ROLL, POST_ROLL;

        fun isPostRoll(): Boolean = this == POST_ROLL
    }
}
