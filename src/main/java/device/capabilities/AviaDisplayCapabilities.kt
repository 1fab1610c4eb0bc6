/*
 * Reports which HDR formats the default display supports and whether its resolution reaches UHD.
 * Below API level 24, or when there is no display, every flag is false. The display mode gives the
 * physical size for the UHD check, and then the HDR capability list sets one flag for each type it
 * recognizes.
 */
package device.capabilities

import android.content.Context
import android.os.Build
import android.view.Display
import android.view.WindowManager
import logging.Logger
import media.model.Resolution

data class AviaDisplayCapabilities(
    val dolbyVision: Boolean = false,
    val hdr10: Boolean = false,
    val hdr10Plus: Boolean = false,
    val hlg: Boolean = false,
    val uhd: Boolean = false
) {
    val isUhdSupported get() = uhd
    val isDolbyVisionSupported get() = dolbyVision
    val isHdr10Supported get() = hdr10
    val isHdr10PlusSupported get() = hdr10Plus
    val isHlgSupported get() = hlg

    companion object DisplayCapabilitiesFactory {
        fun create(context: Context): AviaDisplayCapabilities {
            if (Build.VERSION.SDK_INT < 24) {
                return AviaDisplayCapabilities(false, false, false, false, false)
            }

            // Values found before a failure are still reported.
            var dolbyVision = false
            var hdr10 = false
            var hdr10Plus = false
            var hlg = false
            var uhd = false

            return try {
                val windowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                    ?: return AviaDisplayCapabilities(false, false, false, false, false)

                // A null mode leaves uhd false. Physical width and height must both be at least
                // those of Resolution.UHD, so a display that falls short in either dimension stays
                // false.
                display.mode?.let { mode ->
                    uhd = mode.physicalWidth >= Resolution.UHD.width
                            && mode.physicalHeight >= Resolution.UHD.height
                }

                // Without HDR capabilities, the method returns early with the uhd result kept and
                // every HDR flag false.
                val supportedHdrTypes = display.hdrCapabilities?.supportedHdrTypes
                    ?: return AviaDisplayCapabilities(dolbyVision, hdr10, hdr10Plus, hlg, uhd)

                for (hdrType in supportedHdrTypes) {
                    // Types other than these four are ignored, and a repeated type just sets the
                    // same flag again.
                    when (hdrType) {
                        Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> dolbyVision = true
                        Display.HdrCapabilities.HDR_TYPE_HDR10 -> hdr10 = true
                        Display.HdrCapabilities.HDR_TYPE_HLG -> hlg = true
                        Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> hdr10Plus = true
                    }
                }

                AviaDisplayCapabilities(dolbyVision, hdr10, hdr10Plus, hlg, uhd)
            } catch (e: Exception) {
                Logger.warn("Failed to get display capabilities: ${e.message}", e)
                AviaDisplayCapabilities(dolbyVision, hdr10, hdr10Plus, hlg, uhd)
            }
        }
    }
}
