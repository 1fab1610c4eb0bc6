/*
 * Holds one game's highlight summary (team logos, scores and nicknames, league name and logo,
 * scheduled time and detail text), with a Moshi adapter generated for JSON.
 */
package com.renvivex.common.data.entities.page.items

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Highlights(
    var homeTeamLogo: String = "",
    var homeTeamScore: String = "",
    var homeTeamNickName: String = "",
    var awayTeamNickName: String = "",
    var awayTeamLogo: String = "",
    var awayTeamScore: String = "",
    var scheduledDateTime: Long = 0,
    var leagueName: String = "",
    var leagueLogo: String = "",
    var gameDetail: String = ""
)
