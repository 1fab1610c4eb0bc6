/*
 * ObjectBox entity for a channel row, holding its identity, title, order and a layout limited to a
 * fixed set of names, plus a ToOne link to its parent Page. Equality compares content fields and
 * the parent page id, but not order, entityTag or the store id.
 */
package com.renvivex.common.data.entities.page

import database.BaseEntity
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToOne
import java.util.Locale
import java.util.Objects

@Entity
class Channel(
    override var _objBoxId: Long = 0L,
    val type: Int = 0,
    val id: String = "",
    var title: String = "",
    val description: String = "",
    var order: Int = 0,
    var entityTag: String = "",
    layout: String = "fiveacross"

) : BaseEntity() {

    /**
     * A transient field through which ObjectBox attaches the store to this entity so the relation
     * can resolve. It is not persisted.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    /**
     * Links to the owning Page through ChannelInfo.pageRelation; equals compares its targetId.
     */
    val parentPage: ToOne<Page> = ToOne(this, ChannelInfo.pageRelation)

    var layout: String = layout
        set(value) {
            // Lowercasing with Locale.US keeps the match independent of the device locale:
            // "ThreeAcross" becomes "threeacross", and an unknown value such as "grid" falls back
            // to "fiveacross".
            val lowercaseValue = value.lowercase(Locale.US)
            field = when {
                validLayoutTypes.contains(lowercaseValue) -> lowercaseValue
                else                                      -> "fiveacross"
            }
        }

    /** Row id for the leanback rows built from this channel: its store id. */
    val numericId: Long
        get() = _objBoxId

    override fun getObjBoxId(): Long = this@Channel._objBoxId
    override fun setObjBoxId(id: Long) {
        this@Channel._objBoxId = id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Channel) {
            return false
        }

        if (id != other.id) {
            return false
        }

        if (type != other.type) {
            return false
        }

        // Compares target ids only, so neither Page object has to be loaded.
        if (parentPage.targetId != other.parentPage.targetId) {
            return false
        }

        if (title != other.title) {
            return false
        }

        if (description != other.description) {
            return false
        }

        if (layout != other.layout) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Only fields that equals also compares are part of the hash.
        return Objects.hash(id, type, title, description, layout)
    }

    override fun toString(): String {
        return "id: $id, _objId: $_objBoxId ,title: $title ,description: $description"
    }

    companion object {
        private val validLayoutTypes: Set<String> = setOf(
            "oneacross",
            "threeacross",
            "fouracross",
            "fiveacross",
            "threeacrosshighlight",
            "fouracrosshighlight",
            "leaguetags",
            "sporttags"
        )
    }
}
