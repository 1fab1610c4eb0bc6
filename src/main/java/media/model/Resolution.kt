/*
 * Maps pixel dimensions to a resolution tier name by checking fixed bands in order from HD upward.
 * Each band is half-open, from its own size up to the next tier's size.
 */
package media.model

enum class Resolution(val width: Long, val height: Long) {
  HD(1280L, 720L),
  FHD(1920L, 1080L),
  QHD(2560L, 1440L),
  UHD(3840L, 2160L),
  UHD_2(7680L, 4320L);

  companion object {

    /**
     * Both dimensions must fall in the same band. For example, 1920x1080 fails isHd and passes
     * isFhd, giving "FHD". A mixed size such as 1920x720 fails every check and gives "SD", as does
     * anything below 1280x720.
     */
    fun classify(width: Long, height: Long): String {
      return when {
        isHd(width, height) -> "HD"
        isFhd(width, height) -> "FHD"
        isQhd(width, height) -> "QHD"
        isUhd(width, height) -> "UHD"
        isUhd2(width, height) -> "UHD-2"
        else -> "SD"
      }
    }

    fun isHd(width: Long, height: Long): Boolean {
      return width in HD.width until FHD.width && height in HD.height until FHD.height
    }

    fun isFhd(width: Long, height: Long): Boolean {
      return width in FHD.width until QHD.width && height in FHD.height until QHD.height
    }

    fun isQhd(width: Long, height: Long): Boolean {
      return width in QHD.width until UHD.width && height in QHD.height until UHD.height
    }

    fun isUhd(width: Long, height: Long): Boolean {
      return width in UHD.width until UHD_2.width && height in UHD.height until UHD_2.height
    }

    fun isUhd2(width: Long, height: Long): Boolean {
      // This top band has no upper bound.
      return width >= UHD_2.width && height >= UHD_2.height
    }

  }

}
