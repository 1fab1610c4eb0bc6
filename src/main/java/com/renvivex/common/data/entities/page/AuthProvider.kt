/*
 * Stores an auth provider's name, key, second-screen URL and provider URL as an ObjectBox entity,
 * with the box id exposed through the BaseEntity accessors.
 */
package com.renvivex.common.data.entities.page

import database.BaseEntity
import io.objectbox.annotation.Entity

@Entity
data class AuthProvider(
        override var _objBoxId: Long = 0L,
        val name: String,
        val secondScreenUrl: String,
        val providerUrl: String,
        val key: String

) : BaseEntity() {

    override fun getObjBoxId(): Long = this@AuthProvider._objBoxId
    override fun setObjBoxId(id: Long) {
        this@AuthProvider._objBoxId = id
    }
}
