/*
 * An immutable description of one media track format: identity, MIME type, language, bitrate,
 * codec, dimensions, channel count and selection state. Its flag integers are read through bit
 * tests, and clone delegates to the data-class copy. Numeric fields left unset default to -1
 * (bitrate, width, height) or 0 (flags, channel count).
 */
package avia

data class AviaFormat @JvmOverloads constructor(
    val id: String? = null,
    val mimeType: String? = null,
    val language: String? = null,
    val roleFlags: Int = 0,
    val label: String? = null,
    val bitrate: Long = -1,
    val codec: String? = null,
    val width: Long = -1,
    val height: Long = -1,
    val channelCount: Int = 0,
    val selected: Boolean = false,
    val selectionFlags: Int = 0,
    val embedded: Boolean = false
) : Cloneable {

    /**
     * A shallow copy is enough here, because every field is an immutable value or a String.
     */
    public override fun clone(): AviaFormat {
        return copy()
    }

    // Main role bit set, or no role flags at all
    val isMainRole: Boolean
        get() {
            val roleFlags = roleFlags
            return (roleFlags and 1) != 0 || roleFlags == 0
        }

    /**
     * Tests bit value 2 of selectionFlags. For example, flags 3 make isForced and
     * isDefaultSelection true and isAutoSelection false.
     */
    val isForced: Boolean
        get() = (selectionFlags and 2) != 0

    /**
     * Tests bit value 1 of selectionFlags.
     */
    val isDefaultSelection: Boolean
        get() = (selectionFlags and 1) != 0

    /**
     * Tests bit value 4 of selectionFlags. Flags 4 alone make only this one true.
     */
    val isAutoSelection: Boolean
        get() = (selectionFlags and 4) != 0

    override fun toString(): String {
        return "AviaFormat(" +
            "id=$id, " +
            "mimeType=$mimeType, " +
            "language=$language, " +
            "roleFlags=$roleFlags, " +
            "label=$label, " +
            "bitrate=$bitrate, " +
            "codec=$codec, " +
            "width=$width, " +
            "height=$height, " +
            "channelCount=$channelCount, " +
            "selected=$selected, " +
            "selectionFlags=$selectionFlags, " +
            "embedded=$embedded" +
            ")"
    }
}
