/*
 * Lists DRM schemes with display labels. Only NONE reports no DRM.
 */
package media.model

enum class DrmType(val label: String) {

  NONE("None"),
  WIDEVINE("Widevine"),
  PLAYREADY("PlayReady");

  fun hasDrm(): Boolean {
    return this != NONE
  }

  override fun toString(): String {
    return label
  }

}
