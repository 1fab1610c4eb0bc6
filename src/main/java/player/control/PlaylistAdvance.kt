package player.control

/**
 * Enum of playlist position advancing behaviour.
 */
enum class PlaylistAdvance(private val type: Int) {
    /**
     * Each constant carries a fixed integer type code; keep the codes stable if values are
     * persisted or compared.
     */
    AUTO_PLAYLIST_START(0),

    NEXT_IN_PLAYLIST(1),

    USER_SELECTED(2);

    companion object
}
