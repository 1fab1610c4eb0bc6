/*
 * Stores one named playback configuration in ObjectBox: host, key, token and license URLs, and one
 * playback matrix string per authorization variant.
 */
package com.renvivex.common.data.entities.page

import database.BaseEntity
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class PlaybackStrategy(
    @Id(assignable = true)
    override var _objBoxId: Long = 0,
    val name: String = "",
    val host: String = "",
    val key: String = "",
    val tokenUrl: String = "",
    val licenseUrl: String = "",
    val playbackMatrixNoAuth: String = "",
    val playbackMatrixParamountPlus: String = "",
    val playbackMatrixMvpd: String? = "",
    val playbackMatrixBoth: String? = ""
) : BaseEntity()
