/*
 * Frame kinds an AviaID3 can carry: TXXX, PRIV or EMSG.
 */
package app.id3

enum class Id3FrameType {
    TXXX,
    PRIV,
    EMSG
}
