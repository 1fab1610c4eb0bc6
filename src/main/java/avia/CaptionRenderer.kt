/*
 * The language and mime type are set only together, through setCaptions, and both start null;
 * tracks can be written freely and also starts null.
 */
package avia

/**
 * The track selection for one track type: the language and mime type to pick, and the tracks
 * the engine found for it.
 */
class CaptionRenderer {
    var language: String? = null
        private set
    var mimeType: String? = null
        private set
    var tracks: List<AviaFormat>? = null

    fun setCaptions(language: String?, mimeType: String?) {
        this.language = language
        this.mimeType = mimeType
    }

    enum class CaptionType {
        AUDIO,
        CAPTION
    }
}
