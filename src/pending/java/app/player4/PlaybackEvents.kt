/*
 * Builds one flat analytics event from a player snapshot. buildEvent reads ad, content, format,
 * size, caption, error and resource details from PlayerInfo, and device capabilities and network
 * type from the Context, into a single map. Most entries are null when the matching player data is
 * absent, but the keys are still present. Durations and positions appear both in milliseconds and
 * divided by 1000. Caller-supplied values are merged last, so they override any key built here.
 * stripQueryParams and isDaiPodServing also serve as helpers for the trimmed URL and DAI flag.
 */
package app.player4

import analytics.AnalyticsEvent
import analytics.MapAnalyticsEvent
import android.content.Context
import app.avia.error.AviaError
import app.player2.AviaPlayer
import avia.AviaBaseResourceConfiguration
import avia.AviaDeviceCapabilities
import avia.DAIResourceConfiguration
import avia.PlayerInfo
import logging.Logger
import media.model.Resolution
import network.NetworkUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timing.Clock

class PlaybackEvents {

    companion object {
        /**
         * Lists what the device reports it can play. It always starts with SDR, then adds each
         * supported item in a fixed order: streaming formats, decoders, HDR formats, Dolby
         * formats, then DRM systems.
         */
        private fun getSupportedFormats(context: Context): String {
            val capabilities = AviaDeviceCapabilities.obtain(context)
            val list = mutableListOf("SDR")

            // Streaming Format
            if (capabilities.isHdrSupported) { list.add("HDR") }
            if (capabilities.isUhdSupported) { list.add("4kUHD") }

            // Video Decoders
            if (capabilities.isAvcSupported) { list.add("AVC") }
            if (capabilities.isVp8Supported) { list.add("VP8") }
            if (capabilities.isVp9Supported) { list.add("VP9") }
            if (capabilities.isHevcSupported) { list.add("HEVC") }

            // HDR Format
            if (capabilities.isHlgSupported) { list.add("HLG") }
            if (capabilities.isHdr10Supported) { list.add("HDR10") }
            if (capabilities.isHdr10PlusSupported) { list.add("HDR10Plus") }

            // Dolby formats
            if (capabilities.isDolbyAtmosSupported) { list.add("Dolby Atmos") }
            if (capabilities.isDolbyVisionSupported) { list.add("Dolby Vision") }
            if (capabilities.isDolbyDigitalSupported) { list.add("Dolby Digital") }
            if (capabilities.isDolbyDigitalPlusSupported) { list.add("Dolby Digital Plus") }

            // DRM support
            if (capabilities.isWidevineSupported) { list.add("Widevine") }
            if (capabilities.isPlayReadySupported) { list.add("PlayReady") }

            // Kotlin's list toString gives a bracketed, comma-separated string. For example, a
            // device reporting only HDR and AVC yields "[SDR, HDR, AVC]".
            return list.toString()
        }

        /**
         * Falls back to "Unknown" both when the player has no frame size and when
         * Resolution.nameFor finds no name for the width and height.
         */
        private fun getResolutionName(infoCompat: PlayerInfo): String {
            val videoSize = infoCompat.frameSize
            // return@getResolutionName exits the whole function from inside the nested lambdas, so
            // a found name skips the fallback.
            videoSize?.let { Resolution.nameFor(it.width, it.height)?.let { return@getResolutionName it } }
            return "Unknown"
        }

        /**
         * The error-related keys are null when error is null. additionalValues may also carry keys
         * not built here.
         */
        fun buildEvent(
            context: Context,
            aviaPlayerInfo: PlayerInfo,
            error: AviaError?,
            additionalValues: Map<String, Any?>
        ): AnalyticsEvent {
            val adPods = aviaPlayerInfo.adPods
            val adPod = aviaPlayerInfo.adPod
            val ad = aviaPlayerInfo.ad
            val resourceConfig = aviaPlayerInfo.resourceConfiguration
            val videoFormat = aviaPlayerInfo.videoFormat
            val audioFormat = aviaPlayerInfo.audioFormat
            val frameSize = aviaPlayerInfo.frameSize
            val playerSize = aviaPlayerInfo.playerSize
            val captionTracks = aviaPlayerInfo.captionTracks

            // A null ad, pod, format or resource configuration gives null entries, not missing
            // keys. The exceptions are hasAds, isDaiPodServing and drmEnabled, which default to
            // false through the elvis operator. The two caption keys are null when captionTracks
            // is null. When tracks exist but none is selected, captionsEnabled is false and
            // captionId is null.
            val values = hashMapOf<String, Any?>(
                "adPodCount" to adPods?.size,
                "adPodDuration" to (adPod?.duration?.div(1000)),
                "adPodDurationMs" to adPod?.duration,
                "adPodIndex" to adPod?.index,
                "adPodType" to adPod?.type?.toString(),
                "adsInPod" to adPod?.adCount,
                "adClickThroughUrl" to ad?.clickThroughUri,
                "adCreativeId" to ad?.creativeId,
                "adDescription" to ad?.description,
                "adDuration" to (ad?.duration?.div(1000)),
                "adDurationMs" to ad?.duration,
                "adId" to ad?.adId,
                "adIndex" to ad?.index,
                "adPlayhead" to (aviaPlayerInfo.adPosition / 1000),
                "adPlayheadMs" to aviaPlayerInfo.adPosition,
                "adResourceUrl" to ad?.uri,
                "adStitcher" to aviaPlayerInfo.isSsai,
                "adSystem" to ad?.adSystem,
                "adTitle" to ad?.title,
                "advertiserName" to ad?.advertiserName,
                "customAbr" to aviaPlayerInfo.isCustomABR,
                "firstAdCreativeId" to ad?.adWrapperCreativeIds?.firstOrNull(),
                "firstAdId" to ad?.adWrapperIds?.firstOrNull(),
                "firstAdSystem" to ad?.adWrapperSystems?.firstOrNull(),
                "hasAds" to (adPods?.isNotEmpty() ?: false),
                "isAd" to (aviaPlayerInfo.ad != null),
                "isSsai" to aviaPlayerInfo.isSsai,
                "isDaiPodServing" to (resourceConfig?.isDaiPodServing() ?: false),
                "daiStreamId" to aviaPlayerInfo.streamId,
                "duration" to (aviaPlayerInfo.contentDuration / 1000),
                "durationMs" to aviaPlayerInfo.contentDuration,
                "playhead" to (aviaPlayerInfo.contentPosition / 1000),
                "playheadMs" to aviaPlayerInfo.contentPosition,
                "apiFramework" to resourceConfig?.apiFramework?.name,
                "drmEnabled" to (resourceConfig?.drmType?.hasDrm() ?: false),
                "drmType" to resourceConfig?.drmType?.label,
                "isLive" to resourceConfig?.isLive,
                "mediaTitle" to resourceConfig?.title,
                "mediaType" to resourceConfig?.contentType?.toString(),
                "mediaUrl" to resourceConfig?.uri,
                "playerSessionId" to resourceConfig?.playerSessionId,
                "trimmedMediaUrl" to resourceConfig?.uri?.let { stripQueryParams(it) },
                "bitrate" to videoFormat?.bitrate,
                "cdn" to aviaPlayerInfo.cdn,
                "frameHeight" to frameSize?.height, // content height
                "frameSize" to frameSize?.toString(),
                "frameWidth" to frameSize?.width,
                "isUhd" to frameSize?.isAtLeastUhd,
                "networkType" to NetworkUtil.getNetworkType(context).toString(),
                "playbackFrameRate" to aviaPlayerInfo.frameRate,
                "playerHeight" to playerSize?.height, // player height
                "playerSize" to playerSize?.toString(),
                "playerWidth" to playerSize?.width,  // player width
                "rendition" to aviaPlayerInfo.summary,
                "streamDeviceSupportedFormat" to getSupportedFormats(context),
                "isHdr" to aviaPlayerInfo.isHdr,
                "audioChannels" to audioFormat?.channelCount,
                "audioCodec" to audioFormat?.codec,
                "audioLanguage" to audioFormat?.language,
                "audioMimeType" to audioFormat?.mimeType,
                "captionId" to captionTracks?.keys?.firstOrNull { it.isSelected }?.formatId,
                "captionsEnabled" to captionTracks?.any { it.key.isSelected },
                "colorSpace" to aviaPlayerInfo.colorSpace,
                "videoCodec" to videoFormat?.codec,
                "videoResolutionName" to getResolutionName(aviaPlayerInfo),

                "errorCode" to error?.code,
                "errorDescription" to error?.description,
                "errorMessage" to error?.errorMessage,
                "errorName" to error?.name,

                "playerName" to AviaPlayer.platformName(),
                "playerVersion" to AviaPlayer.sdkVersion(),
                "frameworkName" to "avia-exoplayer-google",
                "frameworkVersion" to "2.18.7",
                "clientTimestamp" to Clock.now(),
                "debug" to false,

                "isFallback" to aviaPlayerInfo.isFallback,
            )

            // putAll overwrites matching keys. For example, passing "debug" to true replaces the
            // built false.
            values.putAll(additionalValues)

            return MapAnalyticsEvent(values)
        }

        /**
         * True only for a DAI configuration that uses pod serving and is not live. A live DAI
         * stream with pod serving gives false. Declared inside the companion, this extension is
         * reachable outside it only with the companion in scope.
         */
        fun AviaBaseResourceConfiguration.isDaiPodServing(): Boolean {
            return (this is DAIResourceConfiguration) && (isUsePodServing && !isLive)
        }

        fun stripQueryParams(value: String, vararg keys: String) : String {
            // Returns null for malformed input or any scheme other than http or https.
            val httpUrl = value.toHttpUrlOrNull()

            // Input that is not a URL is logged and returned unchanged rather than failing the
            // event.
            if (httpUrl == null) {
                Logger.warn("string is not a valid URL: ${value}")
                return value
            }

            var builder = httpUrl.newBuilder()

            if (keys.isEmpty()) {
                builder = builder.query(null)
            } else {
                for (key in keys) {
                    builder.removeAllQueryParameters(key)
                }
            }
            // OkHttp rebuilds the URL in its canonical form, so the output can differ in form from
            // the input even when nothing was removed.
            return builder.build().toString()
        }

    }


}
