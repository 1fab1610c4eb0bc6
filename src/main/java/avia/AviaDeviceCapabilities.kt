/*
 * Answers what the device can play: DRM schemes, decoder support for video and audio formats,
 * display HDR and UHD features, and HDCP level. obtain creates one process-wide instance under
 * double-checked locking. Each call to obtain passes its context to updateContext, which keeps an
 * Activity only weakly and always keeps the application context. The DRM answers, the decoder MIME
 * set and the security capabilities are computed once on first use. Codec and display capabilities
 * are built lazily from whatever context is current, and refresh rebuilds them.
 */
package avia

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.MediaCodecList
import com.google.android.exoplayer2.C
import device.capabilities.AviaCodecCapabilities
import device.capabilities.AviaDisplayCapabilities
import device.capabilities.AviaDrmCapabilities as AviaSecurityCapabilities
import java.lang.ref.WeakReference
import media.model.lazy as mutableLazy

class AviaDeviceCapabilities private constructor(context: Context) {

    /**
     * Held weakly so the long-lived singleton does not keep a finished Activity in memory. The
     * context getter prefers it while it is still alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Starts as the constructor's context, but obtain immediately calls updateContext, which
     * replaces it with the application context.
     */
    private var appContext: Context = context

    companion object {

        /**
         * Volatile, so a thread that sees a non-null value in the unlocked first check also sees a
         * fully constructed object.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: AviaDeviceCapabilities? = null

        /**
         * Only the first call constructs the instance. Every call, including later ones, then
         * updates the shared context, so the most recent caller's context is the one later lazy
         * builds and refresh use.
         */
        @JvmStatic
        fun obtain(context: Context): AviaDeviceCapabilities {
            if (instance == null) {
                synchronized(lock = this) {
                    if (instance == null) {
                        instance = AviaDeviceCapabilities(context = context)
                    }
                }
            }

            val aviaDeviceCapabilities = instance!!

            aviaDeviceCapabilities.updateContext(value = context)

            return aviaDeviceCapabilities
        }

        private fun queryPlayReady(): Boolean {
            return AviaSecurityCapabilities
                .isDrmSupported(uuid = C.PLAYREADY_UUID)
        }

        private fun queryWidevine(): Boolean {
            return AviaSecurityCapabilities
                .isDrmSupported(uuid = C.WIDEVINE_UUID)
        }

        /**
         * Collects the MIME types of decoders only, taken from every codec MediaCodecList reports,
         * including those not meant for regular playback. The set merges duplicates: two decoders
         * that both list video/avc give one entry.
         */
        private fun collectMimeTypes(): Set<String> {
            return MediaCodecList(MediaCodecList.ALL_CODECS)
                .codecInfos
                .filter { codec ->
                    !codec.isEncoder
                }
                .fold(initial = mutableSetOf()) { acc, codec ->
                    acc.addAll(elements = codec.supportedTypes)
                    acc
                }
        }

        /**
         * Passes the cached decoder MIME set, so the codec answers are judged against decoders
         * that are actually present.
         */
        private fun createCodecCapabilities(
            context: Context,
            capabilities: AviaDeviceCapabilities
        ): AviaCodecCapabilities {
            return AviaCodecCapabilities.create(
                context = context,
                availableCodecs = capabilities.supportedMimeTypes
            )
        }

        private fun createDisplayCapabilities(context: Context): AviaDisplayCapabilities {
            return AviaDisplayCapabilities.create(context = context)
        }

        private fun createSecurityCapabilities(): AviaSecurityCapabilities {
            return AviaSecurityCapabilities.readDrmCapabilities()
        }
    }

    /**
     * Evaluated once per instance on first read. Neither refresh nor updateContext recomputes it.
     */
    val isPlayReadySupported: Boolean by lazy {
        queryPlayReady()
    }

    val isWidevineSupported: Boolean by lazy {
        queryWidevine()
    }

    val isDolbyDigitalPlusSupported: Boolean
        get() {
            return codecs.isDolbyDigitalPlusSupported
        }

    val isDolbyVisionSupported: Boolean
        get() {
            return display.isDolbyVisionSupported
        }

    /**
     * True as soon as any one of Dolby Vision, HDR10, HDR10+ or HLG is reported by the current
     * display capabilities.
     */
    val isHdrSupported: Boolean
        get() {
            return isDolbyVisionSupported || isHdr10Supported || isHdr10PlusSupported || isHlgSupported
        }

    val isHdr10Supported: Boolean
        get() {
            return display.isHdr10Supported
        }

    val isHdr10PlusSupported: Boolean
        get() {
            return display.isHdr10PlusSupported
        }

    val isHevcSupported: Boolean
        get() {
            return codecs.isHevcSupported
        }

    val isHlgSupported: Boolean
        get() {
            return display.isHlgSupported
        }

    val isUhdSupported: Boolean
        get() {
            return display.isUhdSupported
        }

    val isVp8Supported: Boolean
        get() {
            return codecs.isVp8Supported
        }

    val isVp9Supported: Boolean
        get() {
            return codecs.isVp9Supported
        }

    val isAvcSupported: Boolean
        get() {
            return codecs.isAvcSupported
        }

    val isDolbyAtmosSupported: Boolean
        get() {
            return codecs.isDolbyAtmosSupported
        }

    val isDolbyDigitalSupported: Boolean
        get() {
            return codecs.isDolbyDigitalSupported
        }

    /**
     * Queried once. refresh reuses this set instead of asking MediaCodecList again.
     */
    private val supportedMimeTypes: Set<String> by lazy {
        collectMimeTypes()
    }

    /**
     * The delegate builds the value on first read from the context current at that moment, and it
     * allows assignment, which refresh uses to swap in a new instance.
     */
    private var codecs: AviaCodecCapabilities by mutableLazy {
        createCodecCapabilities(context = this.context, capabilities = this)
    }

    private var display: AviaDisplayCapabilities by mutableLazy {
        createDisplayCapabilities(context = this.context)
    }

    /**
     * Read once and, unlike codecs and display, never rebuilt by refresh.
     */
    private val securityCapabilities: AviaSecurityCapabilities by lazy {
        createSecurityCapabilities()
    }

    /**
     * Falls back to the application context when no Activity was ever given or once the Activity
     * has been collected.
     */
    val context: Context
        get() = activityRef?.get() ?: appContext

    val hdcpLevel: String?
        get() {
            return securityCapabilities.hdcpLevel
        }

    /**
     * A null argument keeps the current context. Codec and display capabilities are then rebuilt
     * from it, while the DRM flags, the MIME set and the security capabilities stay as they were.
     */
    fun refresh(context: Context?) {
        context?.let {
            updateContext(value = it)
        }

        codecs = AviaCodecCapabilities
            .create(
                context = this.context,
                availableCodecs = supportedMimeTypes
            )

        display = AviaDisplayCapabilities
            .create(context = this.context)
    }

    /**
     * A non-Activity value leaves any earlier activityRef in place, so context keeps returning
     * that older Activity for as long as it lives.
     */
    fun updateContext(value: Context) {
        if (value is Activity) {
            activityRef = WeakReference(value)
        }

        appContext = value.applicationContext
    }

    /**
     * trimMargin strips each line up to its bar, and removing the newlines then yields a single
     * line. Reading these values forces every lazy capability to be built.
     */
    override fun toString(): String {
        return """AviaDeviceCapabilities(
            | playReady=$isPlayReadySupported,
            | widevine=$isWidevineSupported,
            | hdcpLevel=${securityCapabilities.hdcpLevel},
            | widevineSecurityLevel=${securityCapabilities.widevineSecurityLevel}, 
            | avc=${codecs.isAvcSupported},
            | hevc=${codecs.isHevcSupported},
            | vp8=${codecs.isVp8Supported},
            | vp9=${codecs.isVp9Supported},
            | dolbyDigital=${codecs.isDolbyDigitalSupported}, 
            | dolbyDigitalPlus=${codecs.isDolbyDigitalPlusSupported},
            | dolbyAtmos=${codecs.isDolbyAtmosSupported},
            | dolbyVision=${display.isDolbyVisionSupported},
            | hdr10=${display.isHdr10Supported},
            | hdr10Plus=${display.isHdr10PlusSupported},
            | hlg=${display.isHlgSupported},
            | uhd=${display.isUhdSupported})
        """.trimMargin().replace(oldValue = "\n", newValue = "")
    }
}
