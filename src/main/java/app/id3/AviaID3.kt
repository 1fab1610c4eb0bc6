/*
 * Immutable ID3 frame holding type, typed value, owner and identifiers.
 */
package app.id3

data class AviaID3<out T>(
    val type: Id3FrameType,
    val value: T,
    private val id: String?,
    val owner: String?,
    private val description: String?
)
