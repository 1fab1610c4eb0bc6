package com.renvivex.common.data.entities.page

import app.base.BaseEntity
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
internal data class SegmentTitle(
    @Id(assignable = true)
    override var _objBoxId: Long = 0,
    val updatedOn : Long?,
    val frequency : Int?,
    val assetsUrl: String?
): BaseEntity()
