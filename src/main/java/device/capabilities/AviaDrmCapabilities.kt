/*
 * Queries the Widevine DRM framework for its HDCP level and security level strings, and checks
 * whether a given DRM scheme is supported. Any failure is logged and becomes null values or false.
 */
package device.capabilities

import logging.Logger
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import java.util.UUID

data class AviaDrmCapabilities(
    val hdcpLevel: String?,
    val widevineSecurityLevel: String?
) {
    companion object DrmCapabilitiesFactory {
        fun readDrmCapabilities(): AviaDrmCapabilities {
            var hdcpLevel: String? = null
            var widevineSecurityLevel: String? = null
            try {
                val drm = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)
                hdcpLevel = drm.getPropertyString("hdcpLevel")
                widevineSecurityLevel = drm.getPropertyString("securityLevel")
                drm.release()
            } catch (e: Exception) {
                Logger.warn("Failed to get DRM capabilities: ${e.message}", e)
            }
            // If creating the DRM object or either property read throws, any value not yet read
            // stays null in the result, so callers must handle both fields being null.
            return AviaDrmCapabilities(hdcpLevel = hdcpLevel, widevineSecurityLevel = widevineSecurityLevel)
        }

        fun isDrmSupported(uuid: UUID): Boolean {
            return try {
                FrameworkMediaDrm.isCryptoSchemeSupported(uuid)
            } catch (e: Exception) {
                Logger.warn("Failed to check DRM support: ${e.message}", e)
                false
            }
        }
    }
}
