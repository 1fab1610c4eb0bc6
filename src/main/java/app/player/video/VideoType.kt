/*
 * Assigns each video kind a fixed Int code, which VideoItemSummary stores.
 */
package app.player.video

enum class VideoType(val type: Int) {
    UNDEFINED(0),
    VOD(1),
    DVR(2),
    LIVE(3);

    companion object
}
