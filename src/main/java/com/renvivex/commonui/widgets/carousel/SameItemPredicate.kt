/*
 * Treats two values as the same item only when both are VideoItems of the same runtime class with
 * equal contentId().
 */
package com.renvivex.commonui.widgets.carousel

import app.video.model.VideoItem

internal object SameItemPredicate : (Any?, Any?) -> Boolean {
    override fun invoke(item: Any?, other: Any?): Boolean =
        if (item is VideoItem && other is VideoItem)
            item.javaClass == other.javaClass &&
                    item.contentId() == other.contentId()
        else false
}
