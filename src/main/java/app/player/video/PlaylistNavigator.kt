/*
 * Finds the playlist id that follows the video currently held by the viewing session, returning
 * null for an empty list, an unknown current video or the last entry.
 */
package app.player.video

import app.navigation.ActiveVideoHolder

class PlaylistNavigator(
    private val playListVideoIds: List<String>,
    private val viewingSession: ActiveVideoHolder
) {

    fun getNextVideoId(): String? {
        if (!isPlaylistNonEmpty()) return null
        return nextIdAfterCurrent()
    }

    // -----------------------------  private helpers ----------------------------

    private fun isPlaylistNonEmpty(): Boolean = playListVideoIds.isNotEmpty()

    /**
     * Null when there is no active video, item or content id, or when the id is not in the list;
     * indexOf takes the first match, so with duplicate ids the earliest position counts.
     */
    private fun currentIndex(): Int? =
        viewingSession.activeVideo
            ?.videoItem
            ?.contentId
            ?.let { id ->
                playListVideoIds.indexOf(id).takeIf { it != -1 }   // -1 == nincs találat
            }

    private fun nextIdAfterCurrent(): String? =
        currentIndex()?.let { idx ->
            when {
                // With three ids and the current one at index 1, index 2 is returned; at index 2
                // the check 3 < 3 fails and the result is null.
                idx + 1 < playListVideoIds.size -> playListVideoIds[idx + 1]
                else -> null                // vége
            }
        }
}
