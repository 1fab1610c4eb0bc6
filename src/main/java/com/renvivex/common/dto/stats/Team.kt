/*
 * Holds a team's two display names, both nullable and defaulting to null.
 */
package com.renvivex.common.dto.stats

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Team(var nickName:String? = null,
                var mediumName:String? = null)
