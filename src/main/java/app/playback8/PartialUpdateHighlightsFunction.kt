/*
 * Keeps only games whose status description is "FINAL" and whose away and home teams both have a
 * non-blank nickname or medium name, dropping null entries; the LinkedHashMap keeps the input's
 * iteration order.
 */
package app.playback8

import com.renvivex.common.dto.stats.Game
import com.renvivex.common.dto.stats.Team
import io.reactivex.rxjava3.functions.Function
import logging.Logger

class   PartialUpdateHighlightsFunction : Function<Map<String, Game?>, Map<String, Game>> {
    private fun hasTeamName(team: Team?): Boolean {
        Logger.log("[CSV-5810] PartialUpdateHighlightsFunction hasTeamName here")
        // A null team counts as unnamed.
        return team != null && (!team.nickName.isNullOrBlank() || !team.mediumName.isNullOrBlank())
    }

    @Throws(Exception::class)
    override fun apply(t: Map<String, Game?>): Map<String, Game> {
        Logger.log("[CSV-5810] PartialUpdateHighlightsFunction apply here")
        val finalGames: MutableMap<String, Game> = LinkedHashMap()
        for ((key1, value) in t) {
            if (value?.gameStatusDesc == "FINAL"
                && hasTeamName(value?.awayTeam)
                && hasTeamName(value?.homeTeam)
            ) {
                finalGames[key1] = value
            }
        }
        return finalGames
    }
}
