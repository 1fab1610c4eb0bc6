/*
 * ObjectBox entity holding an update timestamp, a frequency and an assets URL, each of which may
 * be null.
 */
package com.renvivex.common.data.entities.page

import database.BaseEntity
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class SegmentTitle(
    @Id(assignable = true)
    override var _objBoxId: Long = 0,
    val updatedOn : Long?,
    val frequency : Int?,
    val assetsUrl: String?
): BaseEntity()
