/*
 * ObjectBox entity holding a network's id, name, resource and two logo URLs, with the box id read
 * and written through the BaseEntity accessors.
 */
package com.renvivex.common.data.entities.page

import database.BaseEntity
import io.objectbox.annotation.Entity

@Entity
data class Network(
    override var _objBoxId: Long = 0L,
    val id: String,
    val name: String,
    val logoUrl: String,
    val fixedSizeLogoUrl: String,
    val resource: String
) : BaseEntity() {

    override fun getObjBoxId(): Long = this@Network._objBoxId
    override fun setObjBoxId(id: Long) {
        this@Network._objBoxId = id
    }
}
