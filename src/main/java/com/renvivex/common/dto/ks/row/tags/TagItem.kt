/*
 * Mutable holder for a tag's labels, image URLs and attached Tag, with every field nullable;
 * TagItemJsonAdapter fills it field by field.
 */
package com.renvivex.common.dto.ks.row.tags

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TagItem {
    var id: String? = null
    var name: String? = null
    var displayName: String? = null
    var position: String? = null
    var staticImageUrl: String? = null
    var staticActiveImageUrl: String? = null
    var rolloverImageUrl: String? = null
    var rolloverAnimationJsonUrl: String? = null
    var lottieImageUrl: String? = null
    var tag: Tag? = null
    var abbreviation: String? = null
    var scoringId: String? = null
    var displayAbbreviation: String? = null
    /**
     * Holds further TagItem objects, so the JSON form can nest to any depth.
     */
    var leagues: List<TagItem>? = null
}
