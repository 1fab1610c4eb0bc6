/*
 * Builds a fixed set of codec flags from the MIME types the caller passes in and from the audio
 * output capabilities ExoPlayer reads from the context. Video flags come only from that set. Audio
 * flags may also come from supported output encodings, and the dolbyAtmos flag may also come from
 * a system setting on matching devices. create is the single entry point and reads everything
 * again on each call.
 */
package device.capabilities

import android.content.Context
import android.media.AudioFormat
import android.media.MediaFormat
import android.provider.Settings
import logging.Logger
import org.json.JSONObject
import com.google.android.exoplayer2.audio.AudioCapabilities
import utils.AdMediaUtils

data class AviaCodecCapabilities(
    val avc: Boolean = false,
    val hevc: Boolean = false,
    val vp8: Boolean = false,
    val vp9: Boolean = false,
    val dolbyDigital: Boolean = false,
    val dolbyDigitalPlus: Boolean = false,
    val dolbyAtmos: Boolean = false
) {
    val isAvcSupported get() = avc
    val isHevcSupported get() = hevc
    val isVp8Supported get() = vp8
    val isVp9Supported get() = vp9
    val isDolbyDigitalSupported get() = dolbyDigital
    val isDolbyDigitalPlusSupported get() = dolbyDigitalPlus
    val isDolbyAtmosSupported get() = dolbyAtmos

    companion object CodecCapabilitiesFactory {
        /**
         * Parses a JSON system setting and returns its audiocaps.atmos.enabled value. A null
         * setting, a missing key or any parse error is logged and gives false, so create never
         * fails here.
         */
        private fun hasAmazonAtmos(context: Context): Boolean {
            if (!AdMediaUtils.isAmazonDevice()) {
                return false
            }

            return try {
                val audioPlatformCapabilities = Settings.Global.getString(
                    context.contentResolver,
                    "audio_platform_capabilities"
                )
                val json = JSONObject(audioPlatformCapabilities)
                val audiocaps = json.getJSONObject("audiocaps")
                val atmos = audiocaps.getJSONObject("atmos")
                atmos.getBoolean("enabled")
            } catch (e: Exception) {
                Logger.warn("Failed to check Amazon Atmos: ${e.message}", e)
                false
            }
        }

        fun create(context: Context, availableCodecs: Set<String>): AviaCodecCapabilities {
            val audioCaps = AudioCapabilities.getCapabilities(context)

            // Several container and MPEG-4 MIME types also count as AVC, so any one of these five
            // entries sets the flag.
            val avc = availableCodecs.contains(MediaFormat.MIMETYPE_VIDEO_AVC)
                    || availableCodecs.contains("video/mp4")
                    || availableCodecs.contains("video/mp42")
                    || availableCodecs.contains("video/mp43")
                    || availableCodecs.contains(MediaFormat.MIMETYPE_VIDEO_MPEG4)
            val hevc = availableCodecs.contains(MediaFormat.MIMETYPE_VIDEO_HEVC)
            val vp8 = availableCodecs.contains(MediaFormat.MIMETYPE_VIDEO_VP8)
            val vp9 = availableCodecs.contains(MediaFormat.MIMETYPE_VIDEO_VP9)

            val dolby =
                availableCodecs.contains(MediaFormat.MIMETYPE_AUDIO_AC3) || audioCaps.supportsEncoding(
                    AudioFormat.ENCODING_AC3
                )
            val dolbyPlus =
                availableCodecs.contains(MediaFormat.MIMETYPE_AUDIO_EAC3) || audioCaps.supportsEncoding(
                    AudioFormat.ENCODING_E_AC3
                )
            // Raw PCM only counts when AC-3 or E-AC-3 was already found, so the two flags above
            // must be computed first. The setting lookup runs last, only when every earlier check
            // is false.
            val atmos =
                availableCodecs.contains(MediaFormat.MIMETYPE_AUDIO_EAC3_JOC) ||
                        (availableCodecs.contains(MediaFormat.MIMETYPE_AUDIO_RAW) && (dolby || dolbyPlus)) ||
                        audioCaps.supportsEncoding(18) ||
                        hasAmazonAtmos(context)

            return AviaCodecCapabilities(avc, hevc, vp8, vp9, dolby, dolbyPlus, atmos)
        }
    }
}
