/*
 * Enumerates playback stream kinds, each with a display label.
 */
package media.model

enum class StreamType(private val label: String) {

  /**
   * Video on Demand
   */
  VOD("VoD"),

  /**
   * Live
   */
  LIVE("Live"),

  /**
   * DVR
   */
  DVR("DVR");


  fun isDvr(): Boolean {
    return this == DVR
  }

  fun isLive(): Boolean {
    return this == LIVE
  }


  /**
   * String templates print VoD, Live or DVR, not the constant name.
   */
  override fun toString(): String {
    return label
  }

}
