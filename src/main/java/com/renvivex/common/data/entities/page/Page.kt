/*
 * Persists a page as an ObjectBox entity: string fields for menu, header media, title, description
 * and icon, plus a to-many link to Channel entities through the generated channelsRelation.
 */
package com.renvivex.common.data.entities.page

import database.BaseEntity
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

@Entity
class Page : BaseEntity() {
    /**
     * Transient store reference that ObjectBox uses to resolve relations; it is never persisted.
     */
    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    @Id(assignable = true)
    override var _objBoxId: Long = 0

    var id: String = ""

    var menuId: String = ""

    var entityTag: String = ""

    var autoplayVideoId: String = ""
    var headerImageUrl: String = ""
    var headerVideoUrl: String = ""
    var title: String = ""
    var description: String = ""
    var iconUrl: String = ""
    var channels: ToMany<Channel> = ToMany(this, PageInfo.channelsRelation)
}
