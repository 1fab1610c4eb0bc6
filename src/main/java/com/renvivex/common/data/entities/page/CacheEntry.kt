/*
 * ObjectBox entity for a cached string under a key, with an expiry time and an optional tag,
 * checked through isExpired and hasTag.
 */
package com.renvivex.common.data.entities.page

import database.BaseEntity
import io.objectbox.annotation.Entity
import java.util.concurrent.TimeUnit

@Entity
data class CacheEntry(
    override var _objBoxId: Long = 0L,
    val key: String,
    var value: String,
    var expires: Long,
    var tag: String = ""
) : BaseEntity() {

    override fun getObjBoxId(): Long = this@CacheEntry._objBoxId
    override fun setObjBoxId(id: Long) {
        this@CacheEntry._objBoxId = id
    }

    /**
     * expires is in epoch milliseconds, as PageCache writes it.
     */
    val isExpired: Boolean get() = System.currentTimeMillis() > expires

    /**
     * An expired entry never matches, even when its tag is equal. The default tag is the empty
     * string.
     */
    fun hasTag(tag: String): Boolean = !isExpired && tag == this@CacheEntry.tag
}
