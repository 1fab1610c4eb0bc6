/*
 * Holds one game's identifiers, schedule, both teams with their ids, the two scores and
 * descriptive labels; every property is nullable and defaults to null, so any subset can be built.
 */
package com.renvivex.common.dto.stats

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Game(var gameId: String? = null,
        var leagueId: String? = null,
        var scheduledTime: String? = null,
        var homeTeam: Team? = null,
        var homeTeamId: String? = null,
        var awayTeam: Team? = null,
        var awayTeamId: String? = null,
        var homeTeamScore: String? = null,
        var awayTeamScore: String? = null,
        var gameTypeDetail: String? = null,
        var leagueName: String? = null,
        var gameStatusDesc: String? = null
)
