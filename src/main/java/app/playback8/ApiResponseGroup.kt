/*
 * Bundles a fetched catalog with optional scores and segment titles, both mutable so later steps
 * can fill them.
 */
package app.playback8

import com.renvivex.common.dto.ks.Catalog
import com.renvivex.common.dto.segmentTitles.SegmentTitles
import com.renvivex.common.dto.stats.Game

data class ApiResponseGroup(
    val catalog: Catalog,
    var scores: Map<String, Game>? = null,
    var segmentTitles: SegmentTitles? = null
)
